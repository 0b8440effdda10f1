/*
 * Reads package metadata either from an APK file that is not installed or from the apps installed
 * on the device, and wraps it in AppInfo. getAppinfoFromApkfile depends on getResources, which
 * uses reflection to build a Resources object over the archive. With that object the label and
 * icon resource ids stored in the archive can be resolved, since the app's own Resources cannot
 * see them. Download requests are handed off to the ApkDownloadHelper singleton.
 */
package com.selmeria.idealOA.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.selmeria.idealOA.base.dowload.my.ApkDownloadHelper;
import com.selmeria.idealOA.base.entity.AppInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApkHelper {
    private static final String TAG = "ApkHelper";

    /**
     * Any failure returns null instead of throwing, whether reflection, a non-APK path or a
     * missing resource. Callers must check for null.
     */
    public static AppInfo getAppinfoFromApkfile(String apkFilePath, Context context) {
        AppInfo appInfo = null;
        try {
            appInfo = new AppInfo();
            Resources res = getResources(context, apkFilePath);


            // Returns null for an unreadable archive. Dereferencing it below then throws, which
            // the catch turns into a null result.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 1);
            appInfo.setAppName(res.getString(packageInfo.applicationInfo.labelRes));
            appInfo.setAppPackegeName(packageInfo.packageName);
            appInfo.setAppVersionCode(String.valueOf(packageInfo.versionCode));
            appInfo.setAppVersionName(packageInfo.versionName);
            appInfo.setAppIcon(res.getDrawable(packageInfo.applicationInfo.icon));
        } catch (Exception e) {
            appInfo = null;
            Log.i("ApkHelper", "解析apk信息出错：" + (e.getMessage() == null ? e.toString() : e.getMessage()));
        }

        return appInfo;
    }

    //得到资源管理器  
    private static Resources getResources(Context context, String filePath) throws Exception {
        String PATH_AssetManager = "android.content.res.AssetManager";
        Class assetMagCls = Class.forName(PATH_AssetManager);
        // The constructor and addAssetPath are not reachable through the public API, which is why
        // reflection is used.
        Constructor assetMagCt = assetMagCls.getConstructor((Class[]) null);
        Object assetMag = assetMagCt.newInstance((Object[]) null);
        //addAssetPath  
        Class[] typeArgs = new Class[1];
        typeArgs[0] = String.class;
        Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);
        Object[] valueArgs = new Object[1];
        valueArgs[0] = filePath;

        assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
        //得到Resources对象  
        Class c = Resources.class;
        Resources res = context.getResources();
        typeArgs = new Class[3];
        // The parameter types are taken from the live objects' classes, so the lookup finds the
        // Resources constructor taking AssetManager, DisplayMetrics and Configuration.
        typeArgs[0] = assetMag.getClass();
        typeArgs[1] = res.getDisplayMetrics().getClass();
        typeArgs[2] = res.getConfiguration().getClass();
        Constructor resCt = c.getConstructor(typeArgs);
        valueArgs = new Object[3];
        valueArgs[0] = assetMag;
        valueArgs[1] = res.getDisplayMetrics();
        valueArgs[2] = res.getConfiguration();
        res = (Resources) resCt.newInstance(valueArgs);
        return res;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package. The empty catch leaves
     * pInfo null, so that case returns false.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        PackageInfo pInfo = null;
        boolean flag = false;

        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (pInfo != null) {
            flag = true;
        }

        return flag;
    }

    public static List<AppInfo> getAllApps(Context context) {
        List<AppInfo> appInfoList = new ArrayList<AppInfo>();
        // Flag 0 requests only basic PackageInfo fields, which is enough for label, icon and
        // version.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList == null) {
            return appInfoList;
        }

        for (PackageInfo packageInfo : packageInfoList) {
            //只取非系统应用  
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                AppInfo appInfo = new AppInfo();

                appInfo.setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                appInfo.setAppPackegeName(packageInfo.packageName);
                appInfo.setAppVersionCode(String.valueOf(packageInfo.versionCode));
                appInfo.setAppVersionName(packageInfo.versionName);
                appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
                appInfoList.add(appInfo);
            }
        }

        return appInfoList;
    }

    /**
     * Only url and apkName are forwarded to the download helper.
     */
    public static void downLoadApkfile(Context context, String url, String descrip, String apkName) {
        ApkDownloadHelper.getInstance(context).downloadApk(url, apkName);
    }
}
