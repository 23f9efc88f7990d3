/*
 * Combines one or more zip archives into a single entry namespace, opened with the zip4j library.
 * Each entry name maps to the archive that supplies it, and an archive added later replaces
 * earlier ones for names they share. A password can be applied to all opened archives and verified
 * by reading one entry. Entries under an "optional/<name>/" directory are included only for the
 * name chosen with setOptionalDir.
 */
package com.samsung.dct.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

public class Zip4jResourceFile {
    /**
     * Insertion order is kept, and a patch re-putting an existing name keeps that name's position
     * but points it at the patch archive.
     */
    private Map<String, ZipFile> zipFilesByEntry = new LinkedHashMap<String, ZipFile>();
    private List<ZipFile> zipFiles = new ArrayList<ZipFile>();
    private String password = null;

    private final static String optionalDirMarker = "optional" + File.separator;
    private String optionalDir = null;

    public void setOptionalDir(String dir) {
        this.optionalDir = dir;
    }

    /**
     * The password is applied only to archives already opened, because addPatchFile does not apply
     * the stored field. It therefore needs to be called after all patches have been added.
     */
    public void setPassword(String password) {
        this.password = password;
        for (ZipFile zf : zipFiles) {
            try {
                zf.setPassword(password);
            } catch (ZipException e) {
                Log.e("RetailMode.ZipResourceFile", "set password failure!! ", e);
            }
        }
    }

    public Zip4jResourceFile(String filePath) {
        zipFilesByEntry = new LinkedHashMap<String, ZipFile>();
        zipFiles = new ArrayList<ZipFile>();
        addPatchFile(filePath);
        if (this.password != null) {
            setPassword(password);
        }
    }

    /**
     * An archive that fails to open is only logged, and it contributes neither to zipFiles nor to
     * the entry map.
     */
    public void addPatchFile(String filePath) {
        try {
            ZipFile zf = new ZipFile(filePath);
            zipFiles.add(zf);
            for (Object obj : zf.getFileHeaders()) {
                FileHeader fh = (FileHeader) obj;
                // Overwrites any earlier mapping, so the most recently added archive supplies
                // duplicated names.
                zipFilesByEntry.put(fh.getFileName(), zf);
            }
        } catch (ZipException e) {
            if (e != null) {
                Log.e("RetailMode.ZipResourceFile", "cannot open Zip File!! " + filePath + " - " + e.getMessage(), e);

            }
        }
    }

    /**
     * Takes the exact entry name and returns a stream from its owning archive, or null when no
     * archive holds the name or after logging a ZipException.
     */
    public InputStream getInputStream(String inZipDir) {
        ZipFile resourceZip = zipFilesByEntry.get(inZipDir);
        ZipInputStream isIn = null;
        if (resourceZip == null) {
            return null;
        }
        try {
            FileHeader fh = resourceZip.getFileHeader(inZipDir);
            isIn = resourceZip.getInputStream(fh);
        } catch (ZipException e) {
            Log.e("RetailMode.ZipResourceFile", "cannot find path in Zip File!! " + inZipDir + " - " + e.getMessage(), e);
        }
        return isIn;
    }

    /**
     * Only the first opened archive's encryption flag is checked.
     */
    public boolean isEcrypted() {
        boolean exist = false;
        try {
            if (zipFiles.size() > 0 && zipFiles.get(0).isEncrypted()) {
                exist = true;
            }
        } catch (ZipException e) {
            Log.e("RetailMode.ZipResourceFile", "cannot open Zip File!! ", e);
        }
        return exist;
    }

    /**
     * Returns false for an unencrypted archive or a null or empty password. Otherwise it sets the
     * password, then fully reads the smallest non-empty file entry; an IOException while reading
     * means the password is wrong. For example, entries a (10 bytes), b (3 bytes) and dir/ lead to
     * reading b.
     */
    public boolean checkPassword(String password) {
        boolean result = false;
        if (!isEcrypted() || password == null || password.isEmpty())
            return false;

        if (password != null)
            setPassword(password);

        // the smallest non-empty entry is read to verify the password
        long minSize = Long.MAX_VALUE;
        String minPath = null;

        for (String path : getAllEntries()) {
            // Names ending in a separator are directory entries and carry no data.
            if (path.endsWith(File.separator)) {
                continue;
            }

            ZipFile zf = zipFilesByEntry.get(path);
            FileHeader fh;
            try {
                fh = zf.getFileHeader(path);
            } catch (ZipException e) {
                Log.e("RetailMode.ZipResourceFile", "Zip File : cannot file header!! ", e);
                return false;
            }
            long size = fh.getUncompressedSize();
            if (size > 0 && size < minSize) {
                minSize = size;
                minPath = path;
            }
        }
        // With no non-empty file entry there is nothing to test, so the password is not accepted.
        if (minPath == null) {
            return false;
        }
        InputStream is = null;
        try {
            byte buffer[] = new byte[4096];
            is = getInputStream(minPath);
            if (is == null) {
                return false;
            }
            int count = 0;
            while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                minSize -= count;
            }
            if (is != null) {
                is.close();
            }
            result = true;
        } catch (IOException e) {
            Log.e("RetailMode.ZipResourceFile", "Zip File : wrong password (IO)!! ", e);
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException closeError) {
                Log.e("RetailMode.ZipResourceFile", "Zip File : close failure!! ", closeError);
            }
            return false;
        }

        return result;
    }

    /**
     * For each entry containing "optional/" in any letter case, returns the next path segment in
     * its original case, without duplicates and in first-seen order. For example,
     * "media/Optional/Store1/a.mp4" gives "Store1". "optional/x.txt" is skipped because no
     * separator follows the name.
     */
    public List<String> getOptinalDirs() {
        List<String> paths = getAllEntries();
        List<String> ret = new ArrayList<String>();
        int dirMarkerLen = optionalDirMarker.length();
        for (String path : paths) {
            String lc = path.toLowerCase();
            int idx = lc.indexOf(optionalDirMarker);
            if (idx >= 0 && lc.length() > idx + dirMarkerLen) {
                int start = idx + dirMarkerLen;
                String dirPath = lc.substring(start);
                int end = dirPath.indexOf(File.separator);
                if (end > 0) {
                    String optinalPath = path.substring(start, start + end);
                    if (!ret.contains(optinalPath)) {
                        ret.add(optinalPath);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Entries outside any optional directory are always returned. Optional entries are returned
     * only when their lowercased name contains "optional/" followed by the lowercased optionalDir
     * and a separator.
     * With optionalDir null, no optional entries are returned.
     */
    public List<String> getAllEntriesWithOptional() {
        List<String> ret = new ArrayList<String>();
        String optinalDirMarkerAndTarget = optionalDirMarker + this.optionalDir + File.separator;
        optinalDirMarkerAndTarget = optinalDirMarkerAndTarget.toLowerCase();
        for (String fileName : zipFilesByEntry.keySet()) {
            String lowerFileName = fileName.toLowerCase();
            if (lowerFileName.contains(optionalDirMarker)) {
                if (this.optionalDir != null && lowerFileName.contains(optinalDirMarkerAndTarget)) {
                    ret.add(fileName);
                }
            } else {
                ret.add(fileName);
            }
        }
        return ret;
    }

    public List<String> getAllEntries() {
        // A new list each call, so callers may change it without affecting the entry map.
        return new ArrayList<String>(this.zipFilesByEntry.keySet());
    }

}
