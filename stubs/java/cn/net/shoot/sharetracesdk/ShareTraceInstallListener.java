/*
 * Stand-in for the install-trace SDK's (cn.net.shoot.sharetracesdk) answer callback. See ShareTrace.
 */
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String message);
}
