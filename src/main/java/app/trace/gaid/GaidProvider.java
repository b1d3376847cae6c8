package app.trace.gaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;

import app.trace.config.SdkConfig;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from Play services' advertising-id service. Blocks, so it runs
 * off the main thread; without Play services there is no GAID info (null).
 */
public class GaidProvider {
    private static final String GMS = "com.google.android.gms";
    private static volatile GaidProvider instance;

    public static GaidProvider getInstance() {
        if (instance == null) {
            synchronized (GaidProvider.class) {
                if (instance == null) {
                    instance = new GaidProvider();
                }
            }
        }
        return instance;
    }

    public GaidInfo getGaidInfo() {
        Context context = SdkConfig.getInstance().getContext();
        try {
            PackageInfo gms = context.getPackageManager().getPackageInfo(GMS, 0);
            LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    binders.offer(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GMS);
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                IBinder binder = binders.poll(5, TimeUnit.SECONDS);
                if (binder == null) {
                    return null;
                }
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                GaidInfo info = new GaidInfo();
                info.gaid = reply.readString();
                info.gaidVersion = String.valueOf(gms.versionCode);
                return info;
            } finally {
                reply.recycle();
                data.recycle();
                context.unbindService(connection);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
