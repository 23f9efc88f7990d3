/*
 * Reports whether the app's retail content is installed or needs updating, by looking in several
 * places: the public Downloads folder, the local update paths in StaPath, the microSD card, the
 * OBB expansion folder and the "content_info" preferences. Those preferences hold the installed
 * apkx main and patch versions and the last seen platform build string. They are compared with the
 * ApkxVersions constants and Build.DISPLAY. The install_info.xml file under the app's "sta" files
 * directory marks that content has been installed. Smaller helpers cover system-app detection,
 * telephony detection, device-admin activation and carrier directory lookup.
 */
package com.samsung.dct.utils;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.samsung.dct.receivers.EnterpriseDeviceAdminReceiver;
import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.expansion.ApkxVersions;
import com.samsung.dct.sta.model.InstallInfoByUser;
import com.samsung.dct.sta.model.InstallInfoFromObb;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StaUtils {

    public static final boolean DEBUG = false;
    public static final String RETAIL_DEMO_PACKAGE_NAME_PREFIX = "kr.co.rightbrain.RetailMode";
    public static final String RETAIL_MODE_B2PROVIDER_NAME_PREFIX = "kr.co.rightbrain.RetailModeB2Provider";
    public static final String FALSE = "false";
    public static final String IS_FIRST_RETAILMODEONOROFF = "isFirstRetailModeOnorOff";

    /**
     * Exact, case-sensitive carrier names mapped to their content directory names, read only by
     * getCarrierDirectoryName.
     */
    private static final Map<String, String> carrierDirectoryNames = new HashMap<String, String>();
    static {
        carrierDirectoryNames.put("Common", "Common");
        carrierDirectoryNames.put("T-Mobile", "TMO");
        carrierDirectoryNames.put("Sprint", "SPR");
        carrierDirectoryNames.put("AT&T", "ATT");
        carrierDirectoryNames.put("Verizon", "VZW");
        carrierDirectoryNames.put("US Cellular", "USC");
        carrierDirectoryNames.put("MetroPCS", "MPCS");
        carrierDirectoryNames.put("Frys", "FRYS");
        carrierDirectoryNames.put("SECA_EN", "SECA_EN");
        carrierDirectoryNames.put("SECA_FR", "SECA_FR");
    }

    /**
     * Lists files in the public Downloads directory that ApkFileFilter accepts and parses each one
     * as an APK archive. Returns true at the first archive with this app's package name whose
     * versionCode or versionName differs from the installed one. For example, installed code 5
     * "1.0" against a downloaded code 5 "1.1" gives true.
     */
    public static boolean hasDifferntVersionApk(Context context) {
        boolean result = false;
        File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        ApkFileFilter apkFileFilter = new ApkFileFilter();
        File[] files = downloadDirectory.listFiles(apkFileFilter);

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo installedPackageInfo = null;
        try {
            installedPackageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("StaUtils", e.getMessage(), e);
        }

        // An unlistable Downloads directory or a failed lookup of this app's own package info
        // makes the result false.
        if(files != null && installedPackageInfo != null) {
            for(File apkFile : files) {
                if (apkFile.isFile()) {
                    String apkPath = apkFile.getAbsolutePath();
                    PackageInfo apkfilePackageInfo = pm.getPackageArchiveInfo(apkPath, 0);
                    // unparsable archives yield no package info
                    if (apkfilePackageInfo != null && packageName.equals(apkfilePackageInfo.packageName)) {
                        if(apkfilePackageInfo.versionCode != installedPackageInfo.versionCode
                                || !apkfilePackageInfo.versionName.equals(installedPackageInfo.versionName)){
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Once content is installed, an APK of another version waiting in Downloads makes this return
     * false even if update files exist. The StaPath update files are checked first, then
     * RetailMedia.main and RetailMedia.patch on the microSD card.
     */
    public static boolean hasLocalUpdateFile(Context context) {
        boolean result = false;

        if(isContentsInstalled(context) && hasDifferntVersionApk(context)) {
            return false;
        }

        File updateMainFile = new File(StaPath.LOCAL_UPDATE_FILE_PATH);
        File updatePatchFile = new File(StaPath.LOCAL_UPDATE_PATCH_FILE_PATH);
        if (updateMainFile.exists() || updatePatchFile.exists()) {
            result = true;
        }
        else {
            String updatePath = FileUtils.getMicroSDCardDirectory();

            File file = new File(updatePath + File.separator + "RetailMedia.main");
            File patchFile = new File(updatePath + File.separator + "RetailMedia.patch");

            if (file.exists() || patchFile.exists()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Searches the same locations as hasLocalUpdateFile but skips the APK check. If either StaPath
     * file exists, the microSD card is not consulted. Main comes before patch in the result, and
     * null rather than an empty array means nothing was found.
     */
    public static String[] getLocalUpdateFiles() {
        List<String> files = new ArrayList<String>();

        File updateMainFile = new File(StaPath.LOCAL_UPDATE_FILE_PATH);
        File updatePatchFile = new File(StaPath.LOCAL_UPDATE_PATCH_FILE_PATH);
        if (updateMainFile.exists()) {
            files.add(updateMainFile.getAbsolutePath());
        }

        if (updatePatchFile.exists()) {
            files.add(updatePatchFile.getAbsolutePath());
        }

        if(!files.isEmpty()) {
            return files.toArray(new String[files.size()]);
        }

        String updatePath = FileUtils.getMicroSDCardDirectory();

        File file = new File(updatePath + File.separator + "RetailMedia.main");
        File patchFile = new File(updatePath + File.separator + "RetailMedia.patch");

        if (file.exists()) {
            files.add(file.getAbsolutePath());
        }

        if (patchFile.exists()) {
            files.add(patchFile.getAbsolutePath());
        }

        if(!files.isEmpty()) {
            return files.toArray(new String[files.size()]);
        }

        return null;
    }

    /**
     * The content counts as installed once install_info.xml exists; its contents are not read
     * here.
     */
    public static boolean isContentsInstalled(Context context) {
        File filesPath = context.getFileStreamPath("sta");
        File file  = new File(filesPath,  "install_info.xml");

        if (file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * A local update file counts as an update on its own. Otherwise the stored versions are
     * compared with ApkxVersions. Missing preferences read as 0, so with MAIN set to 3 a device
     * that never stored versions reports an update.
     */
    public static boolean isContentsUpdated(Context context) {
        if(hasLocalUpdateFile(context)){
            return true;
        }
        SharedPreferences prefs = context.getSharedPreferences("content_info", Context.MODE_PRIVATE);
        int installedApkxVersion = prefs.getInt("apkxVersion", 0);
        int installedApkxPatchVersion = prefs.getInt("apkxPatchVersion", 0);

        return installedApkxVersion != ApkxVersions.MAIN || installedApkxPatchVersion != ApkxVersions.PATCH;
    }

    /**
     * Only applies when there is no local main update file and the stored main version already
     * equals MAIN. In that case a local patch file, or a stored patch version that differs from
     * PATCH, gives true. Example: stored 3/1 with MAIN 3 and PATCH 2 gives true.
     */
    public static boolean isContentsUpdatedPatchOnly(Context context) {
        File updateMainFile = new File(StaPath.LOCAL_UPDATE_FILE_PATH);
        SharedPreferences prefs = context.getSharedPreferences("content_info", Context.MODE_PRIVATE);
        int installedApkxVersion = prefs.getInt("apkxVersion", 0);

        if(!updateMainFile.exists() && installedApkxVersion == ApkxVersions.MAIN) {
            File updatePatchFile = new File(StaPath.LOCAL_UPDATE_PATCH_FILE_PATH);
            if (updatePatchFile.exists()) {
                return true;
            }

            int installedApkxPatchVersion = prefs.getInt("apkxPatchVersion", 0);

            return installedApkxPatchVersion != ApkxVersions.PATCH;
        }

        return false;
    }

    public static boolean hasObbFile(Context context) {
        boolean result = false;
        // The returned paths come from the OBB folder for the current ApkxVersions, and the result
        // is true if any of them exists.
        String[] obbFiles = Zip4jExpansionSupport.getAPKExpansionFiles(context, ApkxVersions.MAIN, ApkxVersions.PATCH);
        if (obbFiles != null) {
            for (String obbFile : obbFiles) {
                File file = new File(obbFile);
                if (file.exists()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when install_info.xml is absent or no installed package matches.
     */
    public static String getRetailDemoPackageName(Context context) {
        String result = null;

        if (!isContentsInstalled(context)) {
            Log.i("StaUtils", "can not find install infomation");
        } else {

            Set<String> installedApks = new HashSet<String>();
            // A system app asks PackageManager for every installed package. Otherwise the set is
            // the union of the package lists recorded for OBB installs and for user installs.
            if (isSystemApplication(context)) {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);

                for (PackageInfo packageInfo : packages) {
                    installedApks.add(packageInfo.packageName);
                }

            } else {
                installedApks.addAll(InstallInfoFromObb.getInstalledApks(context));
                installedApks.addAll(InstallInfoByUser.getInstalledApks(context));
            }

            // the last matching package wins
            for (String pn : installedApks) {
                // The provider prefix itself begins with the retail demo prefix, so provider
                // packages have to be excluded explicitly.
                if (pn.startsWith(RETAIL_DEMO_PACKAGE_NAME_PREFIX) && !pn.startsWith(RETAIL_MODE_B2PROVIDER_NAME_PREFIX)) {
                    result = pn;
                }
            }
        }

        return result;

    }

    public static String getApkPath(Context context) {
        // A hidden ".Apk" directory at the root of external storage.
        return Environment.getExternalStorageDirectory() + File.separator + ".Apk";
    }

    /**
     * Checks FLAG_SYSTEM on the package's ApplicationInfo. An unknown package is logged and
     * reported as false.
     */
    public static boolean isSystemApplication(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean isSystemApplication = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            isSystemApplication = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("StaUtils", e.getMessage(), e);
        }

        return isSystemApplication;
    }

    public static boolean isSystemApplication(Context context) {
        return isSystemApplication(context, context.getPackageName());
    }

    public static boolean isFirmwareUpdated(Context context) {
        // All five checks must hold. A local update file makes isContentsUpdated true but then
        // fails the last check, so the result is false. The build check uses the string saved by
        // setBuildNumber.
        return isSystemApplication(context)
                && isContentsUpdated(context)
                && !Build.DISPLAY.equals(getInstalledBuildNumber(context))
                && !hasObbFile(context)
                && !hasLocalUpdateFile(context);
    }

    public static String getInstalledBuildNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("content_info", Context.MODE_PRIVATE);
        // Defaults to an empty string before setBuildNumber has ever run, so the comparison in
        // isFirmwareUpdated then sees a different build.
        return prefs.getString("platformBuildNumber", "");
    }

    public static void setBuildNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("content_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("platformBuildNumber", Build.DISPLAY);
        // commit writes synchronously, so a following getInstalledBuildNumber sees the new value.
        editor.commit();
    }

    public static boolean hasPhone(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isPhone = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return isPhone;
    }

    /**
     * Activates EnterpriseDeviceAdminReceiver as admin only if it is not already active, and
     * afterwards always marks admin removal as allowed, whatever the activation outcome.
     */
    public static void forceActiveAdmin(Context context) {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ComponentName cn = new ComponentName(context.getApplicationContext(), EnterpriseDeviceAdminReceiver.class);

        if (!edm.isAdminActive(cn)) {
            try {
                // The method is looked up at runtime with the signature (ComponentName, boolean),
                // so an API without it only logs an error. It is invoked with false.
                Method setActiveAdmin = EnterpriseDeviceManager.class.getMethod("setActiveAdmin", ComponentName.class, boolean.class);
                setActiveAdmin.invoke(edm, cn, false);
            } catch (NoSuchMethodException e) {
                Log.e("StaUtils", "can not find method (setActiveAdmin", e);
            } catch (IllegalArgumentException e) {
                Log.e("StaUtils", "setActiveAdmin parameter is Invalid", e);
            } catch (IllegalAccessException e) {
                Log.e("StaUtils", "setActiveAdmin is Protected", e);
            } catch (InvocationTargetException e) {
                Log.e("StaUtils", "setActiveAdmin is not exist", e);
            }
        }

        edm.setAdminRemovable(true);
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Returns null for any carrier name not in the map.
     */
    public static String getCarrierDirectoryName(String carrier) {
        if(carrierDirectoryNames.containsKey(carrier)) {
            return carrierDirectoryNames.get(carrier);
        }
        return null;
    }
}
