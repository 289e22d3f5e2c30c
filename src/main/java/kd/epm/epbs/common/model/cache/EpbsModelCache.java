/*
 * Holds one model's context and lazily builds lookup maps of its business model domains, business
 * models, dimensions and views, each on first use and then kept in a volatile field. The id-keyed
 * maps come from factories queried with the model (views with this cache itself). The number-keyed
 * maps, the per-dimension view map and the short-number map are derived from those id maps, so
 * calling a derived getter first also fills its source. Member and dimension-type lookups go to
 * EpbsMemberCacheHelper and DimTypeCacheHelper. init must run first, since every factory query and
 * member cache lookup reads getModel().
 */
package kd.epm.epbs.common.model.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.epm.epbs.common.cache.model.ModelCache;
import kd.epm.epbs.common.enums.AppDBRouteEnum;
import kd.epm.epbs.common.enums.model.DimTypeEnum;
import kd.epm.epbs.common.model.bean.BizModelBean;
import kd.epm.epbs.common.model.bean.BizModelDimBean;
import kd.epm.epbs.common.model.bean.BizModelDomainBean;
import kd.epm.epbs.common.model.bean.BizModelDomainFactory;
import kd.epm.epbs.common.model.bean.BizModelFactory;
import kd.epm.epbs.common.model.bean.DimTypeBean;
import kd.epm.epbs.common.model.bean.DimensionBean;
import kd.epm.epbs.common.model.bean.DimensionFactory;
import kd.epm.epbs.common.model.bean.MemberBean;
import kd.epm.epbs.common.model.bean.ModelBean;
import kd.epm.epbs.common.model.bean.ViewBean;
import kd.epm.epbs.common.model.bean.ViewFactory;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @description EPBS模型的上下文缓存基类
 */
public class EpbsModelCache<T extends ModelBean,
        Domain extends BizModelDomainBean,
        BizModel extends BizModelBean,
        Dim extends DimensionBean,
        View extends ViewBean>
        extends ModelCache<T> {

    // BizModelDomainBeanMap<域模型id,域模型Bean>
    private volatile Map<Long, Domain> bizModelDomainMap;

    // BizModelBeanMap<业务模型id,业务模型Bean>
    private volatile Map<Long, BizModel> bizModelMap;

    // DimensionBeanMap<维度id,维度Bean>
    private volatile Map<Long, Dim> dimensionMap;

    // ViewBeanMap<视图id,视图Bean>
    private volatile Map<Long, View> viewMap;

    //BizModelBeanMap<业务模型编码,业务模型Bean>
    private volatile Map<String, BizModel> numberBizModelMap;

    // DimensionBeanMap<维度编码,维度Bean>
    private volatile Map<String, Dim> numberDimensionMap;

    /**
     * Views grouped by dimension id, then keyed by view number within each dimension; built from
     * the view map by getDimViewMap.
     */
    private volatile Map<Long, Map<String, View>> dimViewMap;

    //缩略维编码  ->维编码
    private volatile Map<String, String> shortDimNum2DimNum;

    @Override
    public void init(DynamicObject dy) {
        // The model bean is set before the base init runs, so the model is already present when
        // that init executes.
        initModel(dy);

        super.init(dy);
    }

    public Map<Long, Domain> getBizModelDomainMap() {
        if (bizModelDomainMap == null) {
            // Built under the instance lock from whatever the factory returns for the current
            // model, so init must already have set the model.
            synchronized (this) {
                BizModelDomainFactory<Domain> factory = new BizModelDomainFactory<>();
                bizModelDomainMap = factory.queryBeansByModel(getModel());
            }
        }
        return bizModelDomainMap;
    }

    public Map<Long, BizModel> getBizModelMap() {
        if (bizModelMap == null) {
            synchronized (this) {
                BizModelFactory<BizModel> factory = new BizModelFactory<>();
                bizModelMap = factory.queryBeansByModel(getModel());
            }
        }

        return bizModelMap;
    }

    public Map<Long, Dim> getDimensionMap() {
        if (dimensionMap == null) {
            synchronized (this) {
                DimensionFactory<Dim> factory = new DimensionFactory<>();
                dimensionMap = factory.queryBeansByModel(getModel());
            }
        }

        return dimensionMap;
    }

    public Map<Long, View> getViewMap() {
        if (viewMap == null) {
            synchronized (this) {
                ViewFactory<View> factory = new ViewFactory<>();
                // The view factory receives this cache rather than only the model bean.
                viewMap = factory.queryBeansByModel(this);
            }
        }

        return viewMap;
    }

    public Map<String, BizModel> getNumberBizModelMap() {
        if (numberBizModelMap == null) {
            synchronized (this) {
                Map<Long, BizModel> bizModelMap = getBizModelMap();
                // Sized to the business model count, with order following the id map; if two beans
                // share a number, the later one in that order replaces the earlier.
                Map<String, BizModel> numberMap = new LinkedHashMap<>(bizModelMap.size());
                for (BizModel bean : bizModelMap.values()) {
                    numberMap.put(bean.getNumber(), bean);
                }
                numberBizModelMap = Collections.unmodifiableMap(numberMap);
            }
        }

        return numberBizModelMap;
    }

    public Map<String, Dim> getNumberDimensionMap() {
        if (numberDimensionMap == null) {
            synchronized (this) {
                Map<Long, Dim> dimensionMap = getDimensionMap();
                Map<String, Dim> numberMap = new LinkedHashMap<>(dimensionMap.size());
                for (Dim bean : dimensionMap.values()) {
                    numberMap.put(bean.getNumber(), bean);
                }
                numberDimensionMap = Collections.unmodifiableMap(numberMap);
            }
        }

        return numberDimensionMap;
    }

    public Map<Long, Map<String, View>> getDimViewMap() {
        if (dimViewMap == null) {
            synchronized (this) {
                Map<Long, View> viewMap = getViewMap();

                // The outer map is sized by the dimension count, since it gets at most one entry
                // per dimension that owns views.
                Map<Long, Map<String, View>> groupMap = new LinkedHashMap<>(getDimensionMap().size());

                for (View bean : viewMap.values()) {
                    // An inner map is only created when a view is added to it, so each inner map
                    // holds at least one view; a view number repeated within one dimension keeps
                    // the last bean.
                    Map<String, View> numberViewMap = groupMap.computeIfAbsent(bean.getDimensionId(), k -> new LinkedHashMap<>(16));
                    numberViewMap.put(bean.getNumber(), bean);
                }
                dimViewMap = Collections.unmodifiableMap(groupMap);
            }
        }
        return dimViewMap;
    }

    public Map<String, String> getShortDimNum2DimNum() {
        if (shortDimNum2DimNum == null) {
            synchronized (this) {
                Map<Long, Dim> dimensionMap = getDimensionMap();
                Map<String, String> shortMap = new LinkedHashMap<>(dimensionMap.size());
                for (Dim bean : dimensionMap.values()) {
                    // Maps short number to full number, e.g. a dimension with short number E and
                    // number Entity adds E -> Entity; getBizModelAllDimMembers uses it to accept
                    // either form.
                    shortMap.put(bean.getShortNumber(), bean.getNumber());
                }
                shortDimNum2DimNum = shortMap;
            }
        }
        return shortDimNum2DimNum;
    }

    protected void initModel(DynamicObject dy) {
        ModelBean modelBean = new ModelBean();
        modelBean.fillData(dy);
        // A plain ModelBean filled from the data object is stored through an unchecked cast to T;
        // being protected, this step can be overridden by a subclass.
        setModel((T) modelBean);
    }

    public Domain getBizModelDomainById(long id) {
        return getBizModelDomainMap().get(id);
    }

    public BizModel getBizModelById(long id) {
        return getBizModelMap().get(id);
    }

    public BizModel getBizModelByNum(String number) {
        return getNumberBizModelMap().get(number);
    }

    public Dim getDimensionById(long id) {
        return getDimensionMap().get(id);
    }

    public Dim getDimensionByViewId(long viewId) {
        // The view id must exist in the view map; the dimension is then found through the view's
        // dimension id.
        ViewBean viewBean = getViewMap().get(viewId);
        return getDimensionMap().get(viewBean.getDimensionId());
    }

    public View getViewById(long id) {
        return getViewMap().get(id);
    }

    /**
     * 根据当前维度的ID，取该维度的维度类型
     *
     * @param dimensionId
     * @return
     */
    public DimTypeBean getDimTypeByDimensionId(long dimensionId) {
        DimensionBean dimension = getDimensionById(dimensionId);
        if (dimension != null) {
            // Returns null for an unknown dimension id; otherwise the type comes from the shared
            // dimension-type cache.
            return getDimTypeById(dimension.getDimTypeId());
        }
        return null;
    }

    public DimTypeBean getDimTypeById(long id) {
        DimTypeCache dimTypeCache = DimTypeCacheHelper.get();
        return dimTypeCache.getDimTypeById(id);
    }

    /**
     * 根据维度id取维度成员树模型类型
     *
     * @param id
     * @return
     */
    public String getMemberTreeModelByDimensionId(long id) {
        // The dimension must exist in this model, because getDimTypeByDimensionId returns null for
        // an unknown id.
        return getDimTypeByDimensionId(id).getMemberTreemodel();
    }

    /**
     * 根据维度编码取维度成员树模型类型
     *
     * @param dimNumber
     * @return
     */
    public String getMemberTreeModelByDimensionNumber(String dimNumber) {
        return getDimTypeByDimensionId(getDimension(dimNumber).getId()).getMemberTreemodel();
    }

    public String getMetaDataEntity(String entityName) {
        return getModel().getMetaDataEntity(entityName);
    }

    public ViewBean getDefaultView(long dimensionId) {
        Map<Long, Map<String, View>> dimViewMap = getDimViewMap();
        Map<String, View> viewMap = dimViewMap.get(dimensionId);
        if (viewMap != null) {
            // Returns the first view flagged default in number-map order. If none is flagged, the
            // dimension's first view is returned, which exists because each inner map holds at
            // least one view. A dimension with no views throws.
            for (View view : viewMap.values()) {
                if (view.isDefault()) {
                    return view;
                }
            }
            return viewMap.values().iterator().next();
        } else {
            throw new KDBizException(ResManager.loadKDString("不存在默认视图。", "EpbsModelCache_1", "epm-epbs-common"));
        }
    }

    /**
     * 根据维度编码获取默认视图
     *
     * @param dimNumber
     * @return
     */
    public ViewBean getDefaultView(String dimNumber) {
        Dim dimension = getDimension(dimNumber);
        return getDefaultView(dimension.getId());
    }

    public Dim getDimension(String number) {
        return getNumberDimensionMap().get(number);
    }

    public View getView(long dimId, String viewNumber) {
        return getView(getDimensionById(dimId), viewNumber);
    }

    public View getView(String dimNumber, String viewNumber) {
        return getView(getDimension(dimNumber), viewNumber);
    }

    private View getView(Dim dimension, String viewNumber) {
        Map<Long, Map<String, View>> dimViewMap = getDimViewMap();
        // Returns null when the dimension has views but none with this number; throws when the
        // dimension is null or has no views at all.
        if (dimension != null && dimViewMap != null) {
            Map<String, View> viewMap = dimViewMap.get(dimension.getId());
            if (viewMap != null) {
                return viewMap.get(viewNumber);
            }
        }

        throw new KDBizException(ResManager.loadKDString("视图不存在。", "EpbsModelCache_2", "epm-epbs-common"));
    }

    /**
     * 根据指定维度类型，获取缓存维度
     *
     * @param dimTypeEnum
     * @return
     */
    public List<Dim> getDimensionsByDimType(DimTypeEnum dimTypeEnum) {
        List<Dim> list = new ArrayList<>(10);
        for (Map.Entry<Long, Dim> entry : getDimensionMap().entrySet()) {
            Dim dim = entry.getValue();
            DimTypeBean dimType = getDimTypeById(dim.getDimTypeId());
            // Compares the enum's value with the type stored on each dimension's type bean; the
            // result keeps the dimension map's iteration order.
            if (dimTypeEnum.getValue().equals(dimType.getType())) {
                list.add(dim);
            }
        }
        return list;
    }

    /**
     * 获取业务模型中全部维度成员
     *
     * @param bizModelId
     * @param dimNumber
     * @return
     */
    public Set<MemberBean> getBizModelAllDimMembers(long bizModelId, String dimNumber) {
        String newDimNumber = dimNumber;
        // A short dimension number is translated, e.g. E becomes Entity if that pair was indexed;
        // any other number passes through unchanged.
        if (getShortDimNum2DimNum().containsKey(dimNumber)) {
            newDimNumber = getShortDimNum2DimNum().get(dimNumber);
        }
        // The dimension and the business model must both exist, since their lookups are
        // dereferenced.
        long dimId = getDimension(newDimNumber).getId();
        Map<Long, BizModelDimBean> dimMap = getBizModelMap().get(bizModelId).getDimMap();
        BizModelDimBean bizModelDimBean = dimMap.get(dimId);

        Set<MemberBean> allMembers = new HashSet<>();
        if (bizModelDimBean != null) {
            // Members from every view the business model uses for this dimension are merged, and
            // the HashSet drops a member seen in more than one view. A business model without this
            // dimension yields an empty set.
            List<Long> viewIds = dimMap.get(dimId).getViewIds();
            viewIds.forEach(
                viewId -> allMembers.addAll(
                    EpbsMemberCacheHelper.get(getModel().getId(), dimId).getMembers(viewId)));
        }

        return allMembers;
    }

    public DimTypeEnum getDimTypeEnumByDimNumber(String dimNumber) {
        Dim dimension = getDimension(dimNumber);
        DimTypeCache dimTypeCache = DimTypeCacheHelper.get();
        DimTypeBean dimTypeById = dimTypeCache.getDimTypeById(dimension.getDimTypeId());
        return DimTypeEnum.getDimType(dimTypeById.getType());
    }

    public MemberBean getDefaultMember(String bizModelNumber, String dimensionNumber,
        String viewNumber) {
        BizModel bizModel = getBizModelByNum(bizModelNumber);
        Dim dimension = getDimension(dimensionNumber);
        return getDefaultMember(bizModel, dimension, getView(dimensionNumber, viewNumber));
    }

    public MemberBean getDefaultMember(Long bizModelId, Long dimensionId, Long viewId) {
        BizModel bizModel = getBizModelById(bizModelId);
        Dim dimension = getDimensionById(dimensionId);
        View viewBean = getViewMap().get(viewId);

        return getDefaultMember(bizModel, dimension, viewBean);
    }

    /**
     * 根据业务模型取默认值：
     *
     * @param bizModel
     * @param dimension
     * @param viewBean
     * @return
     */
    public MemberBean getDefaultMember(BizModel bizModel, Dim dimension, View viewBean) {
        if (bizModel == null || dimension == null) {
            return null;
        }

        String dimensionNumber = dimension.getNumber();
        DimTypeEnum dimTypeEnum = getDimTypeEnumByDimNumber(dimensionNumber);

        EpbsMemberCache epbsMemberCache = EpbsMemberCacheHelper.get(getModel().getId(),
            dimension.getId());
        // Version and Custom dimensions default to the dimension's none member in the given view;
        // every other type defaults to the view's root member. viewBean must be non-null here.
        if (dimTypeEnum == DimTypeEnum.Version || dimTypeEnum == DimTypeEnum.Custom) {
            return epbsMemberCache.getMember(viewBean.getId(), dimension.getNoneMemberNumber());
        } else {
            return epbsMemberCache.getRootMember(viewBean.getId());
        }
    }

    public MemberBean getMemberByBizModel(long bizModelId, String dimensionNumber,
        String parentNumber, String number) {
        BizModel bizModel = getBizModelById(bizModelId);
        Dim dimension = getDimension(dimensionNumber);
        if (dimension == null || bizModel == null) {
            return null;
        }

        // Returns null when the business model does not include this dimension; otherwise the
        // search covers the views it uses for it.
        BizModelDimBean bizModelDimBean = bizModel.getDimMap().get(dimension.getId());
        if (bizModelDimBean == null) {
            return null;
        }

        return getMemberBean(bizModelDimBean.getViewIds(), dimension.getNumber(), parentNumber,
            number);
    }

    public MemberBean getMemberByBizModelDomainId(long bizModelDomainId, String dimNum,
        String parentNum, String number) {
        BizModelDomainBean bizModelDomainBean = getBizModelDomainById(bizModelDomainId);
        DimensionBean dimBean = getDimension(dimNum);

        if (bizModelDomainBean != null && dimBean != null) {
            // The domain's dimension-to-view map supplies the view ids; a dimension absent from it
            // gives null, which getMemberBean treats as not found.
            return getMemberBean(bizModelDomainBean.getDimViewMap().get(dimBean.getId()),
                dimBean.getNumber(), parentNum, number);
        } else {
            return null;
        }
    }

    public MemberBean getMemberBean(List<Long> views, String dimNum, String parentNum,
        String number) {
        if (CollectionUtils.isNotEmpty(views)) {

            DimensionBean dimBean = getDimension(dimNum);
            if (dimBean != null) {
                EpbsMemberCache epbsMemberCache = EpbsMemberCacheHelper.get(getModel().getId(),
                    dimBean.getId());

                // Views are tried in list order and the first acceptable match wins. With a parent
                // number, a match is skipped only when its parent exists and has a different
                // number: searching for 100 under parent P, a hit whose parent is Q moves on to
                // the next view, while a hit whose parent id is not in the cache is returned.
                for (Long viewId : views) {
                    MemberBean member = epbsMemberCache.getMember(viewId, number);
                    if (member != null) {
                        if(StringUtils.isEmpty(parentNum)){
                            return member;
                        }
                        MemberBean parentMember = epbsMemberCache.getMember(member.getParentId());
                        if (parentMember != null && !Objects.equals(parentMember.getNumber(), parentNum)) {
                            //允许一个编码不止一个父级,父级不存在,则认为是叶子，返回
                            continue;
                        }
                        return member;
                    }
                }
            }
        }

        return null;
    }

    public MemberBean getRoot(String dimNumber, long viewId) {
        Dim dimension = getDimension(dimNumber);
        EpbsMemberCache epbsMemberCache = EpbsMemberCacheHelper.get(getModel().getId(),
            dimension.getId());
        Collection<MemberBean> members = epbsMemberCache.getMembers(viewId);
        // Returns the first member at level 1 in the cache's iteration order, or null if the view
        // has none.
        for (MemberBean member : members) {
            if (member.getLevel() == 1) {
                return member;
            }
        }
        return null;
    }

    public DBRoute getAppDBRoute(){
        // The DB route is chosen by the model's source application number.
        return AppDBRouteEnum.getDbRouteByApp(getModel().getSrcAppNum());
    }

}
