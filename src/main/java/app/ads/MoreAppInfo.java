package app.ads;

/**
 * One promoted app from the config's MORE_APP list.
 */
public class MoreAppInfo {

    public String appId, name, packageName, iconUrl, status;

    public MoreAppInfo(String appId, String name, String packageName, String iconUrl, String status) {
        this.appId = appId;
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.status = status;
    }
}
