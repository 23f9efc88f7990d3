/*
 * Neutral button handler of the install failure dialog. It marks the admin as removable if needed,
 * deletes the default destination directory, and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.CarrierCertActivity;
import com.samsung.dct.sta.StaPath;
import com.samsung.dct.utils.FileUtils;

class InstallFailListener implements DialogInterface.OnClickListener {
    final InstallRetailFilesTask task;

    InstallFailListener(InstallRetailFilesTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!CarrierCertActivity.getEnterpriseManager(this.task.activity).getAdminRemovable()) {
            CarrierCertActivity.getEnterpriseManager(this.task.activity).setAdminRemovable(true);
        }
        // Unlike DecryptFailListener, this handler also removes the default destination directory
        // before finishing.
        FileUtils.deleteDirectory(StaPath.DEFAULT_DST_PATH);
        this.task.activity.finish();
    }
}
