/*
 * Describes one property: its type, time type and scope, the ids of a base data, enum, referenced
 * dimension and business model, and three lookup maps. The same PropValueBeans can be indexed
 * twice, by number in propValueBeanMap and by id in propValueBeanIdMap, and each getPropValue
 * overload reads one of them. The setters are protected, so only this package or subclasses fill
 * the bean.
 */
package kd.epm.epbs.common.model.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.epm.epbs.common.enums.model.PropScopeEnum;
import kd.epm.epbs.common.enums.model.PropTimeTypeEnum;
import kd.epm.epbs.common.enums.model.PropTypeEnum;

/**
 * <h1> 属性 </h1>
 */
public class PropBean extends BaseBean {

    /**
     * 属性的类型
     * {@link #getPropType()}
     */
    private PropTypeEnum propType;

    /**
     * 属性时间类型
     * {@link #getPropTimeType()}
     */
    private PropTimeTypeEnum propTimeType;

    /**
     * 属性的范围
     * {@link #getPropScope()}
     */
    private PropScopeEnum propScope;


    /**
     * 属性为基础资料的ID
     * {@link #getBaseDataId()}
     */
    private long baseDataId;

    /**
     * 属性为枚举的ID
     * {@link #getEnumId()}
     */
    private long enumId;

    /**
     * 属性为成员对应的维度ID
     * {@link #getRefDimensionId()}
     */
    private long refDimensionId;

    /**
     * 属性对应的业务模型ID
     * {@link #getBizModelId()}
     */
    private long bizModelId;

    /**
     * 枚举值对象集合 map的key值为属性值的编码
     * {@link #getPropValueBeanMap()}
     */
    private Map<String, PropValueBean> propValueBeanMap = new HashMap<>(16);

    /**
     * 枚举值对象集合 map的key值为属性值的ID
     * {@link #getPropValueBeanIdMap()}
     */
    private Map<Long, PropValueBean> propValueBeanIdMap = new HashMap<>(16);

    /**
     * 成员属性值
     */
    private Map<String, List<MemberPropBean>> memberPropBeanMap = new HashMap<>(16);

    public PropTypeEnum getPropType() {
        return propType;
    }

    protected void setPropType(PropTypeEnum propType) {
        this.propType = propType;
    }

    public PropTimeTypeEnum getPropTimeType() {
        return propTimeType;
    }

    protected void setPropTimeType(PropTimeTypeEnum propTimeType) {
        this.propTimeType = propTimeType;
    }

    public PropScopeEnum getPropScope() {
        return propScope;
    }

    protected void setPropScope(PropScopeEnum propScope) {
        this.propScope = propScope;
    }

    public long getBaseDataId() {
        return baseDataId;
    }

    protected void setBaseDataId(long baseDataId) {
        this.baseDataId = baseDataId;
    }

    public long getEnumId() {
        return enumId;
    }

    protected void setEnumId(long enumId) {
        this.enumId = enumId;
    }

    public long getRefDimensionId() {
        return refDimensionId;
    }

    protected void setRefDimensionId(long refDimensionId) {
        this.refDimensionId = refDimensionId;
    }

    public long getBizModelId() {
        return bizModelId;
    }

    protected void setBizModelId(long bizModelId) {
        this.bizModelId = bizModelId;
    }

    /**
     * Returns the live map, so changes made by a caller show in later getPropValue(String) calls.
     */
    public Map<String, PropValueBean> getPropValueBeanMap() {
        return propValueBeanMap;
    }

    /**
     * Each setter replaces one index only; nothing here keeps the number map and the id map in
     * step.
     */
    protected void setPropValueBeanMap(Map<String, PropValueBean> propValueBeanMap) {
        this.propValueBeanMap = propValueBeanMap;
    }

    /**
     * The key is a string and each value a list, so one key may carry several member property
     * values.
     */
    public Map<String, List<MemberPropBean>> getMemberPropBeanMap() {
        return memberPropBeanMap;
    }

    protected void setMemberPropBeanMap(Map<String, List<MemberPropBean>> memberPropBeanMap) {
        this.memberPropBeanMap = memberPropBeanMap;
    }

    /**
     * Returns the live id index that getPropValue(Long) reads.
     */
    public Map<Long, PropValueBean> getPropValueBeanIdMap() {
        return propValueBeanIdMap;
    }

    protected void setPropValueBeanIdMap(Map<Long, PropValueBean> propValueBeanIdMap) {
        this.propValueBeanIdMap = propValueBeanIdMap;
    }

    /**
     * Looks up by id in propValueBeanIdMap; an id with no entry gives null.
     */
    public PropValueBean getPropValue(Long id) {
        return propValueBeanIdMap.get(id);
    }

    /**
     * Looks up by number in propValueBeanMap; a String argument selects this overload and a Long
     * argument the other.
     */
    public PropValueBean getPropValue(String number) {
        return propValueBeanMap.get(number);
    }
}
