/*
 * Represents one node of a dimension member tree. Tree-level data such as parent, view, level and
 * long number is stored here, while source type, description, data type and preset flag are read
 * from the linked base member. Children and extension data start as mutable collections that
 * MemberFactory later swaps for read-only views. The getAllChildren family walks the child lists
 * recursively, and getName can complete a missing current-language name by querying the dimension
 * type's member tree model.
 */
package kd.epm.epbs.common.model.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.lang.Lang;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.enums.DataTypeEnum;
import kd.epm.epbs.common.enums.model.AggoprtEnum;
import kd.epm.epbs.common.enums.model.MemberSourceTypeEnum;

/**
 * <h1> 树成员 </h1>
 */
public class MemberBean extends BaseBean {

    /**
     * MemberFactory matches this against ids in the same view; when no member there has this id,
     * the node has no parent in its tree.
     */
    private long parentId;
    /** 显示编码 */
    private String showNumber;
    /**
     * 聚合操作
     * {@link #getAggoprt()}
     */
    private AggoprtEnum aggoprt;
    /** 层次 */
    private int level;
    /**
     * 长编码
     * {@link #getLongNumber()}
     */
    private String longNumber;
    /**
     * 视图
     * {@link #getViewId()}
     */
    private long viewId;

    /** 是否有效 */
    private boolean enable;

    /**
     * Stays null when the factory finds no base member for the row; the delegating getters then
     * throw NullPointerException.
     */
    private BaseMemberBean baseMemberBean;

    /** 是否是标准年，只有成员类型为年的时候才有 */
    private boolean isStandardYear;

    /** 版本类型，只有成员类型为版本的时候才有 */
    private String versionType;

    /**
     * Supplies the entity that getName queries for a missing name.
     */
    private DimTypeBean dimTypeBean;

    /** 子成员 */
    private List<MemberBean> children = new ArrayList<>(10);

    /** 扩展数据 */
    private Map<String, Object> extData = new HashMap<>(16);

    public long getParentId() {
        return parentId;
    }

    protected void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getShowNumber() {
        return showNumber;
    }

    protected void setShowNumber(String showNumber) {
        this.showNumber = showNumber;
    }

    public BaseMemberBean getBaseMemberBean() {
        return baseMemberBean;
    }

    protected void setBaseMemberBean(BaseMemberBean baseMemberBean) {
        this.baseMemberBean = baseMemberBean;
    }

    public MemberSourceTypeEnum getSourceType() {
        return baseMemberBean.getSourceType();
    }

    public String getDesc() {
        return baseMemberBean.getDesc();
    }

    public DataTypeEnum getDataType() {
        return baseMemberBean.getDataType();
    }

    public List<MemberBean> getChildren() {
        return children;
    }

    protected void setChildren(List<MemberBean> children) {
        this.children = children;
    }

    protected void setExtData(Map<String, Object> extData) {
        this.extData = extData;
    }

    protected void addChildren(MemberBean memberBean) {
        this.children.add(memberBean);
    }

    /**
     * A node counts as a leaf when its child list is empty, whatever its level.
     */
    public boolean isLeaf() {
        return this.children.isEmpty();
    }

    public AggoprtEnum getAggoprt() {
        return aggoprt;
    }

    protected void setAggoprt(AggoprtEnum aggoprt) {
        this.aggoprt = aggoprt;
    }

    public int getLevel() {
        return level;
    }

    protected void setLevel(int level) {
        this.level = level;
    }

    public String getLongNumber() {
        return longNumber;
    }

    protected void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    public Map<String, Object> getExtData() {
        return extData;
    }

    public void setExtData(String key, Object data) {
        this.extData.put(key, data);
    }

    public boolean isPreset() {
        return baseMemberBean.isPreset();
    }

    public boolean isEnable() {
        return enable;
    }

    protected void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isStandardYear() {
        return isStandardYear;
    }

    public void setStandardYear(boolean standardYear) {
        isStandardYear = standardYear;
    }

    protected DimTypeBean getDimTypeBean() {
        return dimTypeBean;
    }

    public void setDimTypeBean(DimTypeBean dimTypeBean) {
        this.dimTypeBean = dimTypeBean;
    }

    /**
     * 获取所有子孙成员中的叶子成员
     * @return memberBeans
     */
    public List<MemberBean> getAllChildrenOnlyLeaf() {
        return getAllChildren().stream().filter(MemberBean::isLeaf).collect(Collectors.toList());
    }

    /**
     * 获取所有子孙成员中的非叶子成员
     * @return memberBeans
     */
    public List<MemberBean> getAllChildrenOnlyNotLeaf() {
        return getAllChildren().stream().filter(o-> !o.isLeaf()).collect(Collectors.toList());
    }

    /**
     * 获取所有子成员包括子成员、子成员的子成员
     * @return memberBeans
     */
    public List<MemberBean> getAllChildren() {
        // Lists all direct children first, then appends each child's own descendants in turn; for
        // example A with children B and C, where B has child D, yields [B, C, D].
        List<MemberBean> children = getChildren();
        List<MemberBean> result = new ArrayList<>(children);
        for (MemberBean child : children) {
            result.addAll(child.getAllChildren());
        }
        return result;
    }

    public long getViewId() {
        return viewId;
    }

    protected void setViewId(long viewId) {
        this.viewId = viewId;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    @Override
    public ILocaleString getName() {
        // A missing name yields a new empty LocaleString that is not stored on the bean.
        ILocaleString name = super.getName();
        if (name == null) {
            return new LocaleString();
        }
        // The member tree model is queried by this id only when the current language has no value;
        // a null result leaves the entry absent, so the query repeats on the next call.
        name.computeIfAbsent(Lang.get().name(), k->{
            DynamicObject dynamicObject = QueryServiceHelper.queryOne(dimTypeBean.getMemberTreemodel(), "name", new QFilter("id", "=", getId()).toArray());
            if (dynamicObject != null) {
                return dynamicObject.getString("name");
            }
            return null;
        });
        // The returned object is the bean's own name, now holding any value the query added.
        return name;
    }
}
