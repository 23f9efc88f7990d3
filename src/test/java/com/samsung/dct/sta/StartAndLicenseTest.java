/*
 * Follows the start-up and licence path. In a fresh environment the launcher opens the licence
 * check for a result. On that screen, the skip choice saves a flag, returns a skip result and
 * opens the carrier certificate screen, while buy opens the store page and cancel ends the screen.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.samsung.dct.retailagent.global.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartAndLicenseTest {

    @Test
    public void launcherAsksForTheLicenceWhileNoContentIsInstalled() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        Intent next = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(LicenseCheckActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedCheckShowsTheChoiceAndSkipOpensContentUnlock() {
        // An account of type com.google is registered before launch, and any licence request goes
        // to the licensing stub, which always refuses.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("shop@example.com", "com.google"));
        LicenseCheckActivity activity = Robolectric.setupActivity(LicenseCheckActivity.class);

        RadioGroup group = activity.findViewById(R.id.radioGroup1);
        // The first choice is preselected and its warning is hidden, and picking the second one
        // shows the warning.
        assertEquals(R.id.radioButton1, group.getCheckedRadioButtonId());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textWarning).getVisibility());

        group.check(R.id.radioButton2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textWarning).getVisibility());
        // The handler takes a null view here, and the checked choice decides what happens.
        activity.onOk(null);
        assertTrue(activity.getSharedPreferences("retailAgent", 0).getBoolean("skipGoogleLicensing", false));
        assertEquals(LicenseCheckActivity.RESULT_SKIP_LICENSE, shadowOf(activity).getResultCode());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarrierCertActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void buyOpensTheStorePageAndCancelFinishes() {
        // The activity is built through a controller so it can be destroyed at the end, which runs
        // its teardown.
        ActivityController<LicenseCheckActivity> controller = Robolectric.buildActivity(LicenseCheckActivity.class).setup();
        LicenseCheckActivity activity = controller.get();
        activity.onOk(null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
        // A default of true makes this pass only when false has been written, so buying records
        // that licensing is not skipped.
        assertFalse(activity.getSharedPreferences("retailAgent", 0).getBoolean("skipGoogleLicensing", true));

        activity.onCancel(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
