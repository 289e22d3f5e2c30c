/*
 * Holds one dimension of a model with its short number, type id, built-in flag, sort number,
 * description and reference fields. The member tree model is not stored; it is looked up from the
 * dimension type cache on each call.
 */
package kd.epm.epbs.common.model.bean;

import kd.bos.dataentity.entity.ILocaleString;
import kd.epm.epbs.common.model.cache.DimTypeCacheHelper;

/**
 * <h1> 维度 </h1>
 */
public class DimensionBean extends BaseBean {

    /**
     * 短编码
     */
    private String shortNumber;

    /**
     * 维度类型ID
     * {@link DimTypeBean#getId()}
     */
    private long dimTypeId;

    /**
     * 是否系统内置
     */
    private boolean isSysDimension;

    /**
     * 排序号
     */
    private int dseq;

    /**
     * 描述
     */
    private ILocaleString desc;

    private Integer refType;

    private Long refId;


    public Integer getRefType() {
        return refType;
    }

    public void setRefType(Integer refType) {
        this.refType = refType;
    }

    public Long getRefId() {
        return refId;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    /**
     * 维度成员树的模型，取自维度类型
     */
    public String getMemberTreemodel() {
        // Each call goes through DimTypeCacheHelper, so the dimension type with this dimTypeId
        // must be present in that cache.
        return DimTypeCacheHelper.get().getDimTypeById(dimTypeId).getMemberTreemodel();
    }

    public String getShortNumber() {
        return shortNumber;
    }

    protected void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public long getDimTypeId() {
        return dimTypeId;
    }

    /**
     * The Long argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    protected void setDimTypeId(Long dimTypeId) {
        this.dimTypeId = dimTypeId;
    }

    public boolean isSysDimension() {
        return isSysDimension;
    }

    protected void setSysDimension(boolean sysDimension) {
        isSysDimension = sysDimension;
    }

    /**
     * Appends "None" to the short number, for example "E" gives "ENone".
     */
    public String getNoneMemberNumber() {
        return shortNumber + "None";
    }

    /**
     * Returns the text for the current locale, falls back to the value stored under the "GLang"
     * key, and returns null when no description was set.
     */
    public String getDesc() {
        if (desc != null) {
            String localeValue = desc.getLocaleValue();
            if (localeValue == null) {
                return (String) desc.get("GLang");
            }
            return localeValue;
        }
        return null;
    }

    protected void setDesc(ILocaleString desc) {
        this.desc = desc;
    }

    public int getDseq() {
        return dseq;
    }

    public void setDseq(int dseq) {
        this.dseq = dseq;
    }
}
