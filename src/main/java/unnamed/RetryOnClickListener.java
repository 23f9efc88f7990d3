/*
 * Dialog button handler that restarts loading in the carrier certificate activity, passing null as
 * the first argument and the currently chosen carrier directory name as the second.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.CarrierCertActivity;

public class RetryOnClickListener implements DialogInterface.OnClickListener {
    final CarrierCertActivity activity;

    public RetryOnClickListener(CarrierCertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startLoading(null, CarrierCertActivity.getCarrierDirName(this.activity));
    }
}
