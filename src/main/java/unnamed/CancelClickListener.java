/*
 * Cancel button handler for the password check screen: it returns RESULT_OK with the "ret" extra
 * set to false, then finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.samsung.dct.sta.CheckPwActivity;

public class CancelClickListener implements View.OnClickListener {
    final CheckPwActivity activity;

    public CancelClickListener(CheckPwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent retIntent = new Intent();
        // Cancel is reported as RESULT_OK, so only the false "ret" extra marks the check as not
        // passed.
        retIntent.putExtra("ret", false);
        this.activity.setResult(Activity.RESULT_OK, retIntent);
        this.activity.finish();
    }
}
