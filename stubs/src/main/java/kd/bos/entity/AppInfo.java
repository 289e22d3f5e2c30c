// Stand-in for the platform's deployed-app metadata: id, number and cloud number.
package kd.bos.entity;

public class AppInfo {

    private final String id;
    private final String appId;
    private final String cloudNum;

    public AppInfo(String id, String appId, String cloudNum) {
        this.id = id;
        this.appId = appId;
        this.cloudNum = cloudNum;
    }

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getCloudNum() {
        return cloudNum;
    }
}
