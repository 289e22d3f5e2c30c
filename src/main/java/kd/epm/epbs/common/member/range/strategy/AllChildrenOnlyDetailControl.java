/*
 * Matches only leaf descendants of the base member: long-number prefix plus "!" and isleaf true.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.bos.orm.query.QFilter;
import kd.epm.epbs.common.member.range.MemberRangeItem;

public class AllChildrenOnlyDetailControl implements IRangeControl {

	@Override
	public QFilter buildMemberQfilterByScope(MemberRangeItem item) {
		return new QFilter("longnumber", "like", item.getLongNum() + "!%")
				.and("isleaf", "=", true);
	}

}
