/*
 * Dialog button handler whose click only dismisses the dialog and leaves the settings activity
 * unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.ConfigurationSettingsActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    final ConfigurationSettingsActivity activity;

    public DismissClickListener(ConfigurationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
