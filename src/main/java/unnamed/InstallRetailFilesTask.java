/*
 * Background task that asks the activity's service to install retail files for a carrier directory
 * using a password, and reports each stage through InstallerProgressCallback. Before it runs it
 * disables the inputs unless the activity is busy, keeps the screen on and turns the home key
 * state off. On completion it restores both and clears the progress dialog. It then either shows a
 * failure dialog, or initialises the retail config and launches the home screen in a fresh task
 * before finishing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.EditText;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.CarrierCertActivity;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.RetailModePolicyUtil;

public class InstallRetailFilesTask extends AsyncTask<Object, Object, Boolean> {
    final CarrierCertActivity activity;
    private String password;
    private String carrierDirName;

    public InstallRetailFilesTask(CarrierCertActivity activity, String password, String carrierDirName) {
        this.activity = activity;
        this.password = password;
        this.carrierDirName = carrierDirName;
    }

    @Override
    protected void onPreExecute() {
        if (!CarrierCertActivity.isBusy(this.activity)) {
            Button button1 = (Button) this.activity.findViewById(R.id.button1);
            Button button2 = (Button) this.activity.findViewById(R.id.button2);
            EditText passwordInput = (EditText) this.activity.findViewById(R.id.editText1);
            button1.setEnabled(false);
            button2.setEnabled(false);
            passwordInput.setEnabled(false);
        }
        CarrierCertActivity.setKeepScreenOnFor(this.activity, true);
        // The home key state is set to false here and set back to true in showInstallResult on
        // both outcomes.
        CarrierCertActivity.setHomeKeyStateFor(this.activity, false);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return installFiles(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        showInstallResult(success);
    }

    protected void showInstallResult(Boolean success) {
        super.onPostExecute(success);
        CarrierCertActivity.setKeepScreenOnFor(this.activity, false);
        CarrierCertActivity.setHomeKeyStateFor(this.activity, true);
        if (CarrierCertActivity.getProgressDialog(this.activity) != null && CarrierCertActivity.getProgressDialog(this.activity).isShowing()) {
            CarrierCertActivity.getProgressDialog(this.activity).dismiss();
            CarrierCertActivity.setProgressDialog(this.activity, null);
        }
        // A false result also covers an exception thrown by the service call, because installFiles
        // returns false in that case.
        if (!success) {
            new AlertDialog.Builder(this.activity).setMessage(R.string.can_not_find_resource).setNeutralButton(R.string.ok, new InstallFailListener(this)).show();
            return;
        }
        try {
            // The retail config is initialised only when the activity is not busy; any exception
            // is logged and the home launch still goes ahead.
            if (!CarrierCertActivity.isBusy(this.activity)) {
                RetailModePolicyUtil.initializeRetailConfig(this.activity.getApplicationContext());
            }
        } catch (Exception e) {
            Log.e(this.activity.LOG_TAG, e.getMessage(), e);
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // NEW_TASK together with CLEAR_TASK clears the task that the home activity would join and
        // starts it fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    /**
     * The result depends only on the password and carrier directory set at construction; the
     * service returns it directly.
     */
    protected Boolean installFiles(Object... params) {
        boolean success = false;
        try {
            // staService is a field of the activity; any exception from this call, including one
            // caused by a null service, is caught and logged, and the result stays false.
            success = this.activity.staService.installRetailFiles(this.password, this.carrierDirName, new InstallerProgressCallback(this));
        } catch (Exception e) {
            Log.e(this.activity.LOG_TAG, "install failed", e);
        }
        return success;
    }
}
