/*
 * Drives a restart dialog's countdown. doInBackground sleeps one second per step and publishes the
 * count left, onProgressUpdate relabels the dialog's positive button on the UI thread, and
 * onPostExecute then reboots through the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Button;

import com.samsung.dct.sta.RestartDialog;

/** Counts down once a second from the given number, relabelling the button, and reboots at 0. */
public class CountdownTask extends AsyncTask<Integer, Integer, Void> {
    final RestartDialog dialog;

    public CountdownTask(RestartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // Starts one below the given number, so 5 publishes 4, 3, 2, 1, 0 a second apart.
        // Cancelling ends the loop early, and AsyncTask then calls onCancelled instead of
        // onPostExecute, so no reboot follows.
        for (int remaining = params[0] - 1; remaining >= 0 && !isCancelled(); remaining--) {
            SystemClock.sleep(1000);
            publishProgress(remaining);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Skips the relabel when the dialog has no positive button to update.
        if (button != null) {
            button.setText(RestartDialog.buildButtonLabelFor(this.dialog, values[0]));
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        RestartDialog.rebootDeviceFor(this.dialog);
    }
}
