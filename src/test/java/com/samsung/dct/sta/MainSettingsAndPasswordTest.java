/*
 * Robolectric tests of the main settings flow. LauncherActivity routes to DcaMainActivity once
 * install info exists. DcaMainActivity puts its configuration entry behind CheckPwActivity and
 * opens the licence or authorization from its menu. CheckPwActivity reports through a "ret"
 * boolean extra whether the typed password matched.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.utils.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsAndPasswordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedContentStartsMainSettingsWhoseEntriesSitBehindThePassword() throws Exception {
        // An empty sta/install_info.xml in the app's files area is enough for the launcher to pick
        // DcaMainActivity.
        File info = app.getFileStreamPath("sta");
        info.mkdirs();
        new File(info, "install_info.xml").createNewFile();
        Intent main = shadowOf(Robolectric.setupActivity(LauncherActivity.class)).getNextStartedActivity();
        assertEquals(DcaMainActivity.class.getName(), main.getComponent().getClassName());

        // Built from the launcher's intent, so the main screen sees the same extras it would get
        // in use.
        DcaMainActivity activity = Robolectric.buildActivity(DcaMainActivity.class, main).setup().get();
        // Tapping config_profiles only starts the password check; the main screen stays open
        // meanwhile.
        activity.onPreferenceTreeClick(activity.getPreferenceScreen(), activity.findPreference("config_profiles"));
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CheckPwActivity.class.getName(), check.intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // An answer of "ret" true is what opens ConfigurationSettingsActivity.
        shadowOf(activity).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("ret", true));
        assertEquals(ConfigurationSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensTheLicenceAndAuthorizationGoesToTheStoreOrSaysAuthorized() {
        // Registers an account before the activity starts, for the authorization item to find.
        shadowOf(AccountManager.get(app)).addAccount(new Account("shop@example.com", "com.google"));
        DcaMainActivity activity = Robolectric.setupActivity(DcaMainActivity.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);

        // Menu item 0 opens the licence screen.
        activity.onMenuItemSelected(0, menu.getItem(0));
        assertEquals(LicenseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // While not licensed, item 1 opens a VIEW intent to the store.
        activity.onMenuItemSelected(0, menu.getItem(1));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());

        // Once isLicensed is stored as true, the same item only shows the "authorized" toast.
        app.getSharedPreferences("retailAgent", 0).edit().putBoolean("isLicensed", true).commit();
        activity.onMenuItemSelected(0, menu.getItem(1));
        assertEquals(app.getString(R.string.authorized_account_), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordDialogReportsMatchMismatchAndBack() {
        // The password the dialog compares against is the stored common password.
        SecurityUtils.setCommonPassword(app, "store-secret");
        CheckPwActivity activity = Robolectric.setupActivity(CheckPwActivity.class);
        EditText input = activity.findViewById(R.id.passwordInput);

        ((CheckBox) activity.findViewById(R.id.passwordCheckBox)).setChecked(true);
        // Checking the box switches the field to visible text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, input.getInputType());

        // A mismatch shows a toast, clears the field and keeps the dialog open.
        input.setText("wrong");
        activity.findViewById(R.id.passwordOk).performClick();
        assertEquals(app.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertFalse(activity.isFinishing());

        // A match returns "ret" true and finishes.
        input.setText("store-secret");
        activity.findViewById(R.id.passwordOk).performClick();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("ret", false));
        assertTrue(activity.isFinishing());

        CheckPwActivity refused = Robolectric.setupActivity(CheckPwActivity.class);
        // Back also returns RESULT_OK, but with "ret" false, so callers must read the extra rather
        // than the result code.
        refused.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(refused).getResultCode());
        assertFalse(shadowOf(refused).getResultIntent().getBooleanExtra("ret", true));
    }
}
