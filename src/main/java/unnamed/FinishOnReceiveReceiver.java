/*
 * Broadcast receiver that finishes the license check activity on any intent it receives; the
 * finish runs through FinishActivityRunnable.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.dct.sta.LicenseCheckActivity;

public class FinishOnReceiveReceiver extends BroadcastReceiver {
    final LicenseCheckActivity activity;

    public FinishOnReceiveReceiver(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // runOnUiThread keeps the finish on the UI thread, whichever thread delivers the
        // broadcast.
        this.activity.runOnUiThread(new FinishActivityRunnable(this));
    }
}
