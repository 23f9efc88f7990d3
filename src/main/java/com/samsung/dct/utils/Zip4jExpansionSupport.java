/*
 * Finds the main and patch OBB expansion files for this package under external storage in
 * Android/obb/<package>. It then opens them as one Zip4jResourceFile, with the first path as the
 * base and the rest layered on as patches.
 */
package com.samsung.dct.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Zip4jExpansionSupport {

    private Zip4jExpansionSupport() {
    }

    /**
     * Get APK Expansion Files
     */
    public static String[] getAPKExpansionFiles(Context context, int mainVersion, int patchVersion) {
        String packageName = context.getPackageName();
        Vector<String> ret = new Vector<String>();
        // When external storage is not mounted, the result is an empty array, never null.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            File expPath = new File(root.toString() + "/Android/obb/"
                    + packageName);
            if (expPath.exists()) {
                // The main file is looked for only when mainVersion is positive, while the patch
                // file is always looked for. For example, package p with main 3 and patch 1 gives
                // main.3.p.obb and patch.1.p.obb.
                if (mainVersion > 0) {
                    String strMainPath = expPath + File.separator + "main."
                            + mainVersion + "." + packageName + ".obb";
                    File main = new File(strMainPath);
                    if (main.isFile()) {
                        ret.add(strMainPath);
                    }
                }
                String strPatchPath = expPath + File.separator + "patch."
                        + patchVersion + "." + packageName + ".obb";
                File patch = new File(strPatchPath);
                if (patch.exists() && patch.isFile()) {
                    ret.add(strPatchPath);
                }

            }
        }
        String[] retArray = new String[ret.size()];
        ret.toArray(retArray);
        return retArray;
    }

    /**
     * Get Resource Zip File
     */
    public static Zip4jResourceFile getResourceZipFile(String[] ret) throws IOException {
        Zip4jResourceFile file = null;

        // Main comes first in the array built by getAPKExpansionFiles, so it becomes the base
        // file. An empty array returns null.
        for (String expPath : ret) {
            if (file == null) {
                file = new Zip4jResourceFile(expPath);
            } else {
                file.addPatchFile(expPath);
            }
        }
        return file;
    }

    /**
     * Get APK Expanstion ZIP File
     */
    public static Zip4jResourceFile getAPKExpansionZipFile(Context context,
            int mainVersion, int patchVersion) throws IOException {

        return getResourceZipFile(getAPKExpansionFiles(context, mainVersion,
                patchVersion));
    }

}
