/*
 * Dialog button handler that cancels the settings activity's countdown timer and then closes the
 * dialog, so the pending countdown stops.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.ConfigurationSettingsActivity;

public class CancelTaskClickListener implements DialogInterface.OnClickListener {
    final ConfigurationSettingsActivity activity;

    public CancelTaskClickListener(ConfigurationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfigurationSettingsActivity.getCountDownTimer(this.activity).cancel();
        dialog.dismiss();
    }
}
