package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class OnlySelfControl implements IRangeControl{

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		// Matches the base member by id alone; a member not found at construction leaves this id
		// at 0.
		return new QFilter("id", "=", item.getMemberId());
	}
}
