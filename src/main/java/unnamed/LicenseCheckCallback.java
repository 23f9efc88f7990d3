/*
 * License check callback for the license check activity. On allow it stores "isLicensed" as true
 * in the "retailAgent" preferences and posts StartCarrierCertRunnable. On deny or error it posts a
 * runnable that shows the license UI. Every outcome is posted to the activity's handler, so the UI
 * work runs on that handler's thread and not on the callback thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.samsung.dct.sta.LicenseCheckActivity;

public class LicenseCheckCallback implements LicenseCheckerCallback {
    final LicenseCheckActivity activity;

    public LicenseCheckCallback(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void allow(int reason) {
        SharedPreferences.Editor ed = this.activity.getSharedPreferences("retailAgent", Context.MODE_PRIVATE).edit();
        ed.putBoolean("isLicensed", true);
        ed.commit();
        // The flag is committed before the runnable is posted, so it is saved before the next
        // activity starts.
        LicenseCheckActivity.getHandler(this.activity).post(new StartCarrierCertRunnable(this));
    }

    @Override
    public void dontAllow(int reason) {
        LicenseCheckActivity.getHandler(this.activity).post(new LicenseDenyRunnable(this));
    }

    @Override
    public void applicationError(int errorCode) {
        LicenseCheckActivity.getHandler(this.activity).post(new LicenseErrorRunnable(this));
    }
}
