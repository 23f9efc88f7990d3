/*
 * Builds every content path once, when the class loads, from the external storage root. Default,
 * custom, system and update copies sit in a hidden ".RetailMedia" folder, the visible copy in
 * "RetailMedia", and the two local update files lie beside them at the root.
 */
package com.samsung.dct.sta;

import android.os.Environment;

import java.io.File;

/** Where retail content lives on external storage. */
public class StaPath {
    /**
     * ROOT ends in a separator, so names append directly; for example, a root of /storage/x gives
     * /storage/x/.RetailMedia/default.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private static final String HIDDEN = ROOT + ".RetailMedia" + File.separator;

    public static final String DEFAULT_DST_PATH = HIDDEN + "default";
    public static final String CUSTOM_DST_PATH = HIDDEN + "custom";
    public static final String COPY_STORAGE_PATH_SYSTEM = HIDDEN + "system";
    public static final String FOTA_UPDATE_BACKUP_PATH = HIDDEN + "update";
    public static final String COPY_STORAGE_PATH = ROOT + "RetailMedia";
    public static final String FOTA_UPDATE_RESTORE_PATH = COPY_STORAGE_PATH + File.separator + "Update";
    public static final String LOCAL_UPDATE_FILE_PATH = ROOT + "RetailMedia.main";
    public static final String LOCAL_UPDATE_PATCH_FILE_PATH = ROOT + "RetailMedia.patch";
}
