/*
 * Dialog button handler that broadcasts the MASTER_CLEAR action from the settings activity, asking
 * the system to perform a factory reset.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.samsung.dct.sta.ConfigurationSettingsActivity;

public class MasterClearClickListener implements DialogInterface.OnClickListener {
    final ConfigurationSettingsActivity activity;

    public MasterClearClickListener(ConfigurationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing else happens here; the outcome depends on whether the system acts on the
        // broadcast.
        this.activity.sendBroadcast(new Intent("android.intent.action.MASTER_CLEAR"));
    }
}
