/*
 * Neutral button handler of the decryption failure dialog: it marks the admin as removable if it
 * is not already, then finishes the activity that owns the task.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.CarrierCertActivity;

class DecryptFailListener implements DialogInterface.OnClickListener {
    final DecryptContentTask task;

    DecryptFailListener(DecryptContentTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!CarrierCertActivity.getEnterpriseManager(this.task.activity).getAdminRemovable()) {
            CarrierCertActivity.getEnterpriseManager(this.task.activity).setAdminRemovable(true);
        }
        this.task.activity.finish();
    }
}
