/*
 * Records, per user and app, the last version for which the user was given an upgrade notice, and
 * decides whether a newer version needs one. isNeedNoticeUser compares the given version with the
 * stored one, which it reads through getNoticeUserVersion. saveRecord replaces the stored version.
 */
package kd.epm.epbs.common.util;

import java.math.BigInteger;

import kd.bos.cache.ThreadCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class NoticeUserHelper {
    /**
     * Compares dot-separated parts, numeric parts numerically and other parts as strings ignoring
     * case: "10.0" sorts above "9.0". With no
     * stored record the baseline is "0", so any version above "0" needs a notice.
     */
    public static boolean isNeedNoticeUser(String appNum, String version) {
        return compareVersion(version, getNoticeUserVersion(appNum)) > 0;
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Missing trailing parts count as "0", so "1.2" equals "1.2.0". BigInteger keeps long
        // numeric parts from overflowing.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            if (p.matches("\\d+") && q.matches("\\d+")) {
                c = new BigInteger(p).compareTo(new BigInteger(q));
            } else {
                // Parts that are not both numeric fall back to text order, so "1.b" is above
                // "1.A".
                c = p.compareToIgnoreCase(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static String getNoticeUserVersion(String appNum) {
        // cached per thread and app
        return (String) ThreadCache.get("epbs_upgrade_noticeuser_" + appNum, () -> {
            long currentUserId = RequestContext.get().getCurrUserId();

            QFilter qFilter = new QFilter("user", "=", currentUserId);
            qFilter.and("appnum", "=", appNum);

            // A user with no record for this app reads "0", and only the first matching row's
            // version is used.
            return QueryServiceHelper.query("epbs_upgrade_noticeuser", "version", qFilter.toArray()).stream().map(e -> e.getString("version")).findFirst().orElseGet(() -> "0");
        });
    }

    public static void saveRecord(String appNum, String version) {
        long currentUserId = RequestContext.get().getCurrUserId();

        TXUtils.required(tx -> {
            QFilter qFilter = new QFilter("user", "=", currentUserId);
            qFilter.and("appnum", "=", appNum);
            // Existing rows for this user and app are deleted before the new one is saved, inside
            // the transaction helper, so the latest call's version replaces earlier ones.
            DeleteServiceHelper.delete("epbs_upgrade_noticeuser", qFilter.toArray());

            DynamicObject dy = BusinessDataServiceHelper.newDynamicObject("epbs_upgrade_noticeuser");

            dy.set("user", currentUserId);
            dy.set("appnum", appNum);
            dy.set("version", version);

            SaveServiceHelper.save(new DynamicObject[]{dy});
        });

    }

    public static void saveRecord(String appNum) {
        // The version recorded is the app's current version from AppVersionUtils.
        saveRecord(appNum, AppVersionUtils.getCurVersion(appNum));
    }
}
