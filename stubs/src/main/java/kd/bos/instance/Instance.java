// Stand-in for the platform's instance information: whether apps are deployed apart, from the system property
// app.split.
package kd.bos.instance;

public class Instance {

    public static boolean isAppSplit() {
        return Boolean.getBoolean("app.split");
    }
}
