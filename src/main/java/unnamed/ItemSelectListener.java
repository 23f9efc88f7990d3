/*
 * Single-choice dialog handler that stores the picked optional directory as the activity's carrier
 * directory name.
 */
package unnamed;

import android.content.DialogInterface;

import com.samsung.dct.sta.CarrierCertActivity;

public class ItemSelectListener implements DialogInterface.OnClickListener {
    final CarrierCertActivity activity;

    public ItemSelectListener(CarrierCertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the activity's optional directory array, so the dialog items must be
        // listed in the same order as that array.
        String selected = (String) CarrierCertActivity.getOptionalDirs(this.activity)[which];
        // An empty entry means no carrier directory
        String dirName = null;
        if (selected.length() != 0) {
            dirName = selected;
        }
        CarrierCertActivity.setCarrierDirName(this.activity, dirName);
    }
}
