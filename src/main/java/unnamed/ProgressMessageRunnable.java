/*
 * Runnable that sets the text of the carrier certificate activity's progress dialog to a fixed
 * message. It changes nothing when no dialog exists or the dialog is not showing.
 */
package unnamed;

import com.samsung.dct.sta.CarrierCertActivity;

public class ProgressMessageRunnable implements Runnable {
    final CarrierCertActivity activity;
    final String message;

    public ProgressMessageRunnable(CarrierCertActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (CarrierCertActivity.getProgressDialog(this.activity) != null && CarrierCertActivity.getProgressDialog(this.activity).isShowing()) {
            CarrierCertActivity.getProgressDialog(this.activity).setMessage(this.message);
        }
    }
}
