/*
 * Password dialog that reports its outcome to the activity that started it as a boolean "ret"
 * extra. A match returns ret=true and the back key returns ret=false, both with RESULT_OK, so
 * callers must read the extra rather than rely on the result code. The activity also finishes
 * whenever it stops; if that happens before any result is set, the caller gets the default
 * RESULT_CANCELED.
 */
package com.samsung.dct.sta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.utils.Log;

import unnamed.CancelClickListener;
import unnamed.PasswordCheckClickListener;
import unnamed.PasswordVisibilityListener;

public class CheckPwActivity extends Activity {
    private static final String logTag = CheckPwActivity.class.getSimpleName();
    private EditText passwordInput;
    private Button cancelButton;
    private Button okButton;
    private TextView titleText;
    private CheckBox showPasswordCheckBox;
    /**
     * Read from the launching intent; ConfigurationSettingsActivity sets it to true.
     */
    private boolean resetPassword;

    // Accessors used by the password listeners.
    public static EditText getPasswordInput(CheckPwActivity activity) {
        return activity.passwordInput;
    }

    public static boolean isResetPassword(CheckPwActivity activity) {
        return activity.resetPassword;
    }

    public static CheckBox getShowPasswordCheckBox(CheckPwActivity activity) {
        return activity.showPasswordCheckBox;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d(logTag, "[PasswordDialog][onCreate]");
        setContentView(R.layout.passworddialog);
        titleText = ((TextView)findViewById(R.id.passwordTitle));
        passwordInput = ((EditText)findViewById(R.id.passwordInput));
        showPasswordCheckBox = (CheckBox)findViewById(R.id.passwordCheckBox);
        cancelButton = ((Button)findViewById(R.id.passwordCancel));
        okButton = ((Button)findViewById(R.id.passwordOk));
        titleText.setText(R.string.check_admin_password);
        resetPassword = getIntent().getBooleanExtra("resetPassword", false);
        showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new PasswordCheckClickListener(this));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ret", false);
        // RESULT_OK is used even for a refusal, so ret=false is the only thing that marks the
        // password as not confirmed.
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Notify caller of password correctness
     * and finish the {@link Activity}.
     * 
     */
    public void onPasswordMatch(){
        Intent intent = new Intent();
        intent.putExtra("ret", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        // Finishing on stop means leaving the screen cancels the check and forces a new one next
        // time.
        finish();
        super.onStop();
    }
}
