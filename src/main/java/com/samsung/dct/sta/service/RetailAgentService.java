/*
 * Serves an IRetailAgentService binder whose methods read or write preferences and run install.
 * install takes update files from local storage or the expansion files, resolves the carrier
 * folder from the password and sorts zip entries into APKs and media. It then extracts both,
 * copies the media to the visible folder, runs the restore managers' install step, and records the
 * packages and content versions. The callback hears the phases in order: application install,
 * extraction, copy and device configuration.
 */
package com.samsung.dct.sta.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.expansion.ApkxVersions;
import com.samsung.dct.sta.manager.AppRestoreManager;
import com.samsung.dct.sta.model.InstallInfoFromObb;
import com.samsung.dct.utils.FileUtils;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.StaUtils;
import com.samsung.dct.utils.Zip4jExpansionSupport;
import com.samsung.dct.utils.Zip4jResourceFile;
import com.sta.retailmode.tool.DigestSha1;
import com.sta.retailmode.tool.RmPayload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Keeps the auto-reset timer and the retail-mode flag in the "retailAgent" preferences, and
 * installs unlocked content: the entries of the customer's carrier directory (found from the payload
 * record that the password matches) and of the chosen "optional/<name>/" directory, if any, go under
 * StaPath.DEFAULT_DST_PATH, APKs under StaUtils.getApkPath.
 */
public class RetailAgentService extends Service {
    private static final String TAG = "RetailAgentService";

    /**
     * Each method opens the preferences anew, so a value set by one client is seen by the next
     * call.
     */
    private final IRetailAgentService.Stub binder = new IRetailAgentService.Stub() {
        @Override
        public long getAutoResetTimer() {
            // Returns 10 when the value was never set; the stored int widens to the long the
            // interface returns.
            return prefs().getInt("autoResetTimer", 10);
        }

        @Override
        public void setAutoResetTimer(int timer) {
            prefs().edit().putInt("autoResetTimer", timer).commit();
        }

        @Override
        public boolean isRetailModeDisabled() {
            return prefs().getBoolean("retailModeDisabled", false);
        }

        @Override
        public void retailModeOnOff(boolean on) {
            // The flag is stored inverted: turning retail mode on writes retailModeDisabled=false.
            prefs().edit().putBoolean("retailModeDisabled", !on).commit();
        }

        @Override
        public boolean installRetailFiles(String password, String carrierDirName,
                IRetailMediaInstallerCallback callback) throws RemoteException {
            try {
                // A null password falls back to the stored "masterPw"; if that is also absent,
                // getCarrierDirName returns null and install returns false.
                return install(password == null ? prefs().getString("masterPw", null) : password,
                        carrierDirName, callback);
            } catch (RemoteException e) {
                // Callback failures are rethrown so the binder caller sees them; every other
                // failure is logged and reported as false.
                throw e;
            } catch (Exception e) {
                Log.e(TAG, "install failed", e);
                return false;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("retailAgent", MODE_PRIVATE);
    }

    private boolean install(String password, String dirName, IRetailMediaInstallerCallback callback)
            throws Exception {
        // Local update files take priority; only when getLocalUpdateFiles returns null are the
        // expansion files used.
        String[] files = StaUtils.getLocalUpdateFiles();
        if (files == null) {
            files = Zip4jExpansionSupport.getAPKExpansionFiles(this, ApkxVersions.MAIN, ApkxVersions.PATCH);
        }
        Zip4jResourceFile zip = Zip4jExpansionSupport.getResourceZipFile(files);
        String carrierDir = getCarrierDirName(password);
        if (zip == null || carrierDir == null) {
            return false;
        }
        // The same password that matched the payload hash opens an encrypted zip.
        if (zip.isEcrypted()) {
            zip.setPassword(password);
        }
        zip.setOptionalDir(dirName);
        // Both prefixes are lower-cased and compared with lower-cased entry names, so matching
        // ignores case while the original name is still used for reading.
        String top = carrierDir.toLowerCase() + "/";
        String optional = "optional/" + (dirName == null ? "" : dirName.toLowerCase()) + "/";
        List<String[]> media = new ArrayList<String[]>();
        List<String[]> apks = new ArrayList<String[]>();
        for (String entry : zip.getAllEntriesWithOptional()) {
            String lower = entry.toLowerCase();
            // The optional marker, found anywhere in the name, takes priority over the carrier
            // prefix, and the text after the matched marker becomes the relative target. For
            // example, carrier "Xyz" and entry "XYZ/video/a.mp4" give "video/a.mp4"; with dirName
            // "Demo", "c/optional/demo/b.jpg" gives "b.jpg". With a null dirName the marker is
            // "optional//".
            int start = lower.contains(optional) ? lower.indexOf(optional) + optional.length()
                    : lower.startsWith(top) ? top.length() : -1;
            // Skips entries under neither prefix, and folder entries, which end in "/".
            if (start < 0 || entry.endsWith("/")) {
                continue;
            }
            String[] item = {entry, entry.substring(start)};
            if (lower.endsWith(".apk")) {
                apks.add(item);
            } else {
                media.add(item);
            }
        }
        // When nothing matches, the method returns before any callback fires or any file is
        // written.
        if (media.isEmpty() && apks.isEmpty()) {
            return false;
        }

        callback.onStartInstallApplication();
        List<String> packages = new ArrayList<String>();
        for (String[] apk : apks) {
            File file = extract(zip, apk[0], new File(StaUtils.getApkPath(this), apk[1]));
            // getPackageArchiveInfo returns null for an archive it cannot parse; such an APK is
            // extracted but not recorded.
            PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            if (info != null) {
                packages.add(info.packageName);
            }
        }

        callback.onStartExtractObb();
        for (String[] item : media) {
            extract(zip, item[0], new File(StaPath.DEFAULT_DST_PATH, item[1]));
        }

        callback.onStartCopyObb();
        // Media are copied, not moved, so they end up in both folders; the copy result is not
        // checked.
        FileUtils.copyDirectory(StaPath.DEFAULT_DST_PATH, StaPath.COPY_STORAGE_PATH);

        callback.onStartCofiguringDevice();
        new AppRestoreManager(this).onInstall();

        File infoDir = getFileStreamPath("sta");
        infoDir.mkdirs();
        Properties info = new Properties();
        // The file is rewritten with only this key; an empty package list is stored as an empty
        // string.
        info.setProperty(InstallInfoFromObb.KEY, String.join(",", packages));
        try (OutputStream out = new FileOutputStream(new File(infoDir, "install_info.xml"))) {
            info.storeToXML(out, null);
        }
        // The stored versions are this build's constants, not values read from the files that were
        // used.
        getSharedPreferences("content_info", MODE_PRIVATE).edit()
                .putInt("apkxVersion", ApkxVersions.MAIN)
                .putInt("apkxPatchVersion", ApkxVersions.PATCH).commit();
        StaUtils.setBuildNumber(this);
        return true;
    }

    /** The carrier directory of the customer whose payload record matches the password, or null. */
    private static String getCarrierDirName(String password) throws Exception {
        // A payload file that cannot be read gives null here and, like a null password, makes the
        // method return null.
        List<RmPayload> payloads = RmPayload.readRmPayload();
        if (password == null || payloads == null) {
            return null;
        }
        for (RmPayload payload : payloads) {
            // The first record whose SHA-1 matches wins; any later matching record is ignored.
            if (DigestSha1.verifyDigest(password, payload.hashkey)) {
                return StaUtils.getCarrierDirectoryName(payload.customer);
            }
        }
        return null;
    }

    private static File extract(Zip4jResourceFile zip, String entry, File target) throws Exception {
        // Parent folders are created first so nested targets such as video/a.mp4 can be written;
        // an existing target is overwritten.
        target.getParentFile().mkdirs();
        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream; the loop also stops on a read of zero
            // bytes.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return target;
    }
}
