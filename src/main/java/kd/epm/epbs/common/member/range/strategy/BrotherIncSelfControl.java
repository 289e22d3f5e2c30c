/*
 * Matches every member whose parent is the base member's parent, so the base member itself is
 * included.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class BrotherIncSelfControl implements IRangeControl {

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		return new QFilter("parent", "=", item.getParentId());
	}
}
