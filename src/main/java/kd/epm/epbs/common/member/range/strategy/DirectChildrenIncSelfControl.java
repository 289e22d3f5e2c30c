/*
 * Matches the base member's direct children by parent id, or the member itself by id.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class DirectChildrenIncSelfControl implements IRangeControl {

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		return new QFilter("parent", "=", item.getMemberId())
				.or("id", "=", item.getMemberId());
	}
}
