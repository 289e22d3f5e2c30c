/*
 * Maps each supported RangeEnum to a fresh IRangeControl instance on every call; enum values
 * without a case throw.
 */
package kd.epm.epbs.common.member.range.strategy;

import kd.epm.epbs.common.enums.RangeEnum;

public class RangeControlStrategy {

	public static IRangeControl getContolByRange(RangeEnum rangeEnum) {
		IRangeControl control = null;
		// A null rangeEnum throws NullPointerException at the switch. An unsupported one throws
		// RuntimeException with its name.
		switch (rangeEnum) {
			case ONLY: {
				control = new OnlySelfControl();
				break;
			}
			case DIRECTSUB_EXCLUDE: {
				control = new DirectChildrenExcludSelfControl();
				break;
			}
			case DIRECTSUB: {
				control = new DirectChildrenIncSelfControl();
				break;
			}
			case ALL_EXCLUDE: {
				control = new AllChildrenExcludSelfControl();
				break;
			}
			case ALL: {
				control = new AllChildrenIncSelfControl();
				break;
			}
			case PEERS: {
				control = new BrotherIncSelfControl();
				break;
			}
			case PEERS_EXCLUDE: {
				control = new BrotherExcludeSelfControl();
				break;
			}
			case ALL_DETAIL: {
				control = new AllChildrenOnlyDetailControl();
				break;
			}
			case ALL_DETAIL_INCLUDE: {
				control = new AllChildrenOnlyDetailIncSelfControl();
				break;
			}
			case ALL_NOTDETAIL: {
				control = new AllChildrenOnlyNonDetailControl();
				break;
			}
			default: {
				throw new RuntimeException("not support perm Range:" + rangeEnum.getName());
			}
		}
		return control;
	}
}
