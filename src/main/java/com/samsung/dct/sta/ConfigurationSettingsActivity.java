/*
 * Settings screen that turns device restrictions on and off through the enterprise policy service:
 * factory reset, power-off, multi-user on one specific package, and deleting hidden folders.
 * Turning on the factory-reset block takes effect at once; turning it off first opens
 * CheckPwActivity with request code 0 and is finished or undone in onActivityResult. The power-off
 * switch is enabled only while factory reset is blocked, and the delete item only while it is
 * allowed, and each path that changes the block updates both. awaitingPasswordResult stops onPause
 * from closing the screen while the password dialog covers it.
 */
package com.samsung.dct.sta;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.multiuser.MultiUserManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.WindowManager;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.config.Config;
import com.samsung.dct.sta.manager.AppRestoreManager;
import com.samsung.dct.sta.manager.EnterpriseDeviceMgr;
import com.samsung.dct.utils.FileUtils;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.StaUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.CancelTaskClickListener;
import unnamed.ConfirmClearClickListener;
import unnamed.DeleteRetailFilesClickListener;
import unnamed.DismissClickListener;
import unnamed.MasterClearClickListener;
import unnamed.ResetMediaTask;

public class ConfigurationSettingsActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private static final String logTag = ConfigurationSettingsActivity.class.getSimpleName();
    /**
     * Static, so the one spinner reference is shared by every instance of this activity, and
     * onPause clears it.
     */
    private static ProgressDialog progressDialog;

    SwitchPreference disableFactoryResetPref;
    SwitchPreference disablePowerOffPref;
    SwitchPreference disableMultiUserPref;
    Preference deleteHiddenFoldersPref;

    EnterpriseDeviceMgr deviceMgr;
    private EnterpriseDeviceManager enterpriseManager;
    private MultiUserManager multiUserManager;
    /**
     * True from the launch of the password check until its result arrives.
     */
    private boolean awaitingPasswordResult;

    AlertDialog factoryResetDialog;
    /**
     * Timer for the factory reset countdown; startCountdown creates it at 10000 ms with 1000 ms
     * ticks, giving ten ticks.
     */
    private FactoryResetCountDownTimer countDownTimer;

    // Accessors used by the listeners and tasks.
    public static FactoryResetCountDownTimer getCountDownTimer(ConfigurationSettingsActivity activity) {
        return activity.countDownTimer;
    }

    public static void startCountdownFor(ConfigurationSettingsActivity activity) {
        activity.startCountdown();
    }

    public static void dismissProgressFor(ConfigurationSettingsActivity activity) {
        activity.dismissProgress();
    }

    public static void setKeepScreenOnFor(ConfigurationSettingsActivity activity, boolean keepScreenOn) {
        activity.setKeepScreenOn(keepScreenOn);
    }

    public static void waitForFileSystemFor(ConfigurationSettingsActivity activity) {
        activity.waitForFileSystem();
    }

    private final long fileSystemDelayMillis = TimeUnit.SECONDS.toMillis(5); // Used to delay
                                                                             // File system
                                                                             // operations

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.configuration_settings);
        try {
            enterpriseManager = (EnterpriseDeviceManager)getApplicationContext().getSystemService(
                    "enterprise_policy");
            deviceMgr = new EnterpriseDeviceMgr(getApplicationContext());
        } catch (Throwable t) {
            Log.e(logTag, "get EDM Failure.", t);
        }
        SharedPreferences settings = getSharedPreferences("retailAgent", MODE_PRIVATE);

        disableFactoryResetPref = (SwitchPreference)findPreference("disable_factory_data_reset");
        disableFactoryResetPref.setOnPreferenceChangeListener(this);

        // The switch shows the restriction itself, so it is checked exactly when the policy
        // forbids factory reset.
        disableFactoryResetPref.setChecked(!enterpriseManager.getRestrictionPolicy()
                .isFactoryResetAllowed());

        disablePowerOffPref = (SwitchPreference)findPreference("disable_allow_turn_power_off");
        disablePowerOffPref.setOnPreferenceChangeListener(this);

        // The power-off switch takes its state from the app's own preference, not from the policy.
        disablePowerOffPref.setChecked(settings.getBoolean("disablepoweroff", false));
        disablePowerOffPref.setEnabled(!enterpriseManager.getRestrictionPolicy()
                .isFactoryResetAllowed());

        deleteHiddenFoldersPref = findPreference("delete_hidden_folders");
        deleteHiddenFoldersPref.setEnabled(enterpriseManager.getRestrictionPolicy()
                .isFactoryResetAllowed());

        // The multi-user switch is created only when the running package is this exact name;
        // elsewhere disableMultiUserPref stays null.
        if ("com.samsung.dct.retailagent.global.vienna".equals(getBaseContext().getPackageName())) {
            createMultiUserPreference();
            try {
                multiUserManager = MultiUserManager.getInstance(getApplicationContext());
                disableMultiUserPref.setShouldDisableView(true);
                disableMultiUserPref.setEnabled(true);
                disableMultiUserPref.setOnPreferenceChangeListener(this);
                // Checked means multiple users are not allowed.
                disableMultiUserPref.setChecked(!multiUserManager.multipleUsersAllowed());
            } catch (UnsupportedOperationException e) {
                // multi-user management is not available on this device
                disableMultiUserPref.setEnabled(false);
                Log.e(logTag, "MultiUser not supported.", e);
            }
        }

        deleteHiddenFoldersPref.setOnPreferenceClickListener(this);
    }

    /**
     * Adds the multi-user switch to the preference screen.
     */
    private void createMultiUserPreference() {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        disableMultiUserPref = new SwitchPreference(this);
        disableMultiUserPref.setTitle(R.string.configuration_settings_disable_multiuser);
        disableMultiUserPref.setKey("disable_multiuser");
        disableMultiUserPref.setDefaultValue(false);
        preferenceScreen.addPreference(disableMultiUserPref);
    }

    @SuppressWarnings("deprecation")
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if ("disable_factory_data_reset".equals(key)) {
            // Unchecking does not relax anything here; it asks for the password and leaves the
            // rest to onActivityResult, while returning true lets the switch show unchecked in the
            // meantime.
            if (!(Boolean)newValue) {
                awaitingPasswordResult = true;
                Intent intent = new Intent(this, CheckPwActivity.class);
                intent.putExtra("resetPassword", true);
                startActivityForResult(intent, 0);

            } else {
                // User selected disable factory reset option
                // check to make sure DCT admin is active
                StaUtils.forceActiveAdmin(getApplicationContext());

                AppRestoreManager restoreManager = new AppRestoreManager(getApplicationContext());

                com.samsung.dct.utils.Preference appPreference = com.samsung.dct.utils.Preference.getInstance(getApplicationContext());
                appPreference.setDisableFactoryReset(true);

                try {
                    // A failed backup is logged only, and the restrictions below are applied
                    // anyway.
                    restoreManager.onBackup();
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage(), e);
                }

                // The admin is made non-removable before factory reset is blocked, so from then on
                // the app cannot be stripped of its admin role.
                enterpriseManager.setAdminRemovable(false);

                enterpriseManager.getRestrictionPolicy().allowFactoryReset(false);

                disablePowerOffPref.setEnabled(true);

                deleteHiddenFoldersPref.setEnabled(false);

                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Loading RetailMedia folder...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                ResetMediaTask mediaTask = new ResetMediaTask(this);
                mediaTask.execute();
            }
        } else if ("disable_allow_turn_power_off".equals(key)) {
            // The stored value is the switch value and the policy gets the opposite: turning the
            // switch on stores disablepoweroff=true and calls allowPowerOff(false).
            boolean allowPowerOff = !(Boolean)newValue;
            boolean storedValue = enterpriseManager.getRestrictionPolicy().allowPowerOff(
                    allowPowerOff);
            SharedPreferences.Editor editor = getSharedPreferences("retailAgent", MODE_PRIVATE).edit();
            editor.putBoolean("disablepoweroff", (Boolean)newValue);
            editor.commit();
            Log.d(logTag, "power off: " + storedValue);

        } else if ("disable_multiuser".equals(key)) {
            boolean allowMultiUser = !(Boolean)newValue;
            multiUserManager.allowMultipleUsers(allowMultiUser);
            SharedPreferences.Editor editor = getSharedPreferences("retailAgent", MODE_PRIVATE).edit();
            
            editor.putBoolean("disablemultiuser", (Boolean)newValue);
            editor.commit();
        }

        // Always true, so each switch keeps the value the user chose; the factory reset switch is
        // set back in onActivityResult when the check fails.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            awaitingPasswordResult = false;
            if (resultCode == RESULT_OK) {
                // With RESULT_OK, CheckPwActivity always supplies data carrying "ret", so data is
                // not null on this path.
                boolean passwordOK = data.getExtras().getBoolean("ret");
                if (passwordOK) {
                    disableFactoryResetPref.setChecked(false);
                    // Undoes the disable path in onPreferenceChange: factory reset is allowed, the
                    // admin becomes removable and uninstalling this package is enabled again.
                    enterpriseManager.getRestrictionPolicy().allowFactoryReset(true);
                    enterpriseManager.setAdminRemovable(true);
                    enterpriseManager.getApplicationPolicy().setApplicationUninstallationEnabled(getPackageName());

                    com.samsung.dct.utils.Preference preference = com.samsung.dct.utils.Preference.getInstance(getApplicationContext());
                    preference.setDisableFactoryReset(false);

                    // Power-off blocking only applies while factory reset is blocked, so it is
                    // switched off, stored as false and allowed in the policy.
                    disablePowerOffPref.setChecked(false);
                    disablePowerOffPref.setEnabled(false);
                    SharedPreferences.Editor editor = getSharedPreferences("retailAgent", MODE_PRIVATE).edit();
                    editor.putBoolean("disablepoweroff", false);
                    editor.commit();
                    enterpriseManager.getRestrictionPolicy()
                            .allowPowerOff(true);

                    deleteHiddenFoldersPref.setEnabled(true);

                    File defaultRetailMediaFile = new File(StaPath.DEFAULT_DST_PATH);
                    // When the default retail media directory exists, the copy location is
                    // deleted, the optional delay runs, and the directory is renamed into the
                    // system copy path, off the main thread; the confirmation follows the move.
                    if (defaultRetailMediaFile.exists()) {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                FileUtils.deleteDirectory(StaPath.COPY_STORAGE_PATH);
                                waitForFileSystem();

                                FileUtils.renameFile(StaPath.DEFAULT_DST_PATH, StaPath.COPY_STORAGE_PATH_SYSTEM);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                showConfirmDialog();
                            }
                        }.execute();
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    // A wrong password puts the block back on screen; the policy itself was never
                    // relaxed on this path.
                    disableFactoryResetPref.setChecked(true);
                    deleteHiddenFoldersPref.setEnabled(false);
                }
            } else {
                // Any other result, such as RESULT_CANCELED when the password screen stopped
                // without answering, is treated like a wrong password.
                disableFactoryResetPref.setChecked(true);
                deleteHiddenFoldersPref.setEnabled(false);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showConfirmDialog() {
        AlertDialog dialog = buildConfirmDialog();
        dialog.show();
    }

    /**
     * Builds the factory reset confirmation dialog.
     */
    private AlertDialog buildConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.factory_reset_title);
        // Not cancelable, so the user has to choose one of the two buttons.
        builder.setMessage(R.string.factory_reset_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new ConfirmClearClickListener(this))
                .setNegativeButton(R.string.cancel, new DismissClickListener(this));
        return builder.create();
    }

    private void startCountdown() {
        factoryResetDialog = buildCountdownDialog();
        factoryResetDialog.show();

        countDownTimer = new FactoryResetCountDownTimer(this, 10000L, 1000L);
        countDownTimer.start();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private AlertDialog buildCountdownDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.factory_reset_title);
        // The countdown text starts formatted with 0.
        builder.setMessage(getString(R.string.factory_reset_countdown, 0))
                .setCancelable(false)
                .setPositiveButton(R.string.factory_reset_now, new MasterClearClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelTaskClickListener(this));
        return builder.create();
    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Opening CheckPwActivity pauses this screen, so the flag keeps it open for the result;
        // any other pause closes it.
        if (!awaitingPasswordResult) {
            finish();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The confirmation dialog opens only while deletion is enabled, which means factory reset
        // is currently allowed.
        if (deleteHiddenFoldersPref.isEnabled()) {
            new AlertDialog.Builder(this)
            .setCancelable(true)
            .setMessage(R.string.delete_hidden)
            .setPositiveButton(R.string.ok, new DeleteRetailFilesClickListener(this))
            .setNegativeButton(R.string.cancel, null)
            .show();
        }

        // Returning false leaves the click to the default preference handling as well.
        return false;
    }

    private void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    
    /**
     * Causes the current Thread to sleep for 5 seconds when the configured
     * file system delay is enabled, giving pending file operations time to finish.
     */
    private void waitForFileSystem(){
        // The sleep is skipped unless the app configuration turns USE_FILE_SYSTEM_DELAY on.
        if (Config.instance(getApplicationContext()).USE_FILE_SYSTEM_DELAY) {
            try {
                Thread.sleep(fileSystemDelayMillis);
            } catch (InterruptedException e) {
                Log.e(logTag, e.getMessage(), e);
            }
        }
    }

    /** Shows the seconds left in factoryResetDialog and sends the master-clear broadcast at the end. */
    public static class FactoryResetCountDownTimer extends CountDownTimer {
        private final ConfigurationSettingsActivity activity;

        FactoryResetCountDownTimer(ConfigurationSettingsActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            activity.factoryResetDialog.setMessage(activity.getString(R.string.factory_reset_countdown,
                    (int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            activity.sendBroadcast(new Intent("android.intent.action.MASTER_CLEAR"));
        }
    }
}
