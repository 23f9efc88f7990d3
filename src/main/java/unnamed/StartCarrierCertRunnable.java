/*
 * Runnable posted after a successful license check. It sets the license check activity's result to
 * RESULT_LICENSED, starts the carrier certificate activity, and finishes the license check
 * activity.
 */
package unnamed;

import android.content.Intent;

import com.samsung.dct.sta.CarrierCertActivity;
import com.samsung.dct.sta.LicenseCheckActivity;

class StartCarrierCertRunnable implements Runnable {
    final LicenseCheckCallback callback;

    StartCarrierCertRunnable(LicenseCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The result is set before finish so that it is delivered when the activity closes.
        this.callback.activity.setResult(LicenseCheckActivity.RESULT_LICENSED);
        this.callback.activity.startActivity(new Intent(this.callback.activity, CarrierCertActivity.class));
        this.callback.activity.finish();
    }
}
