/*
 * Dialog button handler that asks the restart dialog to reboot the device, whichever button index
 * is passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.RestartDialog;

public class RestartClickListener implements DialogInterface.OnClickListener {
    final RestartDialog dialog;

    public RestartClickListener(RestartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        RestartDialog.rebootDeviceFor(this.dialog);
    }
}
