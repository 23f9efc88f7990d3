package unnamed;

import android.widget.CompoundButton;

import com.samsung.dct.sta.CheckPwActivity;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final CheckPwActivity activity;

    public PasswordVisibilityListener(CheckPwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CheckPwActivity.getShowPasswordCheckBox(this.activity).playSoundEffect(0);
        if (isChecked) {
            CheckPwActivity.getPasswordInput(this.activity).setInputType(145);
        } else {
            CheckPwActivity.getPasswordInput(this.activity).setInputType(129);
        }
        CharSequence etext = CheckPwActivity.getPasswordInput(this.activity).getText();
        if (etext != null && etext.length() != 0) {
            int selectPos = Math.min(etext.length(), 2000);
            CheckPwActivity.getPasswordInput(this.activity).setSelection(selectPos, selectPos);
        }
    }
}
