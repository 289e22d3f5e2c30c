/*
 * Matches leaf descendants (long-number prefix plus "!" and isleaf true), with the base member
 * itself added by id through an or condition.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class AllChildrenOnlyDetailIncSelfControl implements IRangeControl {

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		QFilter qFilter = new QFilter("longnumber", "like", item.getLongNum() + "!%")
				.and("isleaf", "=", true);
		qFilter.or(new QFilter("id", "=", item.getMemberId()));
		return qFilter;
	}

}
