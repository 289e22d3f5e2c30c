/*
 * Memoizes model views, dimension members and arbitrary loader results per thread in nested
 * HashMaps, so repeated lookups within a thread skip the model and member cache helpers. Each
 * static lookup takes the thread's instance, creates missing levels with computeIfAbsent, and
 * calls the helper or loader only on a miss at the innermost level. close nulls every map but
 * leaves the thread-local slot alone, so any lookup through a closed instance throws
 * NullPointerException.
 */
package kd.epm.epbs.common.cache;

import java.util.HashMap;
import java.util.Map;

import kd.bos.cache.CacheLoader;
import kd.bos.util.ThreadLocals;
import kd.epm.epbs.common.model.bean.MemberBean;
import kd.epm.epbs.common.model.bean.ViewBean;
import kd.epm.epbs.common.model.cache.EpbsMemberCacheHelper;
import kd.epm.epbs.common.model.cache.EpbsModelCacheHelper;

/**
 *
 * 所有缓存在close之后会清理数据以便gc
 * 因此要close所有new出来的ThreadCache
 */
public class EpbsThreadCache implements AutoCloseable {


    /**
     * The maps are unsynchronized HashMaps, which relies on each instance being used only by its
     * own thread.
     */
    private static final ThreadLocal<EpbsThreadCache> etc = ThreadLocals.create(EpbsThreadCache::new);

    /**
     * The levels are model id, then dimension number, then view number, then member number.
     */
    private Map<Long, Map<String, Map<String, Map<String, MemberBean>>>> memMap = new HashMap<>();
    /**
     * The levels are model id, then dimension number, then member id.
     */
    private Map<Long, Map<String, Map<Long, MemberBean>>> idToMemMap = new HashMap<>();
    private Map<Long, Map<String, Map<String, ViewBean>>> viewMap = new HashMap<>();
    private Map<Long, Map<Long, ViewBean>> idToViewMap = new HashMap<>();
    /**
     * Each key count has its own map, so a three-key call and a four-key call never share entries.
     */
    private Map<Object,Map<Object,Map<Object,Object>>> threeLevelMap = new HashMap<>();

    private Map<Object, Map<Object, Map<Object, Map<Object, Object>>>> fourLevelMap = new HashMap<>();
    private Map<Object, Map<Object, Map<Object, Map<Object, Map<Object, Object>>>>> fiveLevelMap = new HashMap<>();

    public static EpbsThreadCache getInstance() {
        return etc.get();
    }


    @Override
    public void close() throws Exception {
        memMap = null;
        idToMemMap = null;
        viewMap = null;
        idToViewMap = null;
        threeLevelMap = null;
        fourLevelMap = null;
        fiveLevelMap = null;
    }

    public static ViewBean findViewBeanByNum(long modelId, String dimNum, String viewNum) {
        Map<String, Map<String, ViewBean>> map1 = getInstance().viewMap.computeIfAbsent(modelId, k -> new HashMap<>());
        Map<String, ViewBean> map2 = map1.computeIfAbsent(dimNum, k -> new HashMap<>());
        // HashMap.computeIfAbsent stores nothing when the helper returns null, so a view that does
        // not exist is looked up again on every call.
        return map2.computeIfAbsent(viewNum, k -> EpbsModelCacheHelper.get(modelId).getView(dimNum, viewNum));
    }

    public static ViewBean findViewBeanById(long modelId, long viewId) {
        Map<Long, ViewBean> map1 = getInstance().idToViewMap.computeIfAbsent(modelId, k -> new HashMap<>());
        return map1.computeIfAbsent(viewId, k -> EpbsModelCacheHelper.get(modelId).getViewById(viewId));
    }


    public static MemberBean findMemberBeanByNum(long modelId, String dimNum, long viewId, String memNum) {
        Map<String, Map<String, Map<String, MemberBean>>> map1 = getInstance().memMap.computeIfAbsent(modelId, k -> new HashMap<>());
        Map<String, Map<String, MemberBean>> map2 = map1.computeIfAbsent(dimNum, k -> new HashMap<>());
        // The view id is turned into its number first, so lookups by view id and by view number
        // share the same memMap entries. An unknown view id returns null after the model and
        // dimension levels have been created.
        ViewBean viewBean = findViewBeanById(modelId, viewId);
        if (viewBean == null) return null;
        Map<String, MemberBean> map3 = map2.computeIfAbsent(viewBean.getNumber(), k -> new HashMap<>());
        return map3.computeIfAbsent(memNum, k -> EpbsMemberCacheHelper.get(modelId, dimNum).getMember(viewBean.getNumber(), memNum));
    }

    public static MemberBean findMemberBeanByNum(long modelId, String dimNum, String viewNum, String memNum) {
        Map<String, Map<String, Map<String, MemberBean>>> map1 = getInstance().memMap.computeIfAbsent(modelId, k -> new HashMap<>());
        Map<String, Map<String, MemberBean>> map2 = map1.computeIfAbsent(dimNum, k -> new HashMap<>());
        Map<String, MemberBean> map3 = map2.computeIfAbsent(viewNum, k -> new HashMap<>());
        return map3.computeIfAbsent(memNum, k -> EpbsMemberCacheHelper.get(modelId, dimNum).getMember(viewNum, memNum));
    }

    public static MemberBean findMemberBeanById(long modelId, String dimNum, long memberId) {
        Map<String, Map<Long, MemberBean>> map1 = getInstance().idToMemMap.computeIfAbsent(modelId, k -> new HashMap<>());
        Map<Long, MemberBean> map2 = map1.computeIfAbsent(dimNum, k -> new HashMap<>());
        return map2.computeIfAbsent(memberId, k -> EpbsMemberCacheHelper.get(modelId, dimNum).getMember(memberId));
    }


    /**
     * 能用下面方法就不要用这个方法
     * 避免key重复
     */
    public static <T> T get(Object key1, Object key2, Object key3, CacheLoader<T> loader) {
        // Keys compare with equals, so Long 1 and Integer 1 count as different keys.
        Map<Object,Map<Object,Object>> map2 = getInstance().threeLevelMap.computeIfAbsent(key1,k->new HashMap<>());
        Map<Object,Object> map1 = map2.computeIfAbsent(key2,k->new HashMap<>());
        // A null result is not stored and reloads on every call. A loader that adds to this same
        // innermost map, through another get with the same first two keys, makes HashMap throw
        // ConcurrentModificationException.
        return (T) map1.computeIfAbsent(key3, k -> loader.load());
    }

    public static <T> T get(Object key1, Object key2, Object key3, Object key4, CacheLoader<T> loader) {
        Map<Object, Map<Object, Map<Object, Object>>> map3 = getInstance().fourLevelMap.computeIfAbsent(key1, k -> new HashMap<>());
        Map<Object, Map<Object, Object>> map2 = map3.computeIfAbsent(key2, k -> new HashMap<>());
        Map<Object, Object> map1 = map2.computeIfAbsent(key3, k -> new HashMap<>());
        return (T) map1.computeIfAbsent(key4, k -> loader.load());
    }

    public static <T> T get(Object key1, Object key2, Object key3, Object key4, Object key5, CacheLoader<T> loader) {
        Map<Object, Map<Object, Map<Object, Map<Object, Object>>>> map4 = getInstance().fiveLevelMap.computeIfAbsent(key1, k -> new HashMap<>());
        Map<Object, Map<Object, Map<Object, Object>>> map3 = map4.computeIfAbsent(key2, k -> new HashMap<>());
        Map<Object, Map<Object, Object>> map2 = map3.computeIfAbsent(key3, k -> new HashMap<>());
        Map<Object, Object> map1 = map2.computeIfAbsent(key4, k -> new HashMap<>());
        return (T) map1.computeIfAbsent(key5, k -> loader.load());
    }

    public static String getMemberTreeModelByDimNum(long modelId, String dimNum) {
        // The method name as the third key keeps these entries apart from other three-key callers.
        // Note that the dimension number comes first and the model id second.
        return EpbsThreadCache.get(dimNum,modelId,"getMemberTreeModelByDimNum",
                ()->EpbsModelCacheHelper.get(modelId).getMemberTreeModelByDimensionNumber(dimNum));
    }


}
