/*
 * Keeps one process-wide set of payment tuning values, each with a hard-coded default, and keeps
 * them in step with shared preferences and a remote fetch. getInstance creates the object on first
 * use and fills it from the flat JSON stored under alipay_cashier_dynamic_config. fetchConfigAsync
 * runs on a new thread: it builds a Letter, reads the st_sdk_config object from its body, applies
 * it, and writes the resulting values back to preferences for the next load. applyConfig sets
 * every field except skipCheck from JSON, and toJson writes those same keys back out.
 */
package app.pay.config.dynamic;

import app.pay.config.context.AppHolder;
import app.pay.config.context.BizContext;
import sdk.net.util.AppLogger;
import sdk.pay.core.util.PrefsUtil;
import app.pay.config.net.request.LetterBuilder;
import letter.model.Letter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicConfig {
    /**
     * Lazily created by getInstance; shared by all callers.
     */
    private static DynamicConfig instance;
    /**
     * Raw stored value; callers read it through getTimeout, which replaces values outside 1000 to
     * 20000 with 10000.
     */
    private int timeoutMs = 10000;
    private boolean h5PortDegrade = false;
    private String tbReturnUrl = "https://h5.m.taobao.com/mlapp/olist.html";
    private int configQueryInterval = 10;
    private boolean schemePay = true;
    private boolean interceptBatch = true;
    /**
     * Not set by applyConfig and not written by toJson, so it keeps whatever callers assign for
     * the life of the instance.
     */
    public boolean skipCheck = false;
    private boolean degLogMcgw = false;
    private boolean startServiceFirst = true;
    private boolean previousJumpDual = true;
    private String scOnlyValue = "";
    private boolean bindUseImp = false;
    private boolean retryBindOnce = false;
    private boolean skipTrans = false;
    private boolean updateBeforePay = true;
    private boolean newStat = false;
    /**
     * Stays null until a config supplies a launchAppSwitch array, and goes back to null if a later
     * config lacks one.
     */
    private List<LaunchApp> launchAppList = null;

    /**
     * One launchAppSwitch entry, stored in JSON under the short keys pn, v and pk.
     */
    public static final class LaunchApp {
        public final String packageName;
        public final int version;
        public final String packageKey;

        public LaunchApp(String packageName, int version, String packageKey) {
            this.packageName = packageName;
            this.version = version;
            this.packageKey = packageKey;
        }

        /**
         * Missing keys do not fail: pn and pk become empty strings and v becomes 0.
         */
        public static LaunchApp fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            return new LaunchApp(
                    jsonObject.optString("pn"),
                    jsonObject.optInt("v", 0),
                    jsonObject.optString("pk")
            );
        }

        /**
         * Returns null for a null array but an empty list for an empty one.
         */
        public static List<LaunchApp> listFromJson(JSONArray array) {
            if (array == null) {
                return null;
            }
            List<LaunchApp> list = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // An entry that is not a JSON object gives null from optJSONObject and then from
                // fromJson, so it is skipped; for example [{"pn":"x"}, 5] yields one app.
                LaunchApp app = fromJson(array.optJSONObject(i));
                if (app != null) {
                    list.add(app);
                }
            }
            return list;
        }

        /**
         * A null list gives null, which toJson's put then leaves out of the stored object.
         */
        public static JSONArray toJsonArray(List<LaunchApp> list) {
            if (list == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (LaunchApp app : list) {
                array.put(toJson(app));
            }
            return array;
        }

        public static JSONObject toJson(LaunchApp app) {
            if (app == null) {
                return null;
            }
            // A JSONException is logged and turns this entry into null rather than failing the
            // whole list.
            try {
                JSONObject object = new JSONObject();
                object.put("pn", app.packageName);
                object.put("v", app.version);
                object.put("pk", app.packageKey);
                return object;
            } catch (JSONException e) {
                AppLogger.logException(e);
                return null;
            }
        }

        @Override
        public String toString() {
            // Prints "null" if serialization fails.
            return String.valueOf(toJson(this));
        }
    }

    /**
     * Saves the current values, not the last received payload, so the stored copy is always in the
     * flat toJson layout that loadConfig expects.
     */
    private void cacheConfig(BizContext bizContext) {
        try {
            JSONObject json = toJson();
            PrefsUtil.putString(bizContext, AppHolder.get().getContext(), "alipay_cashier_dynamic_config", json.toString());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Reads the flat stored layout; null or empty input leaves the defaults, and malformed JSON
     * throws before applyConfig, so no field changes.
     */
    private void parseConfigJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            applyConfig(config);
        } catch (Throwable th) {
            AppLogger.logException(th);
        }
    }

    /**
     * Every key falls back to its default when absent, so a config that omits a key resets that
     * field rather than keeping the previous value.
     */
    private synchronized void applyConfig(JSONObject object) {
        this.timeoutMs = object.optInt("timeout", 10000);
        this.h5PortDegrade = object.optBoolean("h5_port_degrade", false);
        // Trimmed so stray whitespace from the config does not reach the URL.
        this.tbReturnUrl = object.optString("tbreturl", "https://h5.m.taobao.com/mlapp/olist.html").trim();
        this.configQueryInterval = object.optInt("configQueryInterval", 10);
        this.launchAppList = LaunchApp.listFromJson(object.optJSONArray("launchAppSwitch"));
        this.schemePay = object.optBoolean("scheme_pay_2", true);
        this.interceptBatch = object.optBoolean("intercept_batch", true);
        this.degLogMcgw = object.optBoolean("deg_log_mcgw", false);
        this.startServiceFirst = object.optBoolean("deg_start_srv_first", true);
        this.previousJumpDual = object.optBoolean("prev_jump_dual", true);
        this.scOnlyValue = object.optString("use_sc_only", "");
        this.bindUseImp = object.optBoolean("bind_use_imp", false);
        this.retryBindOnce = object.optBoolean("retry_bnd_once", false);
        this.skipTrans = object.optBoolean("skip_trans", false);
        this.updateBeforePay = object.optBoolean("up_before_pay", true);
        this.newStat = object.optBoolean("new_stat", false);
    }

    /**
     * Reads the fetched layout, where the values sit inside an st_sdk_config object; without that
     * object the fields stay as they were and a warning is logged.
     */
    private void parseSdkConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject sdkConfig = new JSONObject(json).optJSONObject("st_sdk_config");
            if (sdkConfig != null) {
                applyConfig(sdkConfig);
            } else {
                AppLogger.warn("DynCon", "empty config");
            }
        } catch (Throwable th) {
            AppLogger.logException(th);
        }
    }

    private void loadConfig() {
        Context context = AppHolder.get().getContext();
        String json = PrefsUtil.getString(BizContext.current(), context, "alipay_cashier_dynamic_config", null);
        parseConfigJson(json);
    }

    /**
     * instance is set before loadConfig runs, so a call that reaches here during loading gets the
     * object with only its defaults.
     */
    public static DynamicConfig getInstance() {
        if (instance == null) {
            DynamicConfig dynamicConfig = new DynamicConfig();
            instance = dynamicConfig;
            dynamicConfig.loadConfig();
        }
        return instance;
    }

    /**
     * Uses the getters, so the stored timeout is the checked value: a raw 500 is saved as 10000.
     */
    private synchronized JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("timeout", getTimeout());
        object.put("h5_port_degrade", isH5PortDegrade());
        object.put("tbreturl", getTbReturnUrl());
        object.put("configQueryInterval", getConfigQueryInterval());
        object.put("launchAppSwitch", LaunchApp.toJsonArray(getLaunchAppList()));
        object.put("scheme_pay_2", isSchemePay());
        object.put("intercept_batch", isInterceptBatch());
        object.put("deg_log_mcgw", isDegLogMcgw());
        object.put("deg_start_srv_first", isStartServiceFirst());
        object.put("prev_jump_dual", isPreviousJumpDual());
        object.put("use_sc_only", getScOnlyValue());
        object.put("bind_use_imp", isBindUseImp());
        object.put("retry_bnd_once", isRetryBindOnce());
        object.put("skip_trans", isSkipTrans());
        object.put("up_before_pay", isUpdateBeforePay());
        object.put("new_stat", isNewStatEnabled());
        return object;
    }

    public boolean isH5PortDegrade() {
        return this.h5PortDegrade;
    }

    /**
     * Both bounds are valid: 1000 and 20000 are returned as is, while 999 or 20001 give 10000.
     */
    public int getTimeout() {
        int timeout = this.timeoutMs;
        if (timeout < 1000 || timeout > 20000) {
            AppLogger.debug("DynCon", "time(def) = 10000");
            return 10000;
        }
        AppLogger.debug("DynCon", "time = " + this.timeoutMs);
        return this.timeoutMs;
    }

    /**
     * Returns at once; the fetch, apply and cache happen on a new thread, and failures are only
     * logged.
     */
    public void fetchConfigAsync(BizContext bizContext, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Letter letter = new LetterBuilder().build(bizContext, context);
                    if (letter != null) {
                        parseSdkConfig(letter.getBody());
                        // Runs whenever a letter arrives, even if its body had no usable config,
                        // so the cache is rewritten with the unchanged current values.
                        cacheConfig(BizContext.current());
                    }
                } catch (Throwable th) {
                    AppLogger.logException(th);
                }
            }
        }).start();
    }

    public boolean isSchemePay() {
        return this.schemePay;
    }

    public boolean isInterceptBatch() {
        return this.interceptBatch;
    }

    public String getTbReturnUrl() {
        return this.tbReturnUrl;
    }

    public boolean isDegLogMcgw() {
        return this.degLogMcgw;
    }

    public int getConfigQueryInterval() {
        return this.configQueryInterval;
    }

    public boolean isStartServiceFirst() {
        return this.startServiceFirst;
    }

    public boolean isPreviousJumpDual() {
        return this.previousJumpDual;
    }

    public boolean isBindUseImp() {
        return this.bindUseImp;
    }

    public String getScOnlyValue() {
        return this.scOnlyValue;
    }

    public boolean isRetryBindOnce() {
        return this.retryBindOnce;
    }

    public boolean isUpdateBeforePay() {
        return this.updateBeforePay;
    }

    public boolean isSkipTrans() {
        return this.skipTrans;
    }

    public boolean isNewStatEnabled() {
        return this.newStat;
    }

    public List<LaunchApp> getLaunchAppList() {
        return this.launchAppList;
    }
}
