/*
 * Holds only a static watch logger from EpbsLogFactory, and the class has no other members.
 */
package kd.epm.epbs.common.cache;

import kd.epm.epbs.common.log.EpbsLogFactory;
import kd.epm.epbs.common.log.WatchLogger;

public class MemberReader {

    private static WatchLogger log = EpbsLogFactory.getWatchLogInstance(MemberReader.class);

}
