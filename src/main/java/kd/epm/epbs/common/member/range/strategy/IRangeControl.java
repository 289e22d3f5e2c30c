/*
 * Defines the per-range strategy. Each implementation supplies only the member condition, and the
 * default methods build on it. matchItems loads the matching members from the property or member
 * caches and memoises them per thread. matchItem4UnmodifiableSet and isMatchPermission derive
 * number and id sets from matchItems and cache those too. buildFilterByScope wraps the strategy's
 * condition with model and view conditions, or uses an id list in custom mode.
 */
package kd.epm.epbs.common.member.range.strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.cache.ThreadCache;
import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;
import kd.epm.epbs.common.model.bean.BaseBean;
import kd.epm.epbs.common.model.bean.MemberBean;
import kd.epm.epbs.common.model.cache.EpbsMemberCache;
import kd.epm.epbs.common.model.cache.EpbsMemberCacheHelper;
import kd.epm.epbs.common.model.cache.EpbsPropCache;
import kd.epm.epbs.common.model.cache.EpbsPropCacheHelper;

import org.apache.commons.collections4.CollectionUtils;

public interface IRangeControl {

    /** 抽象 */

    /**
	 * 
	 * @param rangeItem
	 * @return  QFilter
	 */
    QFilter buildMemberQfilterByScope(MemberRangeItem rangeItem);

    /**
     * The supplier runs only on a per-thread cache miss for genKey(null). Custom items take
     * members by property, value and view; standard items ask the member cache for memberId under
     * rangeEnum, so buildMemberQfilterByScope plays no part here. Null beans are skipped.
     */
    default void matchItems(MemberRangeItem rangeItem, Consumer<SimpleItem> m) {
		List<SimpleItem> simpleItems = PermControlCacheHelper.matchItems(rangeItem, () -> {
			List<SimpleItem> itemList = new ArrayList<>(16);
			if (rangeItem.isCustom()) {
				EpbsPropCache propCache = EpbsPropCacheHelper.get(rangeItem.getModelId(), rangeItem.getDimNum());
				List<MemberBean> memberBeans = propCache.getMembers(rangeItem.getPropNumber(), rangeItem.getMemNum(), rangeItem.getViewId());
				memberBeans.forEach(s -> {
					if (s != null) {
						itemList.add(new SimpleItem(s.getId(), s.getNumber()));
					}
				});
			} else {
				EpbsMemberCache memberCache = EpbsMemberCacheHelper.get(rangeItem.getModelId(), rangeItem.getDimNum());
				List<MemberBean> memberBeans = memberCache.getMembers(rangeItem.getMemberId(), rangeItem.getRangeEnum());
				memberBeans.forEach(s -> {
					if (s != null) {
						itemList.add(new SimpleItem(s.getId(), s.getNumber()));
					}
				});
			}
			return itemList;
		});
		// An empty or null list means the consumer is never called.
		if (CollectionUtils.isNotEmpty(simpleItems)) {
			simpleItems.forEach(m);
		}
	}

    /**
	 * 匹配的集合,仅用于判断，不做修改
	 * 
	 * @param rangeItem
	 * @return
	 */
	default Set<String> matchItem4UnmodifiableSet(MemberRangeItem rangeItem) {
		// The number set is kept in the global common cache under the same key, so it is shared
		// across calls and must not be modified.
		return PermControlCacheHelper.matchItemSets(rangeItem, () -> {
			Set<String> members = new HashSet<>(16);
			matchItems(rangeItem, s -> {
				members.add(s.getNumber());
			});
			return members;
		});
	}

    default boolean isMatchPermission(MemberRangeItem rangeItem, long memberId) {
		// A per-thread map from range key to matching ids; the first call for a key runs
		// matchItems and stores the full id set.
		Map<String, Set<Long>> map = (Map<String, Set<Long>>) ThreadCache.get("matchCache",
				() -> new HashMap<String, Set<Long>>());
		String cacheKey = rangeItem.genKey(null);
		if (!map.containsKey(cacheKey)) {
			Set<Long> ids = new HashSet<>(16);
			this.matchItems(rangeItem, s -> ids.add(s.getId()));
			map.put(cacheKey, ids);
		}
		// For example, if the range's ids are {9, 12}, memberId 12 gives true and memberId 3 gives
		// false.
		return map.get(cacheKey).contains(memberId);
	}

    /**
	 * 按模型、视图及范围构建成员过滤条件
	 * 
	 * @param rangeItem
	 * @return
	 */
	default QFilter buildFilterByScope(MemberRangeItem rangeItem) {
		if (rangeItem.isCustom()) {
			return buildCusQFilterByScope(rangeItem);
		} else {
			// For ALL with model 5, view 7 and member 9, this gives model=5 and view=7 and
			// (longnumber like L!% or id=9).
			QFilter qFilter = new QFilter("model", "=", rangeItem.getModelId());
			qFilter.and("view", "=", rangeItem.getViewId());
			qFilter.and(this.buildMemberQfilterByScope(rangeItem));
			return qFilter;
		}

	}

    /**
     * Unlike the standard path, no model or view condition is added; the ids already come from a
     * cache scoped by model, dimension and view.
     */
    default QFilter buildCusQFilterByScope(MemberRangeItem rangeItem) {
		EpbsPropCache propCache = EpbsPropCacheHelper.get(rangeItem.getModelId(), rangeItem.getDimNum());
		List<MemberBean> memberBeans = propCache.getMembers(rangeItem.getPropNumber(), rangeItem.getMemNum(), rangeItem.getViewId());
		List<Long> ids = memberBeans.stream().map(BaseBean::getId).collect(Collectors.toList());
		// 防止属性X（必填） = 空，不允许查询全部
		QFilter qFilter = new QFilter("1", "=", 0);
		// 属性成员为空，无权限
		if (CollectionUtils.isNotEmpty(ids)) {
			// Replaces the always-false "1=0" filter only when at least one member was found.
			qFilter = new QFilter("id", "in", ids);
		}
		return qFilter;
	}
}
