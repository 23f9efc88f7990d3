/*
 * Radio group handler that shows the warning text only while the second radio button is checked,
 * and hides it otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.LicenseCheckActivity;

public class WarningVisibilityListener implements RadioGroup.OnCheckedChangeListener {
    final LicenseCheckActivity activity;

    public WarningVisibilityListener(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // INVISIBLE, unlike GONE, keeps the warning's space in the layout, so the screen does not
        // shift when the choice changes.
        this.activity.findViewById(R.id.textWarning).setVisibility(checkedId == R.id.radioButton2 ? View.VISIBLE : View.INVISIBLE);
    }
}
