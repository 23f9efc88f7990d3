/*
 * Robolectric tests of ConfigurationSettingsActivity against the enterprise RestrictionPolicy.
 * Setup runs AsyncTasks inline, allows factory reset and opens the activity. The tests then toggle
 * its preferences directly and read back policy flags, files under StaPath folders, toasts and
 * dialogs. Turning the block off goes through a password check started for result, and its answer
 * is fed back with receiveResult.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.RestrictionPolicy;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.config.Config;
import com.samsung.dct.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once; each assertion reads its flags after the activity has changed them.
     */
    private final RestrictionPolicy policy = EnterpriseDeviceManager.getInstance().getRestrictionPolicy();
    private ConfigurationSettingsActivity activity;

    @Before
    public void openWithFactoryResetAllowed() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Factory reset starts out allowed, so the block checkbox starts unchecked.
        policy.allowFactoryReset(true);
        activity = Robolectric.setupActivity(ConfigurationSettingsActivity.class);
    }

    @Test
    public void blockPowerOffThenUnblockWithThePasswordCountsDownToMasterClear() throws Exception {
        // The power-off option stays disabled until factory reset is blocked.
        assertFalse(activity.disableFactoryResetPref.isChecked());
        assertFalse(activity.disablePowerOffPref.isEnabled());

        // Blocking is expected to disallow reset, make the admin non-removable, create the
        // destination folder and show the success toast.
        activity.onPreferenceChange(activity.disableFactoryResetPref, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(policy.isFactoryResetAllowed());
        assertFalse(EnterpriseDeviceManager.getInstance().getAdminRemovable());
        assertTrue(new File(StaPath.DEFAULT_DST_PATH).isDirectory());
        assertEquals(app.getString(R.string.factory_reset_retailmedia_restore_success_message), ShadowToast.getTextOfLatestToast());

        // Now that reset is blocked, the power-off option can be turned on; doing so disallows
        // power-off.
        assertTrue(activity.disablePowerOffPref.isEnabled());
        activity.onPreferenceChange(activity.disablePowerOffPref, true);
        assertFalse(policy.isPowerOffAllowed());

        // Unchecking the block asks for the password first instead of acting at once.
        ShadowActivity.IntentForResult check = askForPassword();
        // With the file-system delay on and AsyncTasks moved to one background thread,
        // receiveResult must return while the copy is still running. The 4-second bound checks
        // that the screen does not block on it.
        Config.instance(app).USE_FILE_SYSTEM_DELAY = true;
        ExecutorService files = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(files);
        long start = System.nanoTime();
        shadowOf(activity).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("ret", true));
        assertTrue("the screen waits for the files", System.nanoTime() - start < TimeUnit.SECONDS.toNanos(4));
        // shutdown followed by awaitTermination waits for the queued file work to finish before
        // the flag is reset and results are read.
        files.shutdown();
        assertTrue(files.awaitTermination(1, TimeUnit.MINUTES));
        Config.instance(app).USE_FILE_SYSTEM_DELAY = false;
        // Runs the results that the background work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(policy.isFactoryResetAllowed());
        assertTrue(policy.isPowerOffAllowed());
        assertTrue(new File(StaPath.COPY_STORAGE_PATH_SYSTEM).isDirectory());

        // Confirming the follow-up dialog opens a countdown dialog that ends in a master-clear
        // broadcast.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog countdown = ShadowAlertDialog.getLatestAlertDialog();
        // 3.5 s in, the message is expected to show 6 seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(app.getString(R.string.factory_reset_countdown, 6), shadowOf(countdown).getMessage().toString());
        // After 10 more seconds the countdown is over, and the last broadcast sent is
        // MASTER_CLEAR.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("android.intent.action.MASTER_CLEAR", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void blockingReportsMediaThatCannotBeCopiedBack() throws Exception {
        // Saved media in the system copy path has to be copied back to COPY_STORAGE_PATH when
        // blocking.
        File saved = new File(StaPath.COPY_STORAGE_PATH_SYSTEM, "demo.mp4");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        File copy = new File(StaPath.COPY_STORAGE_PATH);
        FileUtils.deleteDirectory(copy.getPath());
        // A plain file where the copy directory should be makes that copy fail, which should bring
        // up the restore-error dialog.
        assertTrue(copy.createNewFile()); // a plain file where the media copy goes
        try {
            activity.onPreferenceChange(activity.disableFactoryResetPref, true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.factory_reset_retailmedia_restore_error),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            // Removed even on failure, so the copy directory can be created again afterwards.
            copy.delete();
        }
    }

    @Test
    public void refusedPasswordKeepsTheBlockAndHiddenFoldersAreDeletedOnlyWhileAllowed() {
        // While reset is allowed, the delete option removes the hidden folder and shows a success
        // toast.
        new File(StaPath.CUSTOM_DST_PATH).mkdirs();
        activity.onPreferenceClick(activity.deleteHiddenFoldersPref);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(StaPath.CUSTOM_DST_PATH).exists());
        assertEquals(app.getString(R.string.delete_file_successfully), ShadowToast.getTextOfLatestToast());

        // Reset blocked again, then the password check answers "ret" false. The block has to stay
        // in place, the checkbox stays checked, and deleting hidden folders stays disabled.
        policy.allowFactoryReset(false);
        ShadowActivity.IntentForResult check = askForPassword();
        shadowOf(activity).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("ret", false));
        assertTrue(activity.disableFactoryResetPref.isChecked());
        assertFalse(policy.isFactoryResetAllowed());
        assertFalse(activity.deleteHiddenFoldersPref.isEnabled());
    }

    /**
     * Unchecking the block starts a password check whose intent carries resetPassword=true; the
     * caller answers it with receiveResult.
     */
    private ShadowActivity.IntentForResult askForPassword() {
        activity.onPreferenceChange(activity.disableFactoryResetPref, false);
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(check.intent.getBooleanExtra("resetPassword", false));
        return check;
    }

    /**
     * idle() lets the work posted by the click run before the caller checks its effects.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
