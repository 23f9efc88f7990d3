package unnamed;

import com.samsung.dct.sta.LicenseCheckActivity;

/**
 * Runnable that LicenseCheckCallback posts on an application error; it takes the same action as
 * the deny case.
 */
class LicenseErrorRunnable implements Runnable {
    final LicenseCheckCallback callback;

    LicenseErrorRunnable(LicenseCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LicenseCheckActivity.showLicenseUiFor(this.callback.activity);
    }
}
