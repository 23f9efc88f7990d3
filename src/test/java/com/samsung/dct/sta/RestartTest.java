/*
 * Checks the restart dialog. Its countdown button starts at 10 and reboots with a fixed reason
 * when it reaches 0, and pressing it reboots at once and closes the screen.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestartTest {

    @Test
    public void countdownRebootsAtZeroAndAClickRebootsAndCloses() {
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance();
        // The manager is a shared singleton, so a reason left by an earlier run is cleared first.
        edm.rebootReason = null;
        List<Runnable> countdowns = new ArrayList<Runnable>();
        // Countdown tasks are held in a list instead of run, so the dialog can be checked before
        // any tick.
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        RestartActivity activity = Robolectric.setupActivity(RestartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button restart = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Restart now(10)", restart.getText().toString());
        assertNull(edm.rebootReason);

        // Running the held task plays the whole countdown at once, and draining the looper then
        // delivers what it posted to the UI.
        countdowns.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Restart now(0)", restart.getText().toString());
        assertEquals("Retail content installed", edm.rebootReason);

        // The reason is cleared again so the next check proves that the click itself reboots.
        edm.rebootReason = null;
        restart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Retail content installed", edm.rebootReason);
        assertTrue(activity.isFinishing());
    }
}
