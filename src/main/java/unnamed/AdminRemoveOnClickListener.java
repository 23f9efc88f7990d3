/*
 * Dialog button handler that, when pressed, makes sure the enterprise manager marks the admin as
 * removable and then closes the carrier certificate activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.CarrierCertActivity;

public class AdminRemoveOnClickListener implements DialogInterface.OnClickListener {
    final CarrierCertActivity activity;

    public AdminRemoveOnClickListener(CarrierCertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is only written while it is false, so a second press makes no extra set call.
        if (!CarrierCertActivity.getEnterpriseManager(this.activity).getAdminRemovable()) {
            CarrierCertActivity.getEnterpriseManager(this.activity).setAdminRemovable(true);
        }
        this.activity.finish();
    }
}
