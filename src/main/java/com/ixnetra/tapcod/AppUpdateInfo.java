/*
 * Immutable description of an available app release: its version code and name, where to download
 * the APK, whether the update is mandatory, and a message.
 */
package com.ixnetra.tapcod;

public final class AppUpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final String apkUrl;
    public final boolean forceUpdate;
    public final String message;

    public AppUpdateInfo(int versionCode, String versionName, String apkUrl, boolean forceUpdate, String message) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkUrl = apkUrl;
        this.forceUpdate = forceUpdate;
        this.message = message;
    }
}
