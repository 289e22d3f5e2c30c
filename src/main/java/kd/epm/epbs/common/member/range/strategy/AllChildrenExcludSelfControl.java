/*
 * Matches every descendant of the base member, but not the member itself, using its long number
 * plus "!" as a prefix.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class AllChildrenExcludSelfControl implements IRangeControl {

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		return new QFilter("longnumber", "like", item.getLongNum() + "!%");
	}
}
