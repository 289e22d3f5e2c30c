/*
 * Matches members whose parent is the base member, that is, its direct children without the
 * member.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class DirectChildrenExcludSelfControl implements IRangeControl {

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		return new QFilter("parent", "=", item.getMemberId());
	}
}
