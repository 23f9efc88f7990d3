/*
 * Confirm button handler of the password check screen. It encodes the typed text and compares it
 * with a stored hash: the master hash in reset mode and the common hash otherwise. A match hands
 * control to onPasswordMatch; a mismatch shows a toast and clears the field.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.CheckPwActivity;
import com.samsung.dct.utils.SecurityUtils;
import com.samsung.dct.utils.StaUtils;

public class PasswordCheckClickListener implements View.OnClickListener {
    final CheckPwActivity activity;

    public PasswordCheckClickListener(CheckPwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String storedHash;
        // The entry is encoded before comparison so that it can be matched directly against the
        // stored encoded string.
        String enteredHash = SecurityUtils.encodeString(CheckPwActivity.getPasswordInput(this.activity).getText().toString());
        if (CheckPwActivity.isResetPassword(this.activity)) {
            storedHash = SecurityUtils.getHashedMasterPassword(this.activity);
        } else {
            storedHash = SecurityUtils.getHashedCommonPassword(this.activity);
        }
        // When no hash is stored, a system app falls back to a built-in value for the chosen mode;
        // otherwise storedHash stays null and equals() returns false.
        if (storedHash == null && StaUtils.isSystemApplication(this.activity)) {
            if (CheckPwActivity.isResetPassword(this.activity)) {
                storedHash = "imf1huGSkQNIbgN25mnGb6O6NQ0B6MaN2+OSBdaPICQ=";
            } else {
                storedHash = "c5sxKukUz8RKuFEA2T87oowi3+f7vUzukHLBmhHYdBE=";
            }
        }
        if (enteredHash.equals(storedHash)) {
            this.activity.onPasswordMatch();
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.invalid_password, Toast.LENGTH_SHORT).show();
        // Clearing the field after a mismatch makes the user retype the whole entry.
        CheckPwActivity.getPasswordInput(this.activity).setText("");
    }
}
