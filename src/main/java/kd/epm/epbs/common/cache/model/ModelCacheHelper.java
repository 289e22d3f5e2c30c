/*
 * Loads and caches model objects by id in the account's model cache. On a miss, the epbs_model
 * record is read, and the srcappnum field picks the configured cache class. That class is built by
 * reflection and initialised from the record. getModel turns a missing record into a shared empty
 * ModelBean. Invalidation removes entries with the same "id&" key format.
 */
package kd.epm.epbs.common.cache.model;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.epm.epbs.common.bean.ModelBean;
import kd.epm.epbs.common.cache.factory.CacheGenFactory;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;
import kd.epm.epbs.common.log.EpbsLogFactory;
import kd.epm.epbs.common.log.WatchLogger;
import kd.epm.epbs.common.util.ReflectUtils;

public class ModelCacheHelper {

    private static WatchLogger log = EpbsLogFactory.getWatchLogInstance(ModelCacheHelper.class);
    protected final static ModelBean EMPTY_MODEL = new ModelBean();
    protected static final String ID_CACHE_PREFIX  = "id&";

    public static <R extends ModelCache> R get(long id) {
        // Key is the prefix plus the id; for example, id 1001 gives "id&1001".
        return CacheGenFactory.getModelCache().getOrLoad(ID_CACHE_PREFIX + id, () -> {
            DynamicObject dy = BusinessDataServiceHelper.loadSingleFromCache(Long.valueOf(id), "epbs_model");
            if (dy != null) {
                // Each source app can configure its own ModelCache subclass name; the instance
                // must have a no-argument way to be built by ReflectUtils and is filled by init.
                String clazz = ConfigurationContext.INSTANCE.loadProp(dy.getString("srcappnum"),
                        AppConfigPropEnum.MODEL_CACHE_CLASS);
                R o = ReflectUtils.newInstance(clazz);
                o.init(dy);
                return o;
            }
            // Raised when no epbs_model record exists for the id; getModel catches this type.
            throw new KDBizException(ResManager.loadKDString("未选择体系或体系已被删除，请选择体系。", "ModelCacheHelper_1", "epm-epbs-common", new Object[0]));
        });
    }

    /**
     * 获取当前模型名称
     * @param modelId
     * @return
     */
    public static String getModelName(long modelId) {
        ModelBean model = getModel(modelId);
        if(null == model){
            return null;
        }
        return model.getNameString();
    }

    /**
     * 获取当前模型编码
     * @param modelId
     * @return
     */
    public static String getShowNumber(long modelId) {
        ModelBean model = getModel(modelId);
        if(null == model){
            return null;
        }
        return model.getShowNumber();
    }

    /**
     * 获取模型
     * @param modelId
     * @return
     */
    public static <R extends ModelBean> R getModel(long modelId) {
        ModelCache modelCache = null;
        try {
            modelCache = ModelCacheHelper.get(modelId);
        } catch (KDBizException e) {

        }
        if (modelCache == null) {
            // Every missing id returns this same shared instance, so callers must not modify it;
            // getModelName and getShowNumber then read its empty fields rather than returning
            // null.
            return (R) EMPTY_MODEL;
        }
        return (R) modelCache.getModel();
    }


    /**
     * 失效模型缓存
     * @param dyms
     */
    public static void invalidateModelKey(Collection<DynamicObject> dyms) {
        // Each record's "id" field is read as a long and invalidated on its own.
        dyms.forEach( o-> {
            ModelCacheHelper.invalidateModelKeyById(o.getLong("id"));
        });
    }


    public static void invalidateModelKeyById(Long modelId) {
        // Builds the key the same way get does, so "id&" plus the id removes the entry loaded for
        // that id; a null id gives "id&null".
        CacheGenFactory.getModelCache().invalidateByKeys(ID_CACHE_PREFIX + modelId);
    }
}
