/*
 * Holds the settings of a dimension-member picker and turns them into query conditions and
 * selection data. Model, dimension and entity details come from callers, or from a dimension
 * record via the constructors, initDimensionInfo or loadData. filters builds and caches base
 * conditions: model, dimension, enable state, level, common custom filter, then either
 * selection-range ids for the tree or permission ids for lists. listFilter copies those and adds
 * range, leaf and custom conditions. Selections are kept as "id@scope" strings and converted to
 * and from id-to-scope maps, with permission filtering when set. Subclasses supply permissions,
 * dimension lookups, form ids and member checks.
 */
package kd.epm.epbs.common.member.f7;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.exception.KDBizException;
import kd.bos.form.field.ComboItem;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.epm.epbs.common.model.bean.ViewBean;
import kd.epm.epbs.common.model.cache.EpbsModelCache;
import kd.epm.epbs.common.model.cache.EpbsModelCacheHelper;
import kd.epm.epbs.common.util.IDUtils;
import kd.epm.epbs.common.util.QFBuilder;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 维度成员选择参数
 * 后续的f7功能扩展，需要先扩展此类
 */
public abstract class AbstractMemberF7Parameter implements Serializable, ITreeBuilder {

    /**
     * Shared logger; $filters writes its start marker, the finished builder and its end marker at
     * info level, and toMap logs entries it cannot parse.
     */
    protected static final Log log = LogFactory.getLog(AbstractMemberF7Parameter.class);

    /** 序列化值*/
    private static final long serialVersionUID = 1L;

    /***
     * 定义常量
     * 默认展示
     * int值型 请使用常量
     */

    public static final int DEFAULT_SHOW = 0;
    /*** 范围选择*/
    public static final int SHOW_RANGE = 1;

    /** 功能类型   默认功能类型/范围选择等等    */
    private int functionType = DEFAULT_SHOW;

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public int getFunctionType() {
        return functionType;
    }

    /** 是否校验权限 是-校验权限，否-不校验权限  */
    private boolean verifyPermission = true;

    public void setVerifyPermission(boolean verifyPermission) {
        this.verifyPermission = verifyPermission;
    }
    public boolean isVerifyPermission() {
        return verifyPermission;
    }

    @JsonIgnore
    private boolean checkPermission = false;
    @JsonIgnore
    private transient Set<Long> permissionIds = null;

    /** 获取权限ID  */
    public Set<Long> getPermissionIds() {
        // Delegates to the memoized loader, so the abstract loadPermission runs at most once per
        // instance no matter how often this is called.
        return $loadPermission();
    }

    /** 权限ID过滤  */
    public QFilter getPermissionIdFilter() {
        // Returns null here; when a subclass returns a filter, $filters adds it in place of an
        // "in" list over the permission ids, but only when the permission set is non-empty.
        return null;
    }

    /** 是否管理权限  */
    @JsonIgnore
    private boolean checkManagerPermission = false;
    @JsonIgnore
    private transient Set<Long> managerPermissionIds = null;

    /** 加载权限 */
    public Set<Long> $loadPermission() {
        // The flag, not a null check, marks the load as done, so a null result (treated as no
        // restriction) is also cached and not reloaded on the next call.
        if (checkPermission == false){
            permissionIds = loadPermission();
            checkPermission = true;
        }
        return permissionIds;
    }

    /** 加载权限 */
    protected abstract Set<Long> loadPermission();


    /** 校验管理权限 */
    private boolean verifyManagerPermission = false;

    public void setVerifyManagerPermission(boolean verifyManagerPermission) {
        this.verifyManagerPermission = verifyManagerPermission;
    }
    public boolean isVerifyManagerPermission() {
        return verifyManagerPermission;
    }

    /** 是否展开层级  */
    private boolean showLeaf = false;

    public void setShowLeaf(boolean showLeaf) {
        this.showLeaf = showLeaf;
    }
    public boolean isShowLeaf() {
        return showLeaf;
    }


    /** 是否裁剪树 */
    private boolean cutTree = true;

    public void setCutTree(boolean cutTree) {
        this.cutTree = cutTree;
    }
    public boolean isCutTree() {
        return cutTree;
    }

    /** 默认选择范围  第一个参数为成员id，第二个参数为范围 */
    private Map<Long,Integer> selectRange = null;

    public void setSelectRange(Map<Long, Integer> selectRange) {
        this.selectRange = selectRange;
    }
    public Map<Long, Integer> getSelectRange() {
        return selectRange;
    }
    public void addSelectRange(@NotNull Long memberId,int range){
        if (IDUtils.isNull(memberId)){
            return;
        }
        // Created lazily as a LinkedHashMap so insertion order is kept; adding an id already
        // present overwrites its range value.
        if (selectRange == null){
            selectRange = Maps.newLinkedHashMap();
        }
        selectRange.put(memberId,range);
    }

    /**
     * Null or empty input is ignored and leaves the current map, possibly null, untouched.
     */
    public void addSelectRange(Map<Long,Integer> ranges){
        if (ranges == null || ranges.isEmpty()){
            return;
        }
        if (selectRange == null){
            selectRange = Maps.newLinkedHashMap();
        }
        selectRange.putAll(ranges);
    }

    /** 选中范围层级  成员id，对应 层级 */
    private Map<Long,Integer> rangeLevel = null;

    public void setRangeLevel(Map<Long, Integer> rangeLevel) {
        this.rangeLevel = rangeLevel;
    }
    public Map<Long, Integer> getRangeLevel() {
        return rangeLevel;
    }

    public void addRangeLevel(Long memberId,int level){
        if (IDUtils.isNull(memberId)){
            return;
        }
        // Levels of zero or below are dropped, so a map created here only ever holds positive
        // levels.
        if (level <=0){
            return;
        }
        if (rangeLevel == null){
            rangeLevel = Maps.newLinkedHashMap();
        }
        rangeLevel.put(memberId,level);
    }

    /**
     * Copies the entries as given, without the positive-level check the single-entry overload
     * applies.
     */
    public void addRangeLevel(Map<Long,Integer> rangeLevels){
        if (rangeLevels == null || rangeLevels.isEmpty()){
            return;
        }
        if (rangeLevel == null){
            rangeLevel = Maps.newLinkedHashMap();
        }
        rangeLevel.putAll(rangeLevels);
    }

    /** 选择范围 */
    private Set<Long> selectRangeIds = null;

    public void setSelectRangeIds(Set<Long> selectRangeIds) {
        this.selectRangeIds = selectRangeIds;
    }
    public Set<Long> getSelectRangeIds() {
        return selectRangeIds;
    }

    /** 至少选择一项  */
    private boolean mustSelected = true;

    public void setMustSelected(boolean mustSelected) {
        this.mustSelected = mustSelected;
    }
    public boolean isMustSelected() {
        return mustSelected;
    }

    /** 显示禁用按钮 */
    private boolean showDisableVisible = true;

    public void setShowDisableVisible(boolean showDisableVisible) {
        this.showDisableVisible = showDisableVisible;
    }
    public boolean isShowDisableVisible() {
        return showDisableVisible;
    }


    /** 展示禁用的内容  */
    private boolean showDisable = false;

    public void setShowDisable(boolean showDisable) {
        this.showDisable = showDisable;
    }

    public boolean isShowDisable() {
        return showDisable;
    }

    /***
     * 显示未生效的内容
     */
    private boolean showNotEnable = false;

    public boolean isShowNotEnable() {
        return showNotEnable;
    }

    public void setShowNotEnable(boolean showNotEnable) {
        this.showNotEnable = showNotEnable;
    }
    /* F7 控制属性 结束 */

    /** 获取字段集信息  */
    private String fields = null;

    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getFields() {
        return fields;
    }

    /** 按字段搜索 */
    public String fields(){
        return fields;
    }

    private transient QFBuilder treeBuilder = null;
    private transient QFBuilder noTreeBuilder = null;

    /***
     * 用于tree filters筛选条件
     * @return
     */
    public QFBuilder filters() {
        return filters(false);
    }

    /** 区分为树和非树  */
    public QFBuilder filters(boolean isBuildTree) {
        // Each mode builds its builder once and returns the same instance afterwards. Settings
        // changed after the first call are not reflected. Anything a caller adds to the returned
        // builder stays in it for later calls. listFilter adds to a copy instead.
        if (isBuildTree){
            if (treeBuilder == null){
                treeBuilder = $filters(true);
            }
            return treeBuilder;
        }
        if (noTreeBuilder == null){
            noTreeBuilder = $filters(false);
        }
        return noTreeBuilder;
    }

    /*** 模型筛选  */
    public QFilter getModelFilter(){
        // Uses the modelId field as it stands, so model and dimension ids should be set before the
        // first filters call, because the builder is cached afterwards.
        return new QFilter("model","=",modelId);
    }

    /*** 维度筛选  */
    public QFilter getDimensionFilter(){
        return new QFilter("dimension","=",dimensionId);
    }

    /*** 是否填充父子关系  */
    private boolean isFillParent = false;

    /**
     * When true, $filters skips both the permission and the manager-permission conditions in
     * non-tree mode; tree mode is not affected.
     */
    public void setFillParent(boolean fillParent) {
        isFillParent = fillParent;
    }

    /***
     * 根据参数构建生成Filters
     * isBuildTree 是否用于树的构建 true-是 false-否
     * @return
     */
    protected QFBuilder $filters(boolean isBuildTree) {
        // Example trace with default flags except canSelectRoot false, non-tree mode and
        // permission ids {5, 7} with no permission filter: conditions become model = modelId,
        // dimension = dimensionId, enable = "1", level > 1, id in {5, 7}.
        log.info("begin-filters.");
        QFBuilder builder = new QFBuilder();
        builder.add(getModelFilter());
        builder.add(getDimensionFilter());

        // 未显示生效的内容
        if (!isShowNotEnable()) {
            // Only enabled rows pass unless not-yet-enabled content was requested.
            builder.add("enable", "=", "1");
        }
        // 禁用内容
        if (this.isShowDisable()) {
            // 什么都不过滤,说明全部都显示。
            builder.remove("enable");
        }

        // 未被选中的根节点数据是否显示
        if (! (isCanSelectRoot() || isBuildTree)){
            // The level condition is added only when the root cannot be selected and the builder
            // is not for the tree, so the tree still receives its top level.
            builder.add("level",">",1);
        }

        // 增加自定义筛选条件
        if (getCustomCommFilters() != null){
            // The common custom filter is deserialized from its stored string each time a builder
            // is built.
            builder.add(customCommFilter());
        }
        //维度树构成在此判断
        //选择范围为空时使用id 0，使结果为空
        if (isBuildTree){
            // Null selectRangeIds means no range limit for the tree; a non-empty set limits the
            // tree to those keys, using pkField so view members match on memberid.
            if (getSelectRangeIds()!= null){
                Set<Long> tmpIds = new HashSet<>(getSelectRangeIds());
                if (tmpIds.isEmpty()){
                    tmpIds.add(0L);
                }
                builder.add(pkField(), "in", tmpIds);
            }
        }else {
            // 填充父子关系时不做权限过滤
            if (!isFillParent){
                // 按权限进行控制
                if (this.isVerifyPermission()) {
                    // Null permission ids mean unrestricted (logged as model manager); an empty
                    // set adds key = 0 so the query matches nothing; otherwise the ids or the
                    // subclass permission filter are added.
                    Set<Long> _permissionIds = $loadPermission();
                    // 模型管理员
                    if (_permissionIds != null) {
                        if (_permissionIds.isEmpty()) {
                            log.info("f7-permission-is-null");
                            builder.add(pkField(), "=", 0L);
                        } else if (this.getPermissionIdFilter() == null){
                            builder.add(pkField(), "in", _permissionIds);
                        }else {
                            builder.add(getPermissionIdFilter());
                        }
                    } else {
                        log.info("f7-is-model-manager");
                    }
                }else {
                    log.info("f7-not-verifyPermission");
                }
                // 对管理权限进行处理
                if (this.isVerifyManagerPermission()) {
                    // Manager permissions are loaded once per instance through their own flag,
                    // mirroring $loadPermission, and follow the same null / empty / list rules.
                    if (!checkManagerPermission) {
                        managerPermissionIds = loadManagerPermission();
                        checkManagerPermission = true;
                    }
                    if (managerPermissionIds != null) {
                        if (managerPermissionIds.isEmpty()) {
                            log.info("f7-managerPermission-is-null");
                            builder.add(pkField(), "=", 0L);
                        } else {
                            builder.add(pkField(), "in", managerPermissionIds);
                        }
                    } else {
                        log.info("f7-is-model-manager");
                    }
                }else {
                    log.info("f7-not-verifyManagerPermission");
                }
            }
        }
        log.info(builder.toString());
        log.info("end-filters.");
        return builder;
    }

    /*** 获取范围选择   */
    protected abstract QFilter getSelectRangeFilter();

    /***
     * 用于选择列表
     * @return
     */
    public QFBuilder listFilter() {
        // Starts from a copy of the cached non-tree builder from filters(), so these additions do
        // not remain on that builder.
        QFBuilder builder = new QFBuilder().add(this.filters().getFilters());
        // A non-empty selectRange takes precedence and selectRangeIds are then ignored; if the
        // subclass returns no range filter, no range condition is added at all.
        if (getSelectRange() != null && !getSelectRange().isEmpty()){
            QFilter selectRangeFilter = getSelectRangeFilter();
            if (selectRangeFilter != null){
                builder.add(selectRangeFilter);
            }
        }else if (this.getSelectRangeIds()!=null){
            // Copied into a new set so the builder does not hold the caller's set; an empty set
            // becomes key = 0, which matches nothing.
            Set<Long> _selectRangeIds = new HashSet(getSelectRangeIds());
            if (_selectRangeIds.isEmpty()){
                builder.add(pkField(), "=", 0L);
            }else {
                builder.add(pkField(), "in", _selectRangeIds);
            }
        }
        // Leaf-only selection adds isleaf = "1" to the list only; the tree builder never gets this
        // condition.
        if (isOnlySelLeaf()){
            builder.add("isleaf", "=", "1");
        }
        // 自定义筛选条件
        if (this.getCustomFilters() != null){
            builder.add(this.customFilter());
        }
        return builder;
    }

    /***
     * 获取业务的，暂不管业务。
     * @return
     */
    protected QFilter getBusinessFilter(){
        return null;
    }

    @JsonIgnore
    public String pkField(){
        // View members are keyed by memberid, other members by id; every key condition in this
        // class goes through here.
        return this.isView()?"memberid":"id";
    }

    /**
     * Default returns null, which $filters treats as no manager restriction.
     */
    public Set<Long> loadManagerPermission(){
        return null;
    }

    /** 可以选择根节点*/
    private boolean canSelectRoot = true;

    public void setCanSelectRoot(boolean canSelectRoot) {
        this.canSelectRoot = canSelectRoot;
    }
    public boolean isCanSelectRoot() {
        return canSelectRoot;
    }

    /*** 自定义公共的筛选条件 */
    private String customCommFilters = null;

    public void setCustomCommFilters(String customCommFilters) {
        this.customCommFilters = customCommFilters;
    }

    public String getCustomCommFilters() {
        return customCommFilters;
    }

    public QFilter customCommFilter(){
        if (customCommFilters != null){
            return QFilter.fromSerializedString(customCommFilters);
        }
        return null;
    }

    public void addCustomCommFilter(List<QFilter> filters){
        if (filters == null || filters.isEmpty()){
            return;
        }
        QFilter filter;
        int index = 0;
        // With an existing stored filter every list element is ANDed onto it; with none, the first
        // element is the base and the loop starts at index 1, so a single filter is stored on its
        // own.
        if (StringUtils.isNotEmpty(customCommFilters)){
            filter = QFilter.fromSerializedString(customCommFilters);
        }else {
            filter = filters.get(0);
            index = 1;
        }
        int in = filters.size();
        for (int i = index; i < in; i++) {
            filter.and(filters.get(i));
        }
        // The combined condition is kept only in serialized form, which is what customCommFilter
        // reads back.
        customCommFilters = filter.toSerializedString();
    }

    public void addCustomCommFilter(QFilter filter){
        if (filter == null){
            return;
        }
        // A null filter is ignored, leaving the stored common filter unchanged.
        addCustomCommFilter(Collections.singletonList(filter));
    }


    /*** 是否只是叶子成员 */
    private boolean onlySelLeaf = false;

    public void setOnlySelLeaf(boolean onlySelLeaf) {
        this.onlySelLeaf = onlySelLeaf;
    }

    public boolean isOnlySelLeaf() {
        return onlySelLeaf;
    }


    /***
     * 公用筛选条件
     */
    public String customFilters = null;

    /* F7 字段常量 */
    private Long modelId; // 体系
    private Long dimensionId; // 维度ID
    // 维度编码
    private String dimensionNumber;
    private String dimensionName = null;

    // 逐步加载
    private boolean stepLoad = false;
    // 排序字段
    protected String orderBy;

    private boolean multiSelect = true;
    /*** 选中的成员 Id  */
    protected List<String> selectIds = null;

    private String entityNumber = null;
    /*** 是否展示视图  默认显示*/
    private boolean showView = true;
    private boolean showCustomProperty;
    private String showType;
    private String showScope;

    /** 是否展示视图  */
    public boolean isShowView() {
        return showView;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }

    /** 选择范围 */
    public String getShowScope() {
        return showScope;
    }

    public void setShowScope(String showScope) {
        this.showScope = showScope;
    }

    /** 展示方式  图标还是层级 */
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /***
     * key-为id， value 为scope
     * 返回 id@scope
     * @param selectIds
     * @return
     */
    @JsonIgnore
    protected List<String> toArrays(Map<Long,Integer> selectIds){
        // Null or empty input gives null, not an empty list, so clearing a selection this way sets
        // selectIds to null.
        if (selectIds == null || selectIds.isEmpty()){
            return null;
        }
        List<String> _selectIds = Lists.newArrayListWithExpectedSize(selectIds.size());
        for (Map.Entry<Long, Integer> entry : selectIds.entrySet()) {
            // Example: {101 -> 2} becomes ["101@2"]; LinkedHashMap input keeps its order in the
            // list.
            _selectIds.add(entry.getKey() + "@" + entry.getValue());
        }
        return _selectIds;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public Long getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(Long dimensionId) {
        this.dimensionId = dimensionId;
    }

    private transient DynamicObject dimension = null;

    public DynamicObject getDimension(){
        return dimension;
    }

    private void setDimension(@NotNull DynamicObject dimension){
        this.dimension = dimension;
    }
    private transient DynamicObject rootMember = null;

    private static final String DEFAULT_ORDER = "longnumber";

    public void setRootMember(DynamicObject rootMember) {
        this.rootMember = rootMember;
    }

    public DynamicObject getRootMember() {
        return rootMember;
    }

    public String getDimensionNumber() {
        return dimensionNumber;
    }

    public void setDimensionNumber(String dimensionNumber) {
        this.dimensionNumber = dimensionNumber;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    /*** 实体编码  */
    public String getEntityNumber() {
        // For view members the form id comes from getViewMemberFormId, which is empty unless a
        // subclass overrides it; otherwise the stored entity number is returned.
        if (isView()){
            return getViewMemberFormId();
        }
        return baseEntityNumber();
    }

    public String baseEntityNumber(){
        return entityNumber;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /** 逐步加载 */
    public void setStepLoad(boolean stepLoad) {
        this.stepLoad = stepLoad;
    }

    public boolean isStepLoad() {
        // Step loading is reported only when the flag is on, the picker is in range mode and
        // permission checks are off; any other combination yields false.
        return stepLoad && getFunctionType() == SHOW_RANGE && !isVerifyPermission();
    }

    /** 设置排序字段 */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderBy() {
        // An empty order is replaced by "longnumber" and that value is stored, so later calls
        // return it without checking again.
        if (StringUtils.isEmpty(orderBy)){
            orderBy = DEFAULT_ORDER;
        }
        return orderBy;
    }

    /***
     * 已选中数据
     * @param selectIds
     */
    public void setSelectIds(List<String> selectIds) {
        this.selectIds = selectIds;
    }

    public List<String> getSelectIds() {
        return selectIds;
    }

    /** 返回选中数据   id-范围 */
    @JsonIgnore
    public Map<Long,Integer> getSelectedData(){
        // Parses the stored "id@scope" strings each call; returns null when nothing is selected.
        return toMap(this.getSelectIds());
    }

    @JsonIgnore
    public void setSelectIds(Map<Long,Integer> selectIds){
        // Goes through permission filtering first, so ids the user may not see are dropped before
        // being stored.
        Map<Long, Integer> _selectIds = filterSelectedData(selectIds);
        this.selectIds = toArrays(_selectIds);
    }

    /***
     * 按权限过滤选中的数据
     * @param selectIds 选中的数据
     * @return
     */
    protected Map<Long,Integer> filterSelectedData(Map<Long,Integer> selectIds){
        //非模型管理员在设置已选数据时需要进行过滤，如果是模型管理员不进行控制
        if (selectIds == null || selectIds.isEmpty()) {
            // Returns an immutable empty map; toArrays then turns it into a null selection.
            return Collections.emptyMap();
        }
        // No filtering when permission checks are off or when the permission set is null
        // (unrestricted).
        if (!isVerifyPermission()){
            return selectIds;
        }
        Set<Long> _permissionIds = $loadPermission();
        if (_permissionIds == null){
            return selectIds;
        }
        Map<Long,Integer> _selectIds = Maps.newLinkedHashMapWithExpectedSize(selectIds.size());
        for (Map.Entry<Long, Integer> entry : selectIds.entrySet()) {
            // Ids the subclass does not report as members pass through unchanged; members pass
            // only if they are in the permission set. Example: permissions {5}, input {5, 6, 9}
            // where 9 is not a member gives {5, 9}.
            if (!isMember(entry.getKey())){
                _selectIds.put(entry.getKey(),entry.getValue());
                continue;
            }
            if (_permissionIds.contains(entry.getKey())){
                _selectIds.put(entry.getKey(),entry.getValue());
            }
        }
        return _selectIds;
    }

    protected abstract boolean isMember(Long memberId);

    @JsonIgnore
    public void setSelectIds(Set<Long> selectIds){
        // A null set clears the selection; otherwise each id is stored with scope 10 and then
        // passes through the same permission filtering as the map overload.
        if (selectIds == null){
            this.selectIds = null;
        }else {
            Map<Long,Integer> _selectIds = Maps.newLinkedHashMapWithExpectedSize(selectIds.size());
            for (Long selectId : selectIds) {
                _selectIds.put(selectId,10);
            }
            setSelectIds(_selectIds);
        }
    }

    @JsonIgnore
    public void setSelectId(Long selectId){
        // A null id per IDUtils is ignored, so the previous selection remains.
        if (IDUtils.isNull(selectId)){
            return;
        }
        setSelectIds(Collections.singleton(selectId));
    }

    /***
     * 返回结果 id-scope
     * @param selectIds
     * @return
     */
    @JsonIgnore
    private Map<Long,Integer> toMap(List<String> selectIds){
        // Null or empty lists give null, but a list whose entries all fail to parse gives an empty
        // map.
        if (selectIds == null || selectIds.isEmpty()){
            return null;
        }
        Map<Long,Integer> selectIdMap = Maps.newLinkedHashMapWithExpectedSize(selectIds.size());
        for (String entry : selectIds){
            // Entries must split into exactly two parts: "101@2" becomes 101 -> 2, while "101" or
            // "1@2@3" are skipped without logging.
            String[] tmpStr = entry.split("@");
            if (tmpStr.length == 2){
                try{
                    // 非数字的内容转换失败时记录日志并跳过
                    Long memberId = Long.valueOf(tmpStr[0]);
                    Integer scope = Integer.valueOf(tmpStr[1]);
                    selectIdMap.put(memberId,scope);
                }catch (Exception ex){
                    log.error("selectedIds-trans-error:",entry);
                }
            }
        }
        return selectIdMap;
    }

    public void setCustomFilters(String customFilters) {
        this.customFilters = customFilters;
    }

    public String getCustomFilters() {
        return customFilters;
    }
    /**
     * Deserialized on every call; listFilter adds it to the list conditions only.
     */
    public QFilter customFilter(){
        if (customFilters != null){
            return QFilter.fromSerializedString(customFilters);
        }
        return null;
    }

    /** 是否显示维度属性 */
    public boolean isShowCustomProperty() {
        return showCustomProperty;
    }

    public void setShowCustomProperty(boolean showCustomProperty) {
        this.showCustomProperty = showCustomProperty;
    }

    /** 是否展示自定义属性 */
    public abstract boolean canShowCustomProperty();

    /** 版本号 */
    private Long version = 0L;

    public void setVersion(Long version){
        this.version = version;
    }
    public Long getVersion(){
        return this.version;
    }

    /** 进行数据校验  */
    public void check() {
        // Both ids must be set before use, otherwise a localized business exception is thrown,
        // model first.
        if (IDUtils.isNull(this.getModelId())) {
            throw new KDBizException(ResManager.loadKDString("体系不能为空", "AbstractMemberF7Parameter_1", "epm-epbs-common"));
        }
        if (IDUtils.isNull(this.getDimensionId())) {
            throw new KDBizException(ResManager.loadKDString("维度不能为空", "AbstractMemberF7Parameter_2", "epm-epbs-common"));
        }
    }

    public void loadData() {
        // Reloads only when a dimension id is set and the cached record is missing or belongs to
        // another id; constructors that take an id leave the cached record null, so the first call
        // here fetches it.
        if (IDUtils.isNotNull(getDimensionId()) &&
                (getDimension() == null || !getDimensionId().equals(getDimension().getLong("id")))){
            setDimension(getDimension(getDimensionId()));
            this.entityNumber = getDimension().getString("membermodel");
            this.dimensionNumber = getDimension().getString("number");
            this.dimensionName = getDimension().getString("name");
            // The root member is the row in the member entity whose number equals the dimension
            // number within this model and dimension.
            QFBuilder builder = new QFBuilder();
            builder.add("model", "=", getModelId());
            builder.add("dimension", "=", getDimensionId());
            builder.add("number", "=", this.getDimensionNumber());
            rootMember = BusinessDataServiceHelper.loadSingleFromCache(entityNumber, "id", builder.toArray());
            // If no root row is found, rootMember becomes null but rootMemberId keeps its previous
            // value.
            if (rootMember != null) {
                rootMemberId = rootMember.getLong("id");
            }
        }
    }

    /******************自定义展示范围部分*****************************/
    /** 自定义的展现 */
    private List<String> cusRange = null;

    public void setCusRange(List<String> cusRange) {
        this.cusRange = cusRange;
    }

    public List<String> getCusRange() {
        return cusRange;
    }

    @JsonIgnore
    public abstract List<ComboItem> getRangeItems();

    /******************自定义展示范围部分结束*****************************/


    /** 选择范围是否锁定 */
    private boolean lockRangeSelect = false;

    public void setLockRangeSelect(boolean lockRangeSelect) {
        this.lockRangeSelect = lockRangeSelect;
    }

    public boolean isLockRangeSelect() {
        return lockRangeSelect;
    }


    /** 是否显示层级展开*/
    private boolean showLevel = false;

    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }
    public boolean isShowLevel() {
        return showLevel;
    }

    /** 是否显示排除 */
    private boolean showExclude = false;

    public void setShowExclude(boolean showExclude) {
        this.showExclude = showExclude;
    }
    public boolean isShowExclude() {
        return showExclude;
    }

    /** 排除的成员ID */
    private Set<Long> excludeMemberIds = null;

    public void setExcludeMemberIds(Set<Long> excludeMemberIds) {
        this.excludeMemberIds = excludeMemberIds;
    }
    public Set<Long> getExcludeMemberIds() {
        return excludeMemberIds;
    }

    /**
     * A null id per IDUtils is ignored; the set is created on first use, and duplicates collapse.
     */
    public void addExcludeMemberId(Long memberId){
        if (IDUtils.isNull(memberId)){
            return;
        }
        if (excludeMemberIds == null){
            excludeMemberIds = new HashSet<>();
        }
        excludeMemberIds.add(memberId);
    }

    /*** 是否显示子级 */
    private boolean showChildren = true;

    public void setShowChildren(boolean showChildren) {
        this.showChildren = showChildren;
    }
    public boolean isShowChildren() {
        return showChildren;
    }


    // 是否包含子成员
    private boolean includeChildren = true;

    public void setIncludeChildren(boolean includeChildren) {
        this.includeChildren = includeChildren;
    }
    public boolean isIncludeChildren() {
        // Turning off showChildren forces this to false regardless of includeChildren.
        if (!isShowChildren()){
            return false;
        }
        return includeChildren;
    }


    /** 根节点成员ID */
    private Long rootMemberId = null;

    public void setRootMemberId(Long rootMemberId) {
        this.rootMemberId = rootMemberId;
    }
    public Long getRootMemberId() {
        return rootMemberId;
    }

    /*** 是否展示自定义属性列  */
    private boolean showCustomPropertyColumn = true;
    public void setShowCustomPropertyColumn(boolean showCustomPropertyColumn) {
        this.showCustomPropertyColumn = showCustomPropertyColumn;
    }
    public boolean isShowCustomPropertyColumn() {
        return showCustomPropertyColumn;
    }


    public abstract String getCustomPropertyValueForm();
    /** 获取自定义属性编码 */
    public abstract String getCustomPropertyForm();


    /** 当前视图 */
    private Long viewId = null;

    public void setViewId(Long viewId) {
        // Any cached isView value is cleared whenever the view id changes.
        this.viewId = viewId;
        // 设置值之后需要重新获取
        isView = null;
    }

    public Long getViewId() {
        return viewId;
    }

    /***
     * 前端传递进来的viewNumber，和viewId 二选一
     * 未设置viewId时，根据viewNumber转换为viewId
     */
    private String viewNumber = null;
    public void setViewNumber(String viewNumber) {
        this.viewNumber = viewNumber;
        // Resolves the number to an id only when no view id is set yet, using the model cache, so
        // the model id and dimension number must already be set before this is called.
        if (IDUtils.isNull(viewId)){
            EpbsModelCache modelCache = EpbsModelCacheHelper.get(getModelId());
            ViewBean view = modelCache.getView(this.getDimensionNumber(),viewNumber);
            setViewId(view.getId());
        }
    }
    public String getViewNumber() {
        return viewNumber;
    }

    // 启用视图
    private boolean enableView = false;
    public void setEnableView(boolean enableView) {
        this.enableView = enableView;
    }
    public boolean isEnableView() {
        return enableView;
    }

    /** 默认范围的值 */
    private String defRangeValue = null;

    public void setDefRangeValue(String defRangeValue) {
        this.defRangeValue = defRangeValue;
    }

    public void setDefRangeValue(int defRangeValue) {
        this.defRangeValue = String.valueOf(defRangeValue);
    }

    public String getDefRangeValue() {
        return defRangeValue;
    }

    /** 指定实体*/
    private String returnClassName = null ;

    public void setReturnClassName(String returnClassName){
        this.returnClassName = returnClassName;
    }
    public String getReturnClassName(){
        return returnClassName;
    }


    // 是否返回全部数据
    private boolean returnAllData = false;
    /**
     * Plain flag; nothing in this class reads it.
     */
    public void setReturnAllData(boolean returnAllData) {
        this.returnAllData = returnAllData;
    }
    public boolean isReturnAllData() {
        return returnAllData;
    }

    /**
     * 返回选中行信息
     */
    @JsonIgnore
    public ListSelectedRowCollection selectedListRows(){
        // Always returns a collection, empty when nothing is selected; each row is keyed by member
        // id and, when a scope exists, carries it under "scope" in its data map.
        ListSelectedRowCollection rows = new ListSelectedRowCollection();
        Map<Long, Integer> _selectIds = getSelectedData();
        if (_selectIds  == null || _selectIds.isEmpty()) {
            return rows;
        }
        for (Map.Entry<Long, Integer> entry : _selectIds.entrySet()) {
            ListSelectedRow row = new ListSelectedRow(entry.getKey());
            if (entry.getValue() != null){
                Map<String,Object> dataMap = new HashMap<>();
                dataMap.put("scope",entry.getValue());
                row.setDataMap(dataMap);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * No-argument form leaves every field at its default; check and loadData can be used once ids
     * are set.
     */
    protected AbstractMemberF7Parameter() {
    }

    protected AbstractMemberF7Parameter(@NotNull Long modelId, @NotNull Long dimensionId) {
        this.modelId = modelId;
        // Looks the dimension up through the subclass and passes it to initBaseParam, which
        // rejects null; the transient dimension field itself is not stored here.
        this.initBaseParam(modelId, getDimension(dimensionId));
    }

    protected AbstractMemberF7Parameter(@NotNull Long modelId, @NotNull String dimensionNumber) {
        this.modelId = modelId;
        this.initBaseParam(modelId, getDimension(modelId,dimensionNumber));
    }

    protected AbstractMemberF7Parameter(@NotNull Long modelId, @NotNull DynamicObject dimension) {
        this.modelId = modelId;
        this.initBaseParam(modelId, dimension);
    }

    /**
     * Same as the record-based form, then records the requested return class name.
     */
    protected AbstractMemberF7Parameter(@NotNull Long modelId, @NotNull DynamicObject dimension,@NotNull String returnClassName) {
        this.modelId = modelId;
        this.initBaseParam(modelId, dimension);
        setReturnClassName(returnClassName);
    }

    public void initF8(){
        // Switches to range mode, shows leaves and keeps the tree uncut.
        setFunctionType(SHOW_RANGE);
        setShowLeaf(true);
        setCutTree(false);
    }

    protected abstract DynamicObject getDimension(@NotNull Long modelId, @NotNull String dimensionNumber);

    protected abstract DynamicObject getDimension(@NotNull Long dimensionId);

    /** 根据对应的参数进行维度信息初始化 */
    protected void initBaseParam(@NotNull Long modelId,DynamicObject dimension){
        // A null dimension is rejected with a localized business exception before any field is
        // changed.
        if (dimension == null){
            throw new KDBizException(ResManager.loadKDString("维度信息不能为空","AbstractMemberF7Parameter_3","epm-epbs-common"));
        }
        this.setModelId(modelId);
        initDimensionInfo(dimension);
    }

    /*** 根据维度ID进行数据初始化 */
    public void initDimensionInfo(long dimensionId) {
        // Unlike the constructors, this overload also caches the dimension record, so loadData
        // will not reload it for the same id.
        DynamicObject dimension = getDimension(dimensionId);
        setDimension(dimension);
        initDimensionInfo(dimension);
    }

    /** 根据维度信息进行初始化 */
    public void initDimensionInfo(DynamicObject dimension) {
        // Expects a non-null record with id, number, name and membermodel; membermodel becomes the
        // member entity number.
        this.setDimensionId(dimension.getLong("id"));
        this.setDimensionNumber(dimension.getString("number"));
        this.setDimensionName(dimension.getString("name"));
        this.setEntityNumber(dimension.getString("membermodel"));
    }

    /** 是否视图成员 */
    public abstract boolean isView();

    /** 元数据表单 */
    public abstract String getF7FormId();

    /*** 旧版成员列表  */
    public abstract String getF8FormId();

    /**
     * Cleared to null by setViewId.
     */
    protected Boolean isView = null;

    public String getF8FloatFormId(){
        // Empty by default; subclasses may return a form id.
        return StringUtils.EMPTY;
    }

    /** 视图表单 */
    public String getViewMemberFormId(){
        return StringUtils.EMPTY;
    }


    /** 视图标识 */
    private String viewSign = null;

    /*** 成员ID筛选  */
    private List<Long> viewFilterList;
    public void setViewSign(String viewSign) {
        this.viewSign = viewSign;
    }

    public String getViewSign() {
        return viewSign;
    }

    public List<Long> getViewFilterList() {
        return viewFilterList;
    }

    public void setViewFilterList(List<Long> viewFilterList) {
        this.viewFilterList = viewFilterList;
    }

    /** 支持浮动 */
    private boolean isFloat = true;
    //浮动节点支持新增
    private boolean isFloatAddNew = false;
    private Long floatParentId = null;

    public void setFloat(boolean aFloat) {
        isFloat = aFloat;
    }

    public boolean isFloat() {
        return isFloat;
    }

    public void setFloatAddNew(boolean floatAddNew) {
        isFloatAddNew = floatAddNew;
    }

    public boolean isFloatAddNew() {
        return isFloatAddNew ;
    }

    public void setFloatParentId(Long floatParentId) {
        this.floatParentId = floatParentId;
    }

    public Long getFloatParentId() {
        return floatParentId;
    }

    /** 切换视图时，清除已选择的内容 */
    private boolean clearSelectWhenChangeView = true;

    public boolean isClearSelectWhenChangeView() {
        return clearSelectWhenChangeView;
    }

    public void setClearSelectWhenChangeView(boolean clearSelectWhenChangeView) {
        this.clearSelectWhenChangeView = clearSelectWhenChangeView;
    }

    /** 新返回的参数 */
    public boolean isNewReturn(){
        // Defaults to false; subclasses may override it.
        return false;
    }
}
