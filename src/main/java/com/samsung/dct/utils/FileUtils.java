/*
 * Recursive java.io.File helpers that delete, copy, restore, tidy, list and measure folders. Copy
 * failures come back as a false result or are only logged. copyDirectory recurses through itself
 * and copyFile, and restoreDirectory combines deleteDirectory with copyDirectory.
 */
package com.samsung.dct.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** File and folder helpers for the retail media folders. */
public class FileUtils {
    private static final String TAG = "FileUtils";

    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // Children go first because File.delete removes only empty folders; listFiles is null for
        // a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void makeDirectory(String path) {
        new File(path).mkdirs();
    }

    /** Copies the contents of src into dst, keeping files already there; false when src or a copy fails. */
    public static boolean copyDirectory(String src, String dst) {
        File from = new File(src);
        File[] children = from.listFiles();
        if (children == null) {
            return false;
        }
        // dst is created before any copying, so an empty src leaves an empty dst and returns true.
        new File(dst).mkdirs();
        boolean copied = true;
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                // &= keeps copying after a failure and only records it; for example, one failed
                // file out of ten still copies nine and returns false.
                copied &= copyDirectory(child.getPath(), target.getPath());
            } else {
                copied &= copyFile(child, target);
            }
        }
        return copied;
    }

    private static boolean copyFile(File from, File to) {
        try {
            // REPLACE_EXISTING overwrites a file of the same name instead of failing.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    public static void copyFileToDirectory(String name, String srcDir, String dstDir) {
        new File(dstDir).mkdirs();
        // The copy result is dropped; a failure is only logged by copyFile.
        copyFile(new File(srcDir, name), new File(dstDir, name));
    }

    public static boolean renameFile(String from, String to) {
        File target = new File(to);
        target.getParentFile().mkdirs();
        // renameTo reports a failed move by returning false rather than throwing.
        return new File(from).renameTo(target);
    }

    /** Replaces dst with a copy of src, when src exists. */
    public static void restoreDirectory(String src, String dst) {
        if (!new File(src).exists()) {
            return;
        }
        // src is checked first, so a missing source never wipes dst.
        deleteDirectory(dst);
        copyDirectory(src, dst);
    }

    /** Deletes the empty folders below path; keepName names a folder that is never deleted. */
    public static void cleanUpDirectory(String path, String keepName) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are cleaned first, so a folder holding only empty folders becomes empty
                // and goes in the same pass; for example, with a/b empty, b is removed and then a.
                cleanUpDirectory(child.getPath(), keepName);
                String[] left = child.list();
                // keepName is matched by simple name at every depth; a kept folder also keeps its
                // parent, which is then not empty.
                if (!child.getName().equals(keepName) && left != null && left.length == 0) {
                    child.delete();
                }
            }
        }
    }

    public static File findFileIgnoreCase(File dir, String name) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Returns the first case-insensitive match in listFiles order, which is not
                // defined, so with both A.txt and a.txt either may come back.
                if (child.getName().equalsIgnoreCase(name)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Absolute paths of all files below dir; an empty list when dir does not exist. */
    public static List<String> getFileNamesFromDirectory(File dir) {
        List<String> names = new ArrayList<String>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Folders add their files but not their own paths.
                    names.addAll(getFileNamesFromDirectory(child));
                } else {
                    names.add(child.getAbsolutePath());
                }
            }
        }
        return names;
    }

    public static List<String> getSimpleNames(List<String> paths) {
        List<String> names = new ArrayList<String>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        return names;
    }

    public static long getFolderSize(File dir) {
        long size = 0;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // File.length gives 0 for a file that has disappeared, so the total covers only
                // the files still present.
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    public static String getReadableFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = size;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB; for example, 1536
        // gives "1.5 KB" and 500 gives "500.0 B", in the default locale's number format.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.1f %s", value, units[unit]);
    }

    public static String getMicroSDCardDirectory() {
        // The path is built under the primary external storage root rather than asked of the
        // system.
        return Environment.getExternalStorageDirectory() + File.separator + "extSdCard";
    }
}
