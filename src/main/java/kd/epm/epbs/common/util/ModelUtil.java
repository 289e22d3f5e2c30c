/*
 * Helpers for finding application models and dimension members through the platform's query and
 * business data services. getAppModelByEnum narrows the installed app numbers to the requested app
 * types and maps them to model enums, throwing when none remain. The loadAppModel overloads
 * resolve the model entity from an app number and load by id. getDimMemberDyn fetches dimension
 * members keyed by number, and getMemberInfoStr formats one member as text.
 */
package kd.epm.epbs.common.util;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.cache.model.ModelCacheHelper;
import kd.epm.epbs.common.enums.AppModelEnum;
import kd.epm.epbs.common.enums.AppTypeEnum;
import kd.epm.epbs.common.model.bean.DimensionBean;

import org.apache.commons.collections4.CollectionUtils;

public class ModelUtil {
   private static final Log LOG = LogFactory.getLog(ModelUtil.class);

   /**
    * Field list shared by the query and bulk-load methods; queryEpbsModel adds srcappnum on top of
    * it.
    */
   public static final String ModelSelectFields = "id,number,name,shownumber,description,modifier,modifytime,creator,createtime,status,enable,datasource";

    public static List<AppModelEnum> getAppModelByEnum(Collection<AppTypeEnum> appTypes){
        Collection<String> apps = new HashSet<>(AppUtils.getAppNumsCache());
        if(appTypes != null){
            // A null collection keeps every cached app. Otherwise an app stays only if some
            // requested type's app number equals it, ignoring case. An empty collection removes
            // every app and leads to the exception below.
            apps.removeIf(e -> appTypes.stream().noneMatch(a -> a.getAppNum().equalsIgnoreCase(e)));
        }

        // Only enum constants whose app is kept and that name a model entity remain. They are
        // sorted by constant name so the order is stable between calls.
        List<AppModelEnum> appModels = Arrays.stream(AppModelEnum.values())
            .filter(e -> apps.contains(e.getAppType().getAppNum()) && StringUtils.isNotEmpty(e.getModelEntity())).sorted(Comparator.comparing(Enum::name)).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(appModels)){
            LOG.error(String.format("当前同步的应用：%s. 当前配置文件内容:%s",apps,AppModelEnum.CM.getModelEntity()));
            throw new KDBizException(ResManager.loadKDString("当前不存在应用，请先进行应用升级。","ModelUtil_1","epm-epbs-common"));
        }

        return appModels;
    }

    public static DynamicObjectCollection queryEpbsModel(QFilter filter){
        return QueryServiceHelper.query("epbs_model", ModelSelectFields + ",srcappnum", filter.toArray());
    }

    public static DynamicObject loadAppModel(Long modelId, String appnum){
        AppModelEnum appModel = AppModelEnum.getByNumber(appnum);
        // An app with no model entity gives null instead of a load.
        if(StringUtils.isEmpty(appModel.getModelEntity())){
            return null;
        }
        return BusinessDataServiceHelper.loadSingle(modelId, appModel.getModelEntity());
    }


    public static List<DynamicObject> loadAppModel(Collection<Long> modelIds, String appnum){
        AppModelEnum appModel = AppModelEnum.getByNumber(appnum);
        if(StringUtils.isEmpty(appModel.getModelEntity())){
            return null;
        }
        return Arrays.stream(BusinessDataServiceHelper.load(appModel.getModelEntity(), ModelSelectFields, new QFilter("id", "in", modelIds).toArray())).collect(Collectors.toList());
    }

    public static AppTypeEnum getAppType(Long modelId){
        return AppTypeEnum.getEnumByAppnum(ModelCacheHelper.getModel(modelId).getSrcAppNum());
    }

    public static Map<String,DynamicObject> getDimMemberDyn(Long modelId, DimensionBean dimension, Collection memberNums) {
        List<QFilter> memberFilters = new ArrayList<>(4);
        memberFilters.add(new QFilter("model", "=", modelId));
        // The number filter is added only when fewer than 100 numbers are given. With 100 or more,
        // every member of the dimension in this model is loaded, so the map can hold numbers that
        // were not asked for.
        if (memberNums.size() < 100) {
            memberFilters.add(new QFilter("number", "in", memberNums));
        }
        memberFilters.add(new QFilter("dimension", "=", dimension.getId()));


        Map<String,DynamicObject> members = (Map<String,DynamicObject> )BusinessDataServiceHelper.loadFromCache(
            dimension.getMemberTreemodel(),
            "id,number,name",
            memberFilters.toArray(new QFilter[0])
        ).values().stream().collect(Collectors.toMap(doj -> doj.getString("number"), doj -> doj, (k1, k2) -> k1));

        return members;
    }

    public static String getMemberInfoStr(String memberNumber, DynamicObject memberDoj){
        if(StringUtils.isEmpty(memberNumber)){
            return "";
        }

        String name = memberDoj != null? memberDoj.getString("name") : null;

        // For example, number A01 with name Cash gives "A01,Cash", and a null object or null name
        // gives "A01,".
        return Joiner.on(",")
            .join(memberNumber,
                null != name ? name : ""
        );
    }
}
