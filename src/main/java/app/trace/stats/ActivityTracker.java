package app.trace.stats;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.trace.config.SdkConfig;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 生命周期跟踪类，用于在首个 Activity 创建时触发安装统计。
 */
public class ActivityTracker {
    public static volatile ActivityTracker instance;

    public LifecycleCallbacks lifecycleCallbacks = null;
    public boolean installReported = false;
    /**
     * Holds strong references to live Activities until their onActivityDestroyed call removes
     * them.
     */
    public List<Activity> activities;
    public Application application;

    public ActivityTracker() {
        activities = new ArrayList<>();
        lifecycleCallbacks = new LifecycleCallbacks();
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }
    public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            // Only the first created Activity triggers a check; later Activities leave the size
            // above 1 and skip it until every tracked Activity has been destroyed.
            if (activities.size() == 1) {
                SdkConfig config = SdkConfig.getInstance();
                // installReported stops a second report within this instance even when the
                // Activity count falls back to 1, and a disabled config leaves the flag false so a
                // later first Activity can still report.
                if (config.isEnabled() && !installReported) {
                    installReported = true;
                    InstallReporter.getInstance().reportInstall(new InstallListener());
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removal pairs with the add in onActivityCreated; an Activity destroyed without being
            // recorded leaves the list unchanged.
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }


    }

    /**
     * 安装回调占位实现。
     */
    public static class InstallListener implements ShareTraceInstallListener {
        @Override
        public void onInstall(AppData appData) {
        }

        @Override
        public void onError(int code, String message) {
        }
    }

}
