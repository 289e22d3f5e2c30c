/*
 * Memoises range results under MemberRangeItem.genKey. Booleans and member lists are held in
 * per-thread WeakHashMaps, so an entry can drop once its key string is no longer referenced.
 * Number sets go to the global common cache instead.
 */
package kd.epm.epbs.common.member.range.strategy;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import kd.epm.epbs.common.cache.helper.GlobalCacheServiceHelper;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class PermControlCacheHelper {
	private static ThreadLocal<WeakHashMap<Object,Boolean>> boolanCache = ThreadLocal.withInitial(WeakHashMap::new);
	private static ThreadLocal<WeakHashMap<String,List<SimpleItem>>> listCache = ThreadLocal.withInitial(WeakHashMap::new);
	@SuppressWarnings("unchecked")
	public static boolean isMatch(MemberRangeItem pitem, Object cpId,Supplier<Boolean> s) {
		Map<Object,Boolean> map = boolanCache.get();
		String cacheKey = pitem.genKey(cpId);
		Object v = map.get(cacheKey);
		// A supplier that returns null is not remembered and runs again on the next call.
		if (v == null) {
			v = s.get();
			map.put(cacheKey, (Boolean)v);
		}
		return (Boolean)v;
	}
	@SuppressWarnings("unchecked")
	public static List<SimpleItem> matchItems(MemberRangeItem pitem,Supplier<List<SimpleItem>> s) {
		Map<String,List<SimpleItem>> map = listCache.get();
		String cacheKey = pitem.genKey(null);
		List<SimpleItem> v = map.get(cacheKey);
		if (v == null) {
			v = s.get();
			map.put(cacheKey, v);
		}
		return v;
	}

	public static Set<String> matchItemSets(MemberRangeItem pitem, Supplier<Set<String>> s) {
		return GlobalCacheServiceHelper.getOrLoadFromCommonCache(pitem.genKey(null), () -> s.get());
	}
}
