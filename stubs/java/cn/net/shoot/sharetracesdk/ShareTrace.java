/*
 * Stand-in for the install-trace SDK's (cn.net.shoot.sharetracesdk) entry, which cannot be had
 * here. The SDK's reporting part ships inside the app (app.trace); this entry hands a trace
 * request to it, so that the answer comes from the install-trace endpoint of the server stand-in,
 * through the listener the caller passes.
 */
package cn.net.shoot.sharetracesdk;

import app.trace.stats.InstallReporter;

public final class ShareTrace {
    private ShareTrace() {
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        InstallReporter.getInstance().reportInstall(listener);
    }
}
