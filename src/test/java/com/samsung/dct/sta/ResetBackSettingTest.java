/*
 * Drives the reset settings screen against a real instance of the agent service. It checks the
 * defaults, changes the timer and the retail switch, and watches the toast for each change. It
 * then opens a second screen to show that both values were kept.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.samsung.dct.sta.service.RetailAgentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetBackSettingTest {

    @Test
    public void retailModeAndTimerReachTheServiceAndAreReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Background steps of AsyncTask run at once on the calling thread, but their completion is
        // still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A bind to the service component is answered with the binder of a service Robolectric has
        // set up, so the screen's bind call gets a working connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RetailAgentService.class),
                Robolectric.setupService(RetailAgentService.class).onBind(null));

        ResetBackSettingActivity activity = Robolectric.setupActivity(ResetBackSettingActivity.class);
        assertTrue(activity.retailModePref.isChecked());
        assertEquals("10", activity.autoResetPref.getValue());
        assertEquals("Reset after 10 minutes of inactivity", activity.autoResetPref.getSummary().toString());

        activity.onPreferenceChange(activity.autoResetPref, "30");
        assertEquals("Reset after 30 minutes of inactivity", activity.autoResetPref.getSummary().toString());
        assertEquals("Reset timer set.", ShadowToast.getTextOfLatestToast());
        activity.onPreferenceChange(activity.retailModePref, false);
        // The success toast is checked only after the queued main-looper work, such as the task's
        // completion, has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Setting finished successfully.", ShadowToast.getTextOfLatestToast());

        // A second activity reads the values back, so they must outlive the first instance.
        ResetBackSettingActivity reopened = Robolectric.setupActivity(ResetBackSettingActivity.class);
        assertFalse(reopened.retailModePref.isChecked());
        assertEquals("30", reopened.autoResetPref.getValue());
    }
}
