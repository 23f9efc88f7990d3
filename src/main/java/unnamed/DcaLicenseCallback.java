/*
 * Receives the license check result for the main activity. When access is allowed it hides the
 * progress dialog, records "isLicensed" as true in the private "retailAgent" preferences and shows
 * a toast; when access is denied or an error occurs it sends the user to the Play Store through
 * the activity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.DcaMainActivity;

public class DcaLicenseCallback implements LicenseCheckerCallback {
    final DcaMainActivity activity;

    public DcaLicenseCallback(DcaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void allow(int reason) {
        DcaMainActivity.dismissProgressDialogOf(this.activity);
        SharedPreferences.Editor ed = this.activity.getSharedPreferences("retailAgent", Context.MODE_PRIVATE).edit();
        ed.putBoolean("isLicensed", true);
        // commit() writes synchronously, so the flag is stored before the toast appears.
        ed.commit();
        Toast.makeText(this.activity.getApplicationContext(), R.string.authorized_account_, Toast.LENGTH_LONG).show();
    }

    @Override
    public void dontAllow(int reason) {
        DcaMainActivity.openPlayStoreFrom(this.activity);
    }

    @Override
    public void applicationError(int errorCode) {
        // An application error is handled the same way as a denial.
        DcaMainActivity.openPlayStoreFrom(this.activity);
    }
}
