/*
 * Broadcast receiver tied to one CarrierCertActivity; any intent it receives, whatever its action
 * or extras, closes that activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.dct.sta.CarrierCertActivity;

public class FinishReceiver extends BroadcastReceiver {
    final CarrierCertActivity activity;

    public FinishReceiver(CarrierCertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
