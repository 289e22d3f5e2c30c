package kd.epm.epbs.common.member.range;

import java.util.Set;
import java.util.function.Consumer;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.strategy.SimpleItem;

/**
 * 成员范围项接口
 *
 */
public interface IMemberRangeItem {
	/**
	 * 
	 * 符合范围项的集合成员字段构建过滤条件
	 */
	QFilter buildFilterByScope();

	/**
	 * 
	 * 范围内的成员编码list
	 * 
	 * @return
	 */
	Set<String> getMemberNums();

	/**
	 * 判断给定成员是否在范围内
	 * 
	 * @param memberId 成员ID
	 * @return
	 */
	boolean isMatch(long memberId);

	/**
	 * 
	 * 范围内的成员
	 * 
	 * @param m
	 */
	void matchItems(Consumer<SimpleItem> m);
}
