/*
 * Dismiss listener that finishes the restart activity whenever its dialog is dismissed, whether by
 * a button, by back or by code.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.RestartActivity;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final RestartActivity activity;

    public FinishOnDismissListener(RestartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
