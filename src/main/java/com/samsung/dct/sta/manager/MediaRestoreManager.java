/*
 * Moves device media between a live storage folder and backup folders through the RestoreManager
 * lifecycle, where only onBackup and onRestore do any work. onBackup copies the S Note and SMemo
 * folders into app-private storage. It also mirrors the files under COPY_STORAGE_PATH into the
 * default and custom destination folders, then prunes stale entries. onRestore snapshots every
 * file path MediaStore knows, restores the backup folders into COPY_STORAGE_PATH, deletes the
 * snapshotted files except RetailMedia ones, and restores the notes and configured resource paths.
 * Both methods start by broadcasting a media scan of the external storage root.
 */
package com.samsung.dct.sta.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.config.Config;
import com.samsung.dct.sta.model.ResourcePathListModel;
import com.samsung.dct.utils.FileUtils;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.StaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaRestoreManager implements RestoreManager {
    private static final String TAG = "MediaRestoreManager";

    public static final  String ACCOUNT_NAME = "account_name";
    public static final  String ACCOUNT_TYPE = "account_type";

    /**
     * The external image, video and audio tables that onRestore queries for file paths.
     */
    private final static Uri[] mediaUris = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};

    /**
     * The external paths are fixed once, when the class loads, from the external storage root. The
     * internal counterparts are set in the constructor from the context's files directory.
     */
    private final static String sNoteExternalPath = Environment.getExternalStorageDirectory() + File.separator + "S Note";
    private final String sNoteInternalPath;
    private final static String sMemoExternalPath = Environment.getExternalStorageDirectory() + File.separator + "SMemo";
    private final String sMemoInternalPath;

    private final static String tMemoExternalPath = Environment.getExternalStorageDirectory() + File.separator + "TMemo";

    Context context = null;

    public MediaRestoreManager(Context context) {
        this.context = context;
        sNoteInternalPath = context.getFilesDir() + File.separator + "S Note";
        sMemoInternalPath = context.getFilesDir() + File.separator + "SMemo";
    }

    @Override
    public void initManager() {

    }

    @Override
    public void onRestore() {
        sendMediaScanStartIntent();

        ContentResolver cr = context.getContentResolver();
        List<String> mediaList = new ArrayList<>();

        for (Uri mediaUri : mediaUris) {
            // A null projection returns all columns, including DATA, the file path. If the query
            // returns null, getColumnIndex throws; the exception is logged, the close is skipped,
            // and that table adds no paths.
            Cursor cursor = cr.query(mediaUri, null, null, null, null);
            try {
                int mediaIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    mediaList.add(cursor.getString(mediaIndex));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        }

        // Filter retailMedia
        for (Iterator<String> it = mediaList.iterator(); it.hasNext(); ) {
            String fileName = it.next();
            // Both separators are required, so "/storage/emulated/0/RetailMedia/a.jpg" is taken
            // off the deletion list, but a file named "RetailMedia.jpg" elsewhere stays on it.
            if (fileName.contains(File.separator + "RetailMedia" + File.separator)) {
                it.remove();
            }
        }

        // Restore OSP Media
        FileUtils.restoreDirectory(StaPath.DEFAULT_DST_PATH, StaPath.COPY_STORAGE_PATH);
        FileUtils.copyDirectory(StaPath.CUSTOM_DST_PATH, StaPath.COPY_STORAGE_PATH);

        if (new File(StaPath.FOTA_UPDATE_BACKUP_PATH).exists()) {
            FileUtils.makeDirectory(StaPath.FOTA_UPDATE_RESTORE_PATH);
            FileUtils.copyDirectory(StaPath.FOTA_UPDATE_BACKUP_PATH, StaPath.FOTA_UPDATE_RESTORE_PATH);
        }

        // Delete old local media
        for (String filePath : mediaList) {
            // The paths come from the snapshot taken before the copies above, not from a fresh
            // query.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }

        // Clean up OSP Media
        FileUtils.cleanUpDirectory(StaPath.COPY_STORAGE_PATH, "RetailMedia");

        // Restore S Note
        FileUtils.restoreDirectory(sNoteInternalPath, sNoteExternalPath);

        // Restore SMemo
        FileUtils.restoreDirectory(sMemoInternalPath, sMemoExternalPath);


        // Restore Resource Path
        for (ResourcePathListModel m : Config.instance(context).RESTORE_PATHS) {
            // Each configured path is appended straight to the storage root with no separator
            // added, so every source and destination path needs its own leading separator.
            FileUtils.restoreDirectory(Environment.getExternalStorageDirectory() + m.getSourcePath(), Environment.getExternalStorageDirectory() + m.getDestPath());
        }

        // Delete T Memo
        FileUtils.deleteDirectory(tMemoExternalPath);
    }

    @Override
    public void onBackup() {
        sendMediaScanStartIntent();

        // Check and Backup OSP Media
        if (!StaUtils.isSystemApplication(context)
                || new File(StaPath.DEFAULT_DST_PATH).exists()
                || !new File(StaPath.COPY_STORAGE_PATH).exists()) {

            // Backup S Note
            FileUtils.copyDirectory(sNoteExternalPath, sNoteInternalPath);

            // Backup SMemo
            FileUtils.copyDirectory(sMemoExternalPath, sMemoInternalPath);

            List<String> mediaList = FileUtils.getFileNamesFromDirectory(new File(StaPath.COPY_STORAGE_PATH));
            List<String> defaultList = FileUtils.getFileNamesFromDirectory(new File(StaPath.DEFAULT_DST_PATH));
            List<String> customList = FileUtils.getFileNamesFromDirectory(new File(StaPath.CUSTOM_DST_PATH));

            if (new File(StaPath.FOTA_UPDATE_BACKUP_PATH).exists()) {
                List<String> updateFileList = FileUtils.getFileNamesFromDirectory(new File(StaPath.FOTA_UPDATE_RESTORE_PATH));
                for (Iterator<String> it = mediaList.iterator(); it.hasNext(); ) {
                    // Live entries whose path strings also appear in the FOTA restore folder
                    // listing are left out, so they are neither copied to the custom folder nor
                    // counted as present when pruning.
                    if (updateFileList.contains(it.next())) it.remove();
                }
            }

            List<String> mediaSimpleName = FileUtils.getSimpleNames(mediaList);
            List<String> defaultSimpleName = FileUtils.getSimpleNames(defaultList);

            // When the custom list is null or empty, the folder is created and a fresh list
            // replaces it, so the adds below always have a list to fill.
            if (customList == null || customList.isEmpty()) {
                FileUtils.makeDirectory(StaPath.CUSTOM_DST_PATH);
                customList = new ArrayList<>();
            }
            // Copy media not in the default set into the custom destination
            for (String absoluteFilePath : mediaList) {
                File file = new File(absoluteFilePath);

                // Matching is by exact string against defaultSimpleName. A live file whose name
                // the default folder already holds is not copied again.
                if (!defaultSimpleName.contains(file.getName())) {
                    FileUtils.copyFileToDirectory(file.getName(), StaPath.COPY_STORAGE_PATH, StaPath.CUSTOM_DST_PATH);
                    // The copy is found again ignoring case, and its absolute path is recorded so
                    // the custom prune below keeps it. If nothing is found, nothing is added.
                    File copiedFile = FileUtils.findFileIgnoreCase(new File(StaPath.CUSTOM_DST_PATH), file.getName());
                    if(copiedFile != null) {
                        customList.add(copiedFile.getAbsolutePath());
                    }
                }
            }
            // Both destinations are pruned against the live folder's names, so a backup file whose
            // name is no longer live gets deleted.
            pruneUnlistedFiles(defaultList, mediaSimpleName, StaPath.DEFAULT_DST_PATH);
            pruneUnlistedFiles(customList, mediaSimpleName, StaPath.CUSTOM_DST_PATH);
        }
    }

    /**
     * Drops from destMediaList each path whose file name is not in mediaSimpleName. The files are
     * deleted only after the iteration ends. For example, with live names [a.jpg], the entries
     * ".../x.png" and ".../a.jpg" lose x.png from both the list and the disk. A null list skips
     * everything, including the folder cleanup.
     */
    private void pruneUnlistedFiles(List<String> destMediaList, List<String> mediaSimpleName, String destPath) {
        if(destMediaList != null) {
            List<String> removed = new ArrayList<>();
                for (Iterator<String> it = destMediaList.iterator(); it.hasNext(); ) {
                    String file = it.next();
                    File f = new File(file);
                    if(!mediaSimpleName.contains(f.getName())) {
                        it.remove();
                        removed.add(file);
                    }
                }
            for (String filePath : removed) {
                File file = new File(filePath);
                file.delete();
            }
            FileUtils.cleanUpDirectory(destPath, new File(destPath).getName());
        }
    }

    @Override
    public void onInstall() {

    }

    @Override
    public void deinitManager() {

    }

    public void sendMediaScanStartIntent() {
        String path = "file://" + Environment.getExternalStorageDirectory();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
    }
}
