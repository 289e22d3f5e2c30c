/*
 * Matches the base member's descendants by long-number prefix plus "!", or else the member itself
 * by id.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class AllChildrenIncSelfControl implements IRangeControl {

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		return new QFilter("longnumber", "like", item.getLongNum() + "!%")
				.or("id", "=",item.getMemberId());
	}

}
