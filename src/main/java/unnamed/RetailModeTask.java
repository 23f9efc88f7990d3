/*
 * Background task that switches retail mode on or off through the activity's service while holding
 * a screen-bright wake lock. The lock is created in the constructor and acquired in the background
 * step. It is released after the progress dialog is dismissed and a toast is shown.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.PowerManager;
import android.os.RemoteException;
import android.widget.Toast;

import com.samsung.dct.sta.ResetBackSettingActivity;
import com.samsung.dct.utils.Log;

public class RetailModeTask extends AsyncTask<Boolean, Boolean, Boolean> {
    final ResetBackSettingActivity activity;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    public RetailModeTask(ResetBackSettingActivity activity) {
        this.activity = activity;
        this.powerManager = (PowerManager) activity.getSystemService("power");
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while the lock is held.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "AcmeRetailMode");
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        return setRetailMode(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showFinished(result);
    }

    protected void showFinished(Boolean success) {
        super.onPostExecute(success);
        ResetBackSettingActivity.dismissProgressFor(this.activity);
        // The toast text is the same for every outcome, because setRetailMode always returns true.
        Toast.makeText(this.activity.getApplicationContext(), "Setting finished successfully.", Toast.LENGTH_SHORT).show();
        this.wakeLock.release();
    }

    protected Boolean setRetailMode(Boolean... params) {
        try {
            // The lock is acquired before the service call so the device stays awake during it; a
            // RemoteException is logged and the result is still true.
            this.wakeLock.acquire();
            // execute must be given at least one Boolean; its first value chooses on or off.
            this.activity.staService.retailModeOnOff(params[0]);
        } catch (RemoteException e) {
            Log.d(this.activity.LOG_TAG, "Retail Agent Service Exception", e);
        }
        return true;
    }
}
