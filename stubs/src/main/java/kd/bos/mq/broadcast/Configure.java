// Stand-in for the platform's broadcast configuration: the app ids that take broadcasts, read from the
// comma-separated system property mq.broadcast.appids.
package kd.bos.mq.broadcast;

import java.util.LinkedHashSet;
import java.util.Set;

public class Configure {

    public static Set<String> getSupportBroadcastAppids() {
        Set<String> appIds = new LinkedHashSet<>();
        for (String appId : System.getProperty("mq.broadcast.appids", "").split(",")) {
            if (!appId.trim().isEmpty()) {
                appIds.add(appId.trim());
            }
        }
        return appIds;
    }
}
