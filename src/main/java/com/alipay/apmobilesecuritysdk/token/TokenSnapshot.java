package com.alipay.apmobilesecuritysdk.token;

/**
 * The device token as last handed out: apdid, token and client key.
 */
public final class TokenSnapshot {
  public final String apdid;
  public final String token;
  public final String clientKey;

  /**
   * Keeps the three values as given; none is checked for null.
   */
  public TokenSnapshot(String apdid, String token, String clientKey) {
    this.apdid = apdid;
    this.token = token;
    this.clientKey = clientKey;
  }
}
