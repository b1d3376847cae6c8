/*
 * Holds process-wide identity values (apdid, token, client key, device id, app name) and a map of
 * per-key token strings in static fields. Every method is synchronized on the class, so
 * applySnapshot and applyBundle replace several fields at once without a getter or getBundle
 * seeing a half-updated set. isTokenFresh compares the last update time that CacheTiming records
 * for a key against a refresh interval. clearAll returns everything to empty strings.
 */
package com.alipay.apmobilesecuritysdk.token;

import app.util.text.StringUtils;

import com.alipay.apmobilesecuritysdk.log.ErrorLogger;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.HashMap;
import java.util.Map;

public final class ApdidTokenCache {
  /**
   * Start as empty strings rather than null, so getters return "" until a value is set; clearAll
   * restores this state.
   */
  private static String apdid = "", token = "", clientKey = "", deviceId = "", appName = "";
  /**
   * Both getCachedToken and putCachedToken prefix keys with "apdidTokenCache", so the raw key is
   * never stored.
   */
  private static Map<String, String> tokenCache = new HashMap<>();

  /**
   * Returns "" both for a missing key and for a blank stored value, so callers cannot tell the two
   * apart.
   */
  public static synchronized String getCachedToken(String key) {
    String cacheKey = "apdidTokenCache" + key;
    if (tokenCache.containsKey(cacheKey)) {
      String cached = tokenCache.get(cacheKey);
      if (StringUtils.isNotBlank(cached))
        return cached;
    }
    return "";
  }

  public static synchronized void prepare() {
  }

  /**
   * A snapshot sets only apdid, token and clientKey; deviceId and appName keep their earlier
   * values.
   */
  public static synchronized void applySnapshot(TokenSnapshot snapshot) {
    if (snapshot != null) {
      apdid = snapshot.apdid;
      token = snapshot.token;
      clientKey = snapshot.clientKey;
    }
  }

  public static synchronized void applyBundle(TokenBundle bundle) {
    if (bundle != null) {
      apdid = bundle.apdid;
      token = bundle.token;
      deviceId = bundle.deviceId;
      appName = bundle.appName;
      clientKey = bundle.clientKey;
    }
  }

  public static synchronized void putCachedToken(String key, String value) {
    String cacheKey = "apdidTokenCache" + key;
    if (tokenCache.containsKey(cacheKey))
      tokenCache.remove(cacheKey);
    // A null value can be stored; getCachedToken later reports it as "".
    tokenCache.put(cacheKey, value);
  }

  public static synchronized boolean isTokenFresh(Context context, String key) {
    // one day unless a non-negative interval is configured
    long interval = DateUtils.DAY_IN_MILLIS;
    try {
      long configured = CacheTiming.getRefreshInterval(context);
      if (configured >= 0L)
        interval = configured;
    } catch (Throwable e) {
    }
    try {
      // Example: with the default interval and an update 2 hours ago, 7,200,000 < 86,400,000 gives
      // true. Math.abs also treats a timestamp in the future as fresh. If reading the time throws,
      // the error is logged and the result is false.
      if (Math.abs(System.currentTimeMillis() - CacheTiming.getLastUpdateTime(context, key)) < interval)
        return true;
    } catch (Throwable e) {
      ErrorLogger.log(e);
    }
    return false;
  }

  public static synchronized String getApdid() {
    return apdid;
  }

  public static synchronized void setApdid(String value) {
    apdid = value;
  }

  public static synchronized String getToken() {
    return token;
  }

  public static synchronized void setToken(String value) {
    token = value;
  }

  public static synchronized String getDeviceId() {
    return deviceId;
  }

  public static synchronized void setClientKey(String value) {
    clientKey = value;
  }

  public static synchronized String getAppName() {
    return appName;
  }

  public static synchronized void setDeviceId(String value) {
    deviceId = value;
  }

  public static synchronized String getClientKey() {
    return clientKey;
  }

  public static synchronized void setAppName(String value) {
    appName = value;
  }

  /**
   * All five fields are read under the class lock, so the bundle is one consistent set.
   */
  public static synchronized TokenBundle getBundle() {
    return new TokenBundle(apdid, token, clientKey, deviceId, appName);
  }

  public static synchronized void clearAll() {
    tokenCache.clear();
    apdid = "";
    token = "";
    deviceId = "";
    appName = "";
    clientKey = "";
  }
}
