/*
 * Describes one member range, meaning a base member in a model dimension and view plus a range
 * type, or, in custom mode, a property number and value. It answers questions about which members
 * fall inside it. Constructors look up the member and view beans through EpbsThreadCache to fill
 * in the missing numbers, ids, long number and parent id. Each of the four range methods picks an
 * IRangeControl from RangeControlStrategy by rangeEnum and hands this object to it. genKey
 * produces the key under which those strategies cache their results.
 */
package kd.epm.epbs.common.member.range;

import java.util.Set;
import java.util.function.Consumer;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.cache.EpbsThreadCache;
import kd.epm.epbs.common.enums.RangeEnum;
import kd.epm.epbs.common.member.range.strategy.IRangeControl;
import kd.epm.epbs.common.member.range.strategy.RangeControlStrategy;
import kd.epm.epbs.common.member.range.strategy.SimpleItem;
import kd.epm.epbs.common.model.bean.MemberBean;
import kd.epm.epbs.common.model.bean.ViewBean;

/**
 * 成员范围项
 */
public class MemberRangeItem implements IMemberRangeItem {

    /** 数据模型 **/
    private long modelId;
    /** 维度 **/
    private String dimNum;

    /** 视图 **/
    private String viewNum;
    /**
     * Used only in custom mode, where propNumber together with memNum selects members by property
     * value rather than by tree position.
     */
    private String propNumber;
    /** 基准成员 **/
    private String memNum;
    /** 视图对应id **/
    private long viewId;
    /** 基准成员 **/
    private long memberId;
    /** 范围类型 **/
    private RangeEnum rangeEnum;

    /** 成员权限范围类型 true-自定义，false-集中型 */
    private boolean isCustom = false;

	/**
	 * Stored and returned by the accessors only; the range lookups and filters here never read it.
	 */
	private boolean isApply = true;

    /** 基准成员长编码 **/
    private String mLongNum;

    /**
     * Taken from the member bean; the peer-range strategies filter on "parent" equal to this
     * value.
     */
    private long parentId;

    /**
	 * 
	 * @param modelId
	 * @param dimNum
	 * @param viewNum
	 * @param memNum
	 * @param rangeEnum 
	 * @param isApply 是否采用
	 */
    public MemberRangeItem(long modelId, String dimNum, String viewNum, String memNum,
							RangeEnum rangeEnum, boolean isApply) {
		this.modelId = modelId;
		this.dimNum = dimNum;
		this.viewNum = viewNum;
        this.memNum = memNum;
        this.rangeEnum = rangeEnum;
        this.isApply = isApply;

		// If the bean is found, memNum is replaced by the bean's number and memberId, mLongNum and
		// parentId are filled. If it is not found, those stay 0 or null and the descendant filters
		// get "null!%".
		initMemberBean(EpbsThreadCache.findMemberBeanByNum(modelId, dimNum, viewNum, memNum));

		// Fills viewId, which the standard filter and genKey both use; a missing view leaves
		// viewId at 0.
		initViewBean(EpbsThreadCache.findViewBeanByNum(modelId, dimNum, viewNum));
		isCustom = false;
	}

    /**
     * Id-based variant: the numbers come from the beans, and memNum stays null when the member is
     * not found.
     */
    public MemberRangeItem(long modelId, String dimNum, long viewId, long memberId,
							RangeEnum rangeEnum, boolean isApply) {

		this.modelId = modelId;
		this.dimNum = dimNum;
		this.viewId = viewId;
        this.memberId = memberId;
		this.rangeEnum = rangeEnum;
		this.isCustom = false;
		this.isApply = isApply;
		initMemberBean(EpbsThreadCache.findMemberBeanById(modelId, dimNum, memberId));

		initViewBean(EpbsThreadCache.findViewBeanById(modelId, viewId));
	}

    /**
	 * 
	 * @param modelId
	 * @param dimNum
	 * @param viewNum
	 * @param propNum 属性编码
	 * @param memNum  成员编码
	 * @param rangeEnum 
	 * @param isApply 是否采用
	 */
	public MemberRangeItem(long modelId, String dimNum, String viewNum, String propNum, String memNum,
						   RangeEnum rangeEnum, boolean isApply) {
		// No member lookup happens here, so memberId, mLongNum and parentId stay 0 or null; genKey
		// uses propNumber and memNum instead of them.
		this.modelId = modelId;
		this.dimNum = dimNum;
		this.viewNum = viewNum;
		this.propNumber = propNum;
		this.memNum = memNum;
		this.rangeEnum = rangeEnum;
        this.isApply = isApply;
		isCustom = true;

        initViewBean(EpbsThreadCache.findViewBeanByNum(modelId, dimNum, viewNum));
    }

    /**
	 * 初始化视图
	 * @param viewBean
	 */
    private final void initViewBean(ViewBean viewBean) {
        // A null bean leaves viewNum as passed and viewId as it was (0 for the by-number
        // constructor).
        if (viewBean != null) {
            this.viewNum = viewBean.getNumber();
            this.viewId = viewBean.getId();
        }
    }

    /**
	 * 初始化成员
	 * @param bean
	 */
    private final void initMemberBean(MemberBean bean) {
        if (bean != null) {
            this.memNum = bean.getNumber();
			this.mLongNum = bean.getLongNumber();
			this.parentId = bean.getParentId();
			this.memberId = bean.getId();
        }
    }

    /**
	 * 
	 * 
	 * 范围内的成员
	 * 
	 */
    @Override
    public void matchItems(Consumer<SimpleItem> m) {
        // A strategy is looked up on every call, even in custom mode, so rangeEnum must be a
        // supported, non-null value or getContolByRange throws.
        IRangeControl rangeControl = RangeControlStrategy.getContolByRange(getRangeEnum());
		rangeControl.matchItems(this, m);
    }

    /**
	 * 
	 * 
	 * 范围的过滤条件
	 * 
	 */
    @Override
    public QFilter buildFilterByScope() {
        IRangeControl rangeControl = RangeControlStrategy.getContolByRange(getRangeEnum());
		return rangeControl.buildFilterByScope(this);
    }

    /**
	 * 
	 * 实现接口
	 * 
	 * @return
	 */
    @Override
    public Set<String> getMemberNums() {
        IRangeControl rangeControl = RangeControlStrategy.getContolByRange(getRangeEnum());
		// The returned set comes from a shared cache keyed by genKey(null), so callers should only
		// read it.
		return rangeControl.matchItem4UnmodifiableSet(this);
    }

    @Override
    public boolean isMatch(long memberId) {
        IRangeControl rangeControl = RangeControlStrategy.getContolByRange(getRangeEnum());
        // Delegates to a per-thread id cache keyed by genKey(null); the first call for a key loads
        // every matching member.
        return rangeControl.isMatchPermission(this, memberId);
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public String getDimNum() {
        return dimNum;
    }

    public void setDimNum(String dimNum) {
        this.dimNum = dimNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getMemNum() {
        return memNum;
    }

    public void setMemNum(String memNum) {
        this.memNum = memNum;
    }

    public long getViewId() {
        return viewId;
    }

    public void setViewId(long viewId) {
        this.viewId = viewId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public RangeEnum getRangeEnum() {
        return rangeEnum;
    }

    /**
     * Changing rangeEnum, or any field used by genKey, after lookups have run gives a new cache
     * key, so earlier cached results are no longer consulted.
     */
    public void setRangeEnum(RangeEnum rangeEnum) {
        this.rangeEnum = rangeEnum;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

	public boolean isApply() {
		return isApply;
	}

	public void setApply(boolean apply) {
		isApply = apply;
	}

	public String getLongNum() {
		return mLongNum;
	}

	public String getPropNumber() {
		return propNumber;
	}

	public void setPropNumber(String propNumber) {
		this.propNumber = propNumber;
	}

	public long getParentId() {
		return this.parentId;
    }

	public void setParentId(long parentId) {
		this.parentId = parentId;
    }

	/**
	 * 
	 * 生成key，唯一标识
	 * 
	 * @return
	 */
	public String genKey(Object cpId) {
		// Parts are joined without separators. For example, model 5, view 7, member 9, a
		// non-custom item and cpId null give "579", then rangeEnum's string form, then
		// "falsenull".
		StringBuilder sb = new StringBuilder();
		sb.append(modelId).append(viewId);
		if (isCustom) {
			sb.append(propNumber).append(memNum);
		} else {
			sb.append(memberId).append(rangeEnum);
		}
		sb.append(isCustom).append(cpId);
		return sb.toString();
	}
}
