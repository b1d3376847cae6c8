/*
 * Holds the settings read after initialisation: the Application, a default ad config string, the
 * app name, and an optional channel, city code, latitude and longitude. Builder gathers the same
 * seven values, keeping the last four as suppliers, and build() runs each supplier once so the
 * config stores a snapshot of their results at build time. Every Builder getter throws when its
 * field was never set, so all seven setters must be called before build(). equals, hashCode and
 * toString each cover all seven fields.
 */
package cn.branonex.adstatistic;

import android.app.Application;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdStatisticConfig {
    private final String appChannel;
    private final String appName;
    private final Application application;
    private final String cityCode;
    private final String defaultAdConfig;
    private final String latitude;
    private final String longitude;

    /**
     * Only application, defaultAdConfig and appName are null-checked here; channel, city code and
     * the coordinates may be null, which is why equals, hashCode and toString treat every field as
     * nullable.
     */
    public AdStatisticConfig(Application application, String defaultAdConfig, String appName, String appChannel, String cityCode, String latitude, String longitude) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(defaultAdConfig, "deafultAdConfig");
        Intrinsics.checkNotNullParameter(appName, "appName");
        this.application = application;
        this.defaultAdConfig = defaultAdConfig;
        this.appName = appName;
        this.appChannel = appChannel;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final String getAppChannel() {
        return this.appChannel;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final Application getApplication() {
        return this.application;
    }

    public final String getCityCode() {
        return this.cityCode;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getDefaultAdConfig() {
        return this.defaultAdConfig;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    /**
     * The marker argument is ignored and build() passes null for it; this public constructor only
     * forwards to the private Builder constructor so that build() can reach it.
     */
    public AdStatisticConfig(Builder builder, DefaultConstructorMarker defaultConstructorMarker) {
        this(builder);
    }

    /**
     * Each Builder getter throws for an unset field, so a missing value aborts construction before
     * any field is assigned. The four suppliers are invoked here, once each, in the order channel,
     * city code, latitude, longitude. Their returned strings are stored, not the suppliers, so
     * later changes in what a supplier returns do not reach this object.
     */
    private AdStatisticConfig(Builder builder) {
        this(builder.getApplication(), builder.getDefaultAdConfig(), builder.getAppName(), builder.getAppChannel().invoke(), builder.getCityCode().invoke(), builder.getLatitude().invoke(), builder.getLongitude().invoke());
    }

    @Override
    public boolean equals(Object obj) {
        // Identical references are equal at once; otherwise obj must be an AdStatisticConfig whose
        // seven fields all match pairwise, where Intrinsics.areEqual counts two nulls as equal.
        if (this != obj) {
            if (obj instanceof AdStatisticConfig) {
                AdStatisticConfig adStatisticConfig = (AdStatisticConfig) obj;
                if (!Intrinsics.areEqual(this.application, adStatisticConfig.application) || !Intrinsics.areEqual(this.defaultAdConfig, adStatisticConfig.defaultAdConfig) || !Intrinsics.areEqual(this.appName, adStatisticConfig.appName) || !Intrinsics.areEqual(this.appChannel, adStatisticConfig.appChannel) || !Intrinsics.areEqual(this.cityCode, adStatisticConfig.cityCode) || !Intrinsics.areEqual(this.latitude, adStatisticConfig.latitude) || !Intrinsics.areEqual(this.longitude, adStatisticConfig.longitude)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Application application = this.application;
        // i keeps the longitude hash and stays 0 when longitude is null.
        int i = 0;
        // Fold with multiplier 31: each step adds one field's hash, or 0 for null, then multiplies
        // by 31, and longitude is added last without the multiply. So the field in position k
        // (application is 0, longitude is 6) contributes its hash times 31^(6-k), with int
        // overflow wrapping; when every field is null the result is 0.
        int result = ((application != null ? application.hashCode() : 0) * 31) ;
        String defaultAdConfig = this.defaultAdConfig;
        result = (result + (defaultAdConfig != null ? defaultAdConfig.hashCode() : 0)) * 31;
        String appName = this.appName;
        result = (result + (appName != null ? appName.hashCode() : 0)) * 31;
        String channel = this.appChannel;
        result = (result + (channel != null ? channel.hashCode() : 0)) * 31;
        String cityCode = this.cityCode;
        result = (result + (cityCode != null ? cityCode.hashCode() : 0)) * 31;
        String latitude = this.latitude;
        result = (result + (latitude != null ? latitude.hashCode() : 0)) * 31;
        String longitude = this.longitude;
        if (longitude != null) {
            i = longitude.hashCode();
        }
        return result + i;
    }

    @Override
    public String toString() {
        return "AdStatisticConfig(application=" + this.application + ", deafultAdConfig=" + this.defaultAdConfig + ", appName=" + this.appName + ", appChannel=" + this.appChannel + ", cityCode=" + this.cityCode + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }

    /**
     * Mutable collector for build(); the three plain values are read as given, while the four
     * Function0 fields are not called until build().
     */
    public static final class Builder {
        public Function0<String> appChannel;
        public String appName;
        public Application application;
        public Function0<String> cityCode;
        public String defaultAdConfig;
        public Function0<String> latitude;
        public Function0<String> longitude;

        /**
         * Each getter returns its field or throws UninitializedPropertyAccessException naming the
         * property; the trailing throw null is never reached because the Intrinsics call always
         * throws.
         */
        public final Function0<String> getAppChannel() {
            Function0<String> appChannel = this.appChannel;
            if (appChannel != null) {
                return appChannel;
            }
            Intrinsics.throwUninitializedPropertyAccessException("appChannel");
            throw null;
        }

        public final String getAppName() {
            String appName = this.appName;
            if (appName != null) {
                return appName;
            }
            Intrinsics.throwUninitializedPropertyAccessException("appName");
            throw null;
        }

        public final Application getApplication() {
            Application application = this.application;
            if (application != null) {
                return application;
            }
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }

        public final String getDefaultAdConfig() {
            String defaultAdConfig = this.defaultAdConfig;
            if (defaultAdConfig != null) {
                return defaultAdConfig;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deafultAdConfig");
            throw null;
        }

        public final Function0<String> getCityCode() {
            Function0<String> cityCode = this.cityCode;
            if (cityCode != null) {
                return cityCode;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cityCode");
            throw null;
        }

        public final Function0<String> getLatitude() {
            Function0<String> latitude = this.latitude;
            if (latitude != null) {
                return latitude;
            }
            Intrinsics.throwUninitializedPropertyAccessException("latitude");
            throw null;
        }

        public final Function0<String> getLongitude() {
            Function0<String> longitude = this.longitude;
            if (longitude != null) {
                return longitude;
            }
            Intrinsics.throwUninitializedPropertyAccessException("longitude");
            throw null;
        }

        /**
         * Each setter rejects null through checkNotNullParameter, though the public fields
         * themselves can also be assigned directly and then accept any value.
         */
        public final void setAppChannel(Function0<String> appChannel) {
            Intrinsics.checkNotNullParameter(appChannel, "<set-?>");
            this.appChannel = appChannel;
        }

        public final void setAppName(String appName) {
            Intrinsics.checkNotNullParameter(appName, "<set-?>");
            this.appName = appName;
        }

        public final void setApplication(Application application) {
            Intrinsics.checkNotNullParameter(application, "<set-?>");
            this.application = application;
        }

        public final void setCityCode(Function0<String> cityCode) {
            Intrinsics.checkNotNullParameter(cityCode, "<set-?>");
            this.cityCode = cityCode;
        }

        public final void setDefaultAdConfig(String defaultAdConfig) {
            Intrinsics.checkNotNullParameter(defaultAdConfig, "<set-?>");
            this.defaultAdConfig = defaultAdConfig;
        }

        public final void setLatitude(Function0<String> latitude) {
            Intrinsics.checkNotNullParameter(latitude, "<set-?>");
            this.latitude = latitude;
        }

        public final void setLongitude(Function0<String> longitude) {
            Intrinsics.checkNotNullParameter(longitude, "<set-?>");
            this.longitude = longitude;
        }

        /**
         * Can throw from any Builder getter if a field is unset; calling it again runs all four
         * suppliers again and yields a new config with fresh values.
         */
        public final AdStatisticConfig build() {
            return new AdStatisticConfig(this, null);
        }
    }
}
