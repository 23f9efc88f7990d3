/*
 * Neutral button handler for ResetMediaTask's restore error dialog; pressing it only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final ResetMediaTask task;

    DismissDialogClickListener(ResetMediaTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
