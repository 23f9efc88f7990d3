/*
 * Dialog button handler that confirms a clear request: it starts the settings activity's countdown
 * and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.ConfigurationSettingsActivity;

public class ConfirmClearClickListener implements DialogInterface.OnClickListener {
    final ConfigurationSettingsActivity activity;

    public ConfirmClearClickListener(ConfigurationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The countdown is started before the dismiss, so it keeps running after the dialog is
        // gone.
        ConfigurationSettingsActivity.startCountdownFor(this.activity);
        dialog.dismiss();
    }
}
