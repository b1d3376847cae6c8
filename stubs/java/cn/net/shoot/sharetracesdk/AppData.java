/*
 * Stand-in for the install-trace SDK's (cn.net.shoot.sharetracesdk) answer: the parameters and
 * channel the install was traced with. See ShareTrace.
 */
package cn.net.shoot.sharetracesdk;

public class AppData {
    private final String paramsData;
    private final String channel;

    public AppData(String paramsData, String channel) {
        this.paramsData = paramsData;
        this.channel = channel;
    }

    public String getParamsData() {
        return paramsData;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return "AppData{paramsData='" + paramsData + "', channel='" + channel + "'}";
    }
}
