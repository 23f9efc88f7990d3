/*
 * Runnable that LicenseCheckCallback posts when the license is denied; it shows the activity's
 * license UI.
 */
package unnamed;

import com.samsung.dct.sta.LicenseCheckActivity;

class LicenseDenyRunnable implements Runnable {
    final LicenseCheckCallback callback;

    LicenseDenyRunnable(LicenseCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LicenseCheckActivity.showLicenseUiFor(this.callback.activity);
    }
}
