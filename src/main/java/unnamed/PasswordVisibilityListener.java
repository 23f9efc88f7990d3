/*
 * Show-password checkbox handler that switches the password field between visible and masked text
 * input, plays a click sound, and places the cursor at the end of the text.
 */
package unnamed;

import android.text.InputType;
import android.view.SoundEffectConstants;
import android.widget.CompoundButton;

import com.samsung.dct.sta.CheckPwActivity;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final CheckPwActivity activity;

    public PasswordVisibilityListener(CheckPwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The sound is played on the checkbox itself on every change, whether it is checked or
        // not.
        CheckPwActivity.getShowPasswordCheckBox(this.activity).playSoundEffect(SoundEffectConstants.CLICK);
        if (isChecked) {
            CheckPwActivity.getPasswordInput(this.activity).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            CheckPwActivity.getPasswordInput(this.activity).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // After the input type changes, the cursor is put after the last character, but only when
        // there is text.
        CharSequence etext = CheckPwActivity.getPasswordInput(this.activity).getText();
        if (etext != null && etext.length() != 0) {
            // The position is capped at 2000: a 12-character entry gives 12, and a 2500-character
            // entry gives 2000.
            int selectPos = Math.min(etext.length(), 2000);
            CheckPwActivity.getPasswordInput(this.activity).setSelection(selectPos, selectPos);
        }
    }
}
