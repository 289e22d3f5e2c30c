/*
 * Matches members that share the base member's parent, while leaving the base member out by id.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class BrotherExcludeSelfControl implements IRangeControl {

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		return new QFilter("parent", "=", item.getParentId())
				.and("id", "!=", item.getMemberId());
	}
}
