package app.ads;

/**
 * One promoted app from the config's MORE_APP list.
 */
public class MoreAppInfo {

    public String name, packageName, iconUrl;

    public MoreAppInfo(String appId, String name, String packageName, String iconUrl, String status) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }
}
