/*
 * Background task that restores the default retail media directory from a system copy. It sets the
 * activity's keep-screen-on flag before the work and clears it afterwards. In the background it
 * replaces the default directory with the system copy and rebuilds the storage copy. Back on the
 * UI thread it dismisses the progress dialog and shows either a success toast or an error dialog
 * that reports the folder size.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.ConfigurationSettingsActivity;
import com.samsung.dct.sta.StaPath;
import com.samsung.dct.utils.FileUtils;

import java.io.File;

public class ResetMediaTask extends AsyncTask<Void, Integer, Boolean> {
    final ConfigurationSettingsActivity activity;
    /**
     * Both files are assigned in resetMedia, and showResult reads dstFile, so the background step
     * must run first.
     */
    File dstFile;
    File systemCopyFile;

    public ResetMediaTask(ConfigurationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        ConfigurationSettingsActivity.setKeepScreenOnFor(this.activity, true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return resetMedia(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected Boolean resetMedia(Void... params) {
        // Starts as true, so when the default directory exists and no system copy does, the task
        // reports success without touching any files.
        boolean restoreSuccess = true;
        this.dstFile = new File(StaPath.DEFAULT_DST_PATH);
        this.systemCopyFile = new File(StaPath.COPY_STORAGE_PATH_SYSTEM);
        // When both exist, the default directory is deleted so that the next check finds it
        // missing and the system copy can be renamed into its place.
        if (this.dstFile.exists() && this.systemCopyFile.exists()) {
            FileUtils.deleteDirectory(StaPath.DEFAULT_DST_PATH);
        }
        if (!this.dstFile.exists() && this.systemCopyFile.exists()) {
            // If the rename returns false, restoreSuccess stays false even when the later copy
            // succeeds, because &= keeps any false.
            restoreSuccess = FileUtils.renameFile(StaPath.COPY_STORAGE_PATH_SYSTEM, StaPath.DEFAULT_DST_PATH);
            ConfigurationSettingsActivity.waitForFileSystemFor(this.activity);
            FileUtils.makeDirectory(StaPath.COPY_STORAGE_PATH);
            ConfigurationSettingsActivity.waitForFileSystemFor(this.activity);
            restoreSuccess &= FileUtils.copyDirectory(StaPath.DEFAULT_DST_PATH, StaPath.COPY_STORAGE_PATH);
        } else if (!this.dstFile.exists() && !this.systemCopyFile.exists()) {
            FileUtils.makeDirectory(StaPath.DEFAULT_DST_PATH);
            FileUtils.makeDirectory(StaPath.COPY_STORAGE_PATH);
        }
        return restoreSuccess;
    }

    protected void showResult(Boolean result) {
        ConfigurationSettingsActivity.dismissProgressFor(this.activity);
        if (result) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.factory_reset_retailmedia_restore_success_message, Toast.LENGTH_SHORT).show();
        } else {
            // The error message gives the size of the default directory after the attempt,
            // formatted as readable text.
            buildErrorDialog(FileUtils.getReadableFileSize(FileUtils.getFolderSize(this.dstFile))).show();
        }
        ConfigurationSettingsActivity.setKeepScreenOnFor(this.activity, false);
    }

    private AlertDialog buildErrorDialog(String size) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.factory_reset_retailmedia_restore_error);
        // The dialog cannot be cancelled, so the user must press OK to close it.
        builder.setMessage(this.activity.getString(R.string.factory_reset_retailmedia_restore_error_message, size)).setCancelable(false).setNeutralButton(R.string.ok, new DismissDialogClickListener(this));
        return builder.create();
    }
}
