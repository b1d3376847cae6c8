package app.trace.stats;

import app.trace.clipboard.ClipboardHelper;
import app.trace.config.SdkConfig;
import app.trace.gaid.GaidInfo;
import app.trace.gaid.GaidProvider;
import app.trace.util.DeviceUtils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class DeviceInfo {

    public static volatile DeviceInfo instance;
    public Context context;
    public String androidId;
    public String serialNumber;
    public String channel;

    public String packageName;
    public String versionCode;
    public String deviceId;
    public String osVersion;
    public String clipboardId;
    public String remoteClipboardId;
    public String traceId;
    public String screenWidth;
    public String screenHeight;
    public List<String> extraList;
    public String brand;
    public String gaid;
    public String gaidVersion;
    public String sdkVersion;
    public String model;
    public String storedTraceId;
    public HashMap<String, String> cachedParams;

    /**
     * 单例模式获取实例对象（双重检查锁定）
     * @return 实例对象
     */
    public static DeviceInfo getInstance(){
        if(instance==null){
            synchronized (DeviceInfo.class){
                if(instance==null){
                    instance=new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public DeviceInfo(){
        SdkConfig config = SdkConfig.getInstance();
        // Needs SdkConfig to hold a context before the first getInstance call; everything below
        // reads device data from it.
        context = config.getContext();
        packageName = context.getPackageName();
        versionCode = String.valueOf(DeviceUtils.getVersionCode());
        deviceId="";
        osVersion = DeviceUtils.getOsVersion();
        clipboardId = ClipboardHelper.getInstance().getClipboardId();
        remoteClipboardId = ClipboardHelper.getInstance().getRemoteClipboardId();
        storedTraceId = DeviceUtils.getString(context, "traceId");
        screenWidth = String.valueOf(DeviceUtils.getScreenWidth(context));
        screenHeight = String.valueOf(DeviceUtils.getScreenHeight(context));
        extraList = DeviceUtils.getExtraList();
        brand=DeviceUtils.getBrand();
        sdkVersion= "2.1.3";
        model=DeviceUtils.getModel();

        GaidInfo gaidInfo = GaidProvider.getInstance().getGaidInfo();
        // With no GAID info, gaid and gaidVersion stay null and are still put into the map as null
        // values.
        if (gaidInfo != null) {
            gaid     = gaidInfo.gaid;
            gaidVersion = gaidInfo.gaidVersion;
        }

        androidId = DeviceUtils.getAndroidId();
        serialNumber = DeviceUtils.getSerialNumber();
        channel      = DeviceUtils.getString(context, "st_channel");

        // The stored traceId wins; only when it is null or empty does the clipboard id stand in as
        // traceId.
        traceId = TextUtils.isEmpty(storedTraceId)?clipboardId:storedTraceId;
    }

    public HashMap<String, String> getParams() {
        // The same map is reused on every call, so callers share it and each call overwrites its
        // values in place.
        if(cachedParams==null){
            cachedParams=new HashMap<>();
        }
        cachedParams.put("di",deviceId);
        cachedParams.put("pkg",packageName);
        cachedParams.put("osvn", osVersion);
        cachedParams.put("vc", versionCode);
        cachedParams.put("clip", clipboardId);
        cachedParams.put("rclip", remoteClipboardId);
        // "ai" carries the stored traceId only, while "ti" carries the value after the clipboard
        // fallback.
        cachedParams.put("ai", storedTraceId);
        cachedParams.put("sw", screenWidth);
        cachedParams.put("sh", screenHeight);
        cachedParams.put("br", brand);
        cachedParams.put("gr", gaid);
        cachedParams.put("gv", gaidVersion);
        cachedParams.put("ti", traceId);
        cachedParams.put("svn",sdkVersion);
        cachedParams.put("md",model);
        cachedParams.put("os","android");
        cachedParams.put("aid", androidId);
        cachedParams.put("sn", serialNumber);
        cachedParams.put("ch", channel);
        // "lis" is put only for a non-empty list; once put it stays, because later calls never
        // remove it.
        if(extraList!=null&&extraList.size()>0){
            // Items are comma-joined, for example ["a","b"] becomes "a,b", so an item holding a
            // comma cannot be split back apart.
            cachedParams.put("lis",TextUtils.join(",", extraList));
        }
        return cachedParams;
    }
}
