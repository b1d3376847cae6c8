package com.alipay.apmobilesecuritysdk.token;

/**
 * Everything the token cache holds, in one object.
 */
public final class TokenBundle {
  public final String apdid;
  public final String token;
  public final String clientKey;
  public final String deviceId;
  public final String appName;

  /**
   * The fields are final, so a bundle never changes after it is built. No argument is checked for
   * null.
   */
  public TokenBundle(String apdid, String token, String clientKey, String deviceId, String appName) {
    this.apdid = apdid;
    this.token = token;
    this.clientKey = clientKey;
    this.deviceId = deviceId;
    this.appName = appName;
  }
}
