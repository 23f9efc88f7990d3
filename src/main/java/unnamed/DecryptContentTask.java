/*
 * Background task that decrypts a list of files with the native crypto interface, using the
 * password given at construction. Before it runs it disables the two buttons and the password
 * field unless the activity is busy, and keeps the screen on. Afterwards it turns that off and
 * dismisses the shared progress dialog, then either hands the customer name to the activity's
 * optional-file check or shows a failure dialog whose button closes the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.EditText;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.CarrierCertActivity;
import com.samsung.dct.sta.security.StaNativeCryptoInterface;
import com.samsung.dct.utils.Log;

public class DecryptContentTask extends AsyncTask<String, String, Boolean> {
    final CarrierCertActivity activity;
    private String customerName;
    private String password;

    public DecryptContentTask(CarrierCertActivity activity, String customerName, String password) {
        this.activity = activity;
        this.password = password;
        this.customerName = customerName;
    }

    @Override
    protected void onPreExecute() {
        // Inputs are disabled only when the activity is not busy; the keep-screen-on flag is set
        // in both cases.
        if (!CarrierCertActivity.isBusy(this.activity)) {
            Button button1 = (Button) this.activity.findViewById(R.id.button1);
            Button button2 = (Button) this.activity.findViewById(R.id.button2);
            EditText passwordInput = (EditText) this.activity.findViewById(R.id.editText1);
            button1.setEnabled(false);
            button2.setEnabled(false);
            passwordInput.setEnabled(false);
        }
        CarrierCertActivity.setKeepScreenOnFor(this.activity, true);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Runs off the UI thread; each param names one file to decrypt.
        return decryptFiles(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showDecryptResult(result);
    }

    /**
     * Decrypts the files in order and stops at the first failure, returning false. With no params
     * the loop never runs and the result is false.
     */
    protected Boolean decryptFiles(String... params) {
        StaNativeCryptoInterface aes = new StaNativeCryptoInterface();
        boolean success = false;
        for (int i = 0; i < params.length; i++) {
            success = aes.C_Decrypt(params[i], null, this.password);
            if (!success) {
                Log.e(this.activity.LOG_TAG, "File decryption failed : " + params[i]);
                return success;
            }
        }
        return success;
    }

    /**
     * Runs on the UI thread. The progress dialog is set to null after it is dismissed, so later
     * code sees that no dialog is present.
     */
    protected void showDecryptResult(Boolean success) {
        CarrierCertActivity.setKeepScreenOnFor(this.activity, false);
        if (CarrierCertActivity.getProgressDialog(this.activity) != null && CarrierCertActivity.getProgressDialog(this.activity).isShowing()) {
            CarrierCertActivity.getProgressDialog(this.activity).dismiss();
            CarrierCertActivity.setProgressDialog(this.activity, null);
        }
        if (success) {
            Log.i(this.activity.LOG_TAG, "Retailmode content decryption is success ");
            // On success, control passes to the activity's optional-file check for this customer
            // and no dialog is shown.
            this.activity.checkOptionalFiles(this.customerName);
            return;
        }
        Log.w(this.activity.LOG_TAG, "Retailmode content decryption is Failed  ");
        // On failure, the dialog's only button goes to DecryptFailListener, which makes the admin
        // removable and finishes the activity.
        new AlertDialog.Builder(this.activity).setMessage(R.string.can_not_decrypt_content).setNeutralButton(R.string.ok, new DecryptFailListener(this)).show();
    }
}
