package com.brilano.zensdk;

/**
 * The app's own version, as ZenSDK.FetchPackageInfo fills it: the version code as a decimal
 * string and the version name.
 */
public class ZenPackageInfo {
    /**
     * A String, not an int; parse it before comparing versions numerically.
     */
    public String VersionCode;
    public String VersionName;
}
