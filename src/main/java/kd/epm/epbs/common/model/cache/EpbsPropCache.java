/*
 * Caches, for one model and dimension, the dimension's properties with their option values and
 * member links, and answers lookups by property, value and member. init loads everything from
 * PropFactory and builds secondary indexes by property number, by value id across all properties,
 * and from member id to its property links. The member-finding getMembers overloads resolve a
 * property and value to stored member links, then ask EpbsMemberCache to map those base member ids
 * to members of a chosen view. init must be called before lookups, since the member cache lookups
 * use the ids it stores.
 */
package kd.epm.epbs.common.model.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.epm.epbs.common.enums.model.PropTypeEnum;
import kd.epm.epbs.common.model.bean.MemberBean;
import kd.epm.epbs.common.model.bean.MemberPropBean;
import kd.epm.epbs.common.model.bean.PropBean;
import kd.epm.epbs.common.model.bean.PropFactory;
import kd.epm.epbs.common.model.bean.PropValueBean;

/**
 * @description 成员属性、属性值缓存类
 */
public class EpbsPropCache {
	private long modelId;

	private long dimensionId;

	/**
	 * PropBeanMap<属性id,属性Bean>
	 */
	private Map<Long, PropBean> propMap;

	/**
	 * PropBeanMap<属性编码, 属性Bean>
	 */
	private Map<String, PropBean> propNumberMap;
	/**
	 * 属性值缓存
	 * Map<属性值id, 属性值Bean>
	 */
	private Map<Long, PropValueBean> propValueMap;

	/**
	 * 成员的属性列表
	 * Map<成员id, 成员属性列表>
	 */
	private Map<Long, List<MemberPropBean>> membrePropMap;

	public EpbsPropCache() {
		// Starts with empty maps; init replaces the property map and fills the other three.
		propMap = new LinkedHashMap<>(16);
		propNumberMap = new LinkedHashMap<>(16);
		propValueMap = new LinkedHashMap<>(16);
		membrePropMap = new LinkedHashMap<>(16);
	}

	public void init(long modelId, long dimensionId) {
		this.modelId = modelId;
		this.dimensionId = dimensionId;

		PropFactory factory = new PropFactory();
		propMap = factory.queryBeanMap(modelId, dimensionId);
		for (PropBean propBean : propMap.values()) {
			Map<String, List<MemberPropBean>> memberPropBeanMap = propBean.getMemberPropBeanMap();
			for (List<MemberPropBean> memberPropBeanList : memberPropBeanMap.values()) {
				for (MemberPropBean memberPropBean : memberPropBeanList) {
					// Inverts each property's value-to-members map into member id to links, so one
					// member collects links from every property and value it holds.
					List<MemberPropBean> memberPropBeans = membrePropMap.computeIfAbsent(memberPropBean.getMemberId(), k -> new ArrayList<>(10));
					memberPropBeans.add(memberPropBean);

				}
			}
			// Value ids from all properties go into one map, so a value is found by id without
			// knowing its property.
			propValueMap.putAll(propBean.getPropValueBeanIdMap());
			propNumberMap.put(propBean.getNumber(), propBean);
		}
		propNumberMap = Collections.unmodifiableMap(propNumberMap);
		membrePropMap = Collections.unmodifiableMap(membrePropMap);
	}

	public Collection<PropBean> getProps() {
		return propMap.values();
	}

	/**
	 * 根据id返回属性
	 * @param propId
	 * @return
	 */
	public PropBean getProp(long propId) {
		return propMap.get(propId);
	}
	public PropBean getProp(String number) {
		return propNumberMap.get(number);
	}

	/**
	 * 根据id返回属性值
	 * @param propValueId
	 * @return
	 */
	public PropValueBean getPropValue(long propValueId) {
		return propValueMap.get(propValueId);
	}

	/**
	 * 根据成员id获取成员的属性列表
	 * @param memberId
	 * @return
	 */
	public List<MemberPropBean> getMemberPropList(long memberId) {
		EpbsMemberCache memberCache = EpbsMemberCacheHelper.get(modelId, dimensionId);
		MemberBean member = memberCache.getMember(memberId);
		if (member == null) {
			return new ArrayList<>(10);
		}
		// The member is first mapped to its base member, so members of any view share one property
		// list. A known member with no properties gets an empty list, as an unknown member does.
		return membrePropMap.getOrDefault(member.getBaseMemberBean().getId(), new ArrayList<>(10));
	}

	/**
	 * 根据当前属性和属性值，获取成员列表, 仅适用于没有属性值的属性，或属性值为文本的属性
	 * @param propNumber
	 * @param propValue
	 * @return
	 */
	@Deprecated
	public List<MemberBean> getMembers(String propNumber, String propValue) {
		return getMembers(propNumber, propValue, 0);
	}


	/**
	 * 根据当前属性和属性值，当前视图维度，获取成员列表
	 * @param propId
	 * @param propValue
	 * @param viewId
	 * @return
	 */
	public List<MemberBean> getMembers(long propId, String propValue, long viewId) {
		PropBean prop = getProp(propId);
		return getMembers(prop, propValue, viewId);
	}

	/**
	 * 根据当前属性和属性值，当前视图维度，获取成员列表
	 * @param propNumber
	 * @param propValue
	 * @param viewId
	 * @return
	 */
	public List<MemberBean> getMembers(String propNumber, String propValue, long viewId) {
		PropBean prop = getProp(propNumber);
		return getMembers(prop, propValue, viewId);
	}

	/**
	 * 根据当前属性值，当前视图维度，获取成员列表
	 * @param propValueId
	 * @param viewId
	 * @return
	 */
	public List<MemberBean> getMembers(long propValueId, long viewId) {
		PropValueBean propValue = getPropValue(propValueId);
		if (propValue == null) {
			return new ArrayList<>(10);
		}
		PropBean prop = getProp(propValue.getPropId());
		return getMembers(prop, propValueId, viewId);
	}


	private List<MemberBean> getMembers(PropBean prop, String propValue, long viewId) {
		List<MemberPropBean> memberPropBeans = new ArrayList<>(10);

		if (prop != null) {

			PropTypeEnum propType = prop.getPropType();
			// For a property with option values, the text is read as an option number and replaced
			// by that option's id as text, since member links for such properties are keyed by
			// value id; e.g. option number A with id 123 becomes key 123. An unmatched number is
			// used as given.
			if (propType.isHasPropValue()) {
				// 有选项属性通过编码取
				PropValueBean propValueBean = prop.getPropValueBeanMap().get(propValue);
				if (propValueBean != null) {
					propValue = String.valueOf(propValueBean.getId());
				}
			}

			// A missing key leaves null, which the list overload turns into an empty list; an
			// unknown property also gives an empty list.
			memberPropBeans = prop.getMemberPropBeanMap().get(propValue);
		}

		return getMembers(memberPropBeans, viewId);
	}

	private List<MemberBean> getMembers(PropBean prop, long propValueId, long viewId) {
		if (prop == null) {
			return new ArrayList<>(10);
		}

		// Member links are keyed by the value id written as text.
		List<MemberPropBean> memberPropBeans = prop.getMemberPropBeanMap().get(String.valueOf(propValueId));
		return getMembers(memberPropBeans, viewId);
	}
	private List<MemberBean> getMembers(List<MemberPropBean> memberPropBeans, long viewId) {
		if (memberPropBeans != null) {
			// The stored member ids are base member ids; the member cache maps them to the
			// matching members of the requested view.
			List<Long> baseMemberIds = memberPropBeans.stream().map(MemberPropBean::getMemberId).collect(Collectors.toList());
			EpbsMemberCache memberCache = EpbsMemberCacheHelper.get(modelId, dimensionId);
			return memberCache.getMembersByBaseMemberIds(baseMemberIds, viewId);
		} else {
			return new ArrayList<>(10);
		}
	}


}
