/*
 * Runs the unlock step for retail content: it checks a password against a list of payload records
 * and hands the key it recovers to a background task that decrypts the content files. Content
 * comes from local update files when there are any, and from the APK expansion files otherwise.
 * When there is no local update file and a password is already stored or the app runs as a system
 * app, onCreate calls onConfirm itself and skips user input. onConfirm, checkOptionalFiles,
 * startDecryption and startLoading share the masterPassword field and the one progressDialog
 * field, and onDestroy dismisses that dialog and unregisters the finish receiver that onCreate
 * registered.
 */
package com.samsung.dct.sta;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.dct.receivers.EnterpriseDeviceAdminReceiver;
import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.expansion.ApkxVersions;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.SecurityUtils;
import com.samsung.dct.utils.StaUtils;
import com.samsung.dct.utils.Zip4jExpansionSupport;
import com.samsung.dct.utils.Zip4jResourceFile;
import com.sta.retailmode.tool.DigestSha1;
import com.sta.retailmode.tool.RmPayload;
import com.sta.retailmode.tool.RmUtil;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import unnamed.AdminRemoveOnClickListener;
import unnamed.DecryptContentTask;
import unnamed.FinishReceiver;
import unnamed.InstallRetailFilesTask;
import unnamed.ItemSelectListener;
import unnamed.ProgressMessageRunnable;
import unnamed.RetryOnClickListener;

/**
 * Screen that unlocks carrier content and also lets the user back out, removing the device admin
 * when nothing has been installed yet.
 */
public class CarrierCertActivity extends StaActivity {

    /**
     * Password field; onConfirm reads it, and failure paths clear it so the user can type again.
     */
    private EditText passwordInput;
    private TextView statusText;
    /**
     * The password currently in use, which onCreate may preload and onConfirm may overwrite before
     * startLoading receives it.
     */
    private String masterPassword;
    /**
     * Stays null if the lookup in onCreate throws; onCancel's catch block then absorbs the
     * resulting NullPointerException.
     */
    private EnterpriseDeviceManager enterpriseManager;
    private boolean busy = false;
    /**
     * Set by checkOptionalFiles and left null when the carrier does not resolve to a directory.
     */
    private String carrierDirName;
    /**
     * Options shown in the optional-folder dialog, where entry 0 is always the empty string that
     * checkOptionalFiles inserts.
     */
    private CharSequence optionalDirs[];

    private ProgressDialog progressDialog;
    
    private BroadcastReceiver finishReceiver = new FinishReceiver(this);

    // Accessors used by the listeners and tasks.
    public static EnterpriseDeviceManager getEnterpriseManager(CarrierCertActivity activity) {
        return activity.enterpriseManager;
    }

    public static ProgressDialog getProgressDialog(CarrierCertActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(CarrierCertActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    public static boolean isBusy(CarrierCertActivity activity) {
        return activity.busy;
    }

    public static void setKeepScreenOnFor(CarrierCertActivity activity, boolean keepScreenOn) {
        activity.setKeepScreenOn(keepScreenOn);
    }

    public static void setHomeKeyStateFor(CarrierCertActivity activity, boolean enable) {
        activity.setHomeKeyState(enable);
    }

    public static void showStatusFor(CarrierCertActivity activity, String status) {
        activity.showStatus(status);
    }

    public static CharSequence[] getOptionalDirs(CarrierCertActivity activity) {
        return activity.optionalDirs;
    }

    public static String getCarrierDirName(CarrierCertActivity activity) {
        return activity.carrierDirName;
    }

    public static void setCarrierDirName(CarrierCertActivity activity, String name) {
        activity.carrierDirName = name;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The enterprise service is looked up by its string name, and any Throwable is caught
            // so devices without it still show the screen.
            enterpriseManager = (EnterpriseDeviceManager) getApplicationContext().getSystemService("enterprise_policy");
        } catch (Throwable t) {
            Log.e(LOG_TAG, "get EDM Failure.", t);
        }

        setContentView(R.layout.carrier_cert);

        // A caller that passes useBackButton=true gets the cancel button relabelled as back; it
        // still runs onCancel.
        if(getIntent().getBooleanExtra("useBackButton", false)) {
            Button cancelButton = (Button) findViewById(R.id.button1);
            cancelButton.setText(R.string.back);
        }
        
        String warningText = getString(R.string.carrier_cert_warn_message);
        String clickText = getString(R.string.carrier_cert_warn_message2);
        TextView warningTextView = (TextView) findViewById(R.id.TextView02);
        // The second sentence is wrapped in an HTML underline tag and parsed with Html.fromHtml,
        // so the text view shows it underlined.
        warningTextView.setText(Html.fromHtml(String.format("%s <u>%s</u>", warningText, clickText)), TextView.BufferType.SPANNABLE);
        
        statusText = (TextView) findViewById(R.id.textView4);
        passwordInput = (EditText) findViewById(R.id.editText1);
        statusText.setText("");

        if (!StaUtils.hasLocalUpdateFile(this)) {
            // go to automatic confirm state if password is already set or running as system app
            SharedPreferences settings = getSharedPreferences("retailAgent", MODE_PRIVATE);
            masterPassword = settings.getString("masterPw", null);
            // The built-in default password is tried only for system apps, and only when nothing
            // was stored under masterPw.
            if (masterPassword == null && StaUtils.isSystemApplication(this)) {
                masterPassword = decryptDefaultPassword();
            }
            // The stored preference is read again here rather than masterPassword, so a system app
            // auto-confirms even when decryptDefaultPassword returned null.
            if (StaUtils.isSystemApplication(this)
                    || settings.getString("masterPw", null) != null) {
                onConfirm(null);
            }
        }
        /* finish activity when the license check finish broadcast arrives */
        registerReceiver(finishReceiver, new IntentFilter("com.samsung.dct.sta.LicenseCheckActivity.FINISH"));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
    
    /**
     * Removes the device admin when no content is installed, then closes.
     */
    public void onCancel(View view) {
        Context appContext = getApplicationContext();
        // Admin removal runs only while no content is installed; with content present the method
        // just finishes the activity.
        if (!StaUtils.isContentsInstalled(this)) {
            // if there is no content installed, remove admin
            try {
                boolean adminRemoved = enterpriseManager.getAdminRemovable();

                if (!adminRemoved) {
                    // The enterprise admin is made removable first so that the removeActiveAdmin
                    // call below is not blocked; a failure is logged and removal is still
                    // attempted.
                    enterpriseManager.setAdminRemovable(true);
                }

            } catch (Exception e) {
                Log.e(LOG_TAG, "getAdminRemovable fail!" + e);
            }
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) appContext
                    .getSystemService(Context.DEVICE_POLICY_SERVICE);
            devicePolicyManager.removeActiveAdmin(new ComponentName(appContext,
                    EnterpriseDeviceAdminReceiver.class));
        }
        finish();
    }

    /**
     * Verifies the entered password against the payload and starts decrypting the content.
     */
    public void onConfirm(View view) {
        statusText.setText("");
        String tempPassword = passwordInput.getText().toString();
        // Typed text wins, but an empty field keeps a preloaded password; if nothing was
        // preloaded, the empty string becomes the password.
        if (!tempPassword.isEmpty() || masterPassword == null) {
            masterPassword = tempPassword;
        }
        // Local update files take priority, so expansion files are searched only when
        // getLocalUpdateFiles returns null.
        String[] resources = StaUtils.getLocalUpdateFiles();
        if(resources == null) {
            resources = Zip4jExpansionSupport.getAPKExpansionFiles(this, ApkxVersions.MAIN, ApkxVersions.PATCH);
        }
        
        if (resources == null || resources.length == 0) {
            Log.w(LOG_TAG, "cannot find obb files!");
            passwordInput.setText("");
            statusText.setText(R.string.unable_to_find_content);
            
            return;
        }

        List<RmPayload> rmPayloads = RmPayload.readRmPayload();

        // A missing or empty payload list ends the flow with a dialog, not a retry prompt, since
        // no password could ever match.
        if (rmPayloads == null || rmPayloads.isEmpty()) {
            Log.w(LOG_TAG, "Unable to read payload file!");
            new AlertDialog.Builder(this)
            .setMessage(R.string.can_not_decrypt_content)
            .setNeutralButton(R.string.ok, new AdminRemoveOnClickListener(this))
            .show();
            
            return;
        }

        String decryptionKey = null;
        String customerName = "null";

        // Payloads are tried in order and the first one whose hash matches the password supplies
        // the key; an exception on one entry is logged and the loop moves on to the next.
        for (int j = 0; j < rmPayloads.size(); j++) {
            RmPayload rmPayload = rmPayloads.get(j);
            try {
                if (DigestSha1.verifyDigest(masterPassword, rmPayload.hashkey)) {
                    decryptionKey = RmUtil.getDecryptionKey(rmPayload.mainKeyEncText, masterPassword);
                    customerName = rmPayload.customer;
                    // Credentials are saved only the first time, while no hashed common password
                    // exists, so a later match does not overwrite them.
                    if (SecurityUtils.getHashedCommonPassword(this) == null) {
                        SecurityUtils.setCommonPassword(this, masterPassword);
                        SecurityUtils.setMasterPassword(this, decryptionKey);
                        SharedPreferences.Editor editor = getSharedPreferences("retailAgent", MODE_PRIVATE).edit();
                        editor.putString("masterPw", masterPassword);
                        editor.commit();
                    }
                    break;
                }

            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }

        }

        // decryptionKey and customerName are set together, so a non-null key always arrives with
        // the matching customer name.
        if (decryptionKey != null) {
            startDecryption(customerName, decryptionKey, resources);
        } else {
            Log.w(LOG_TAG, "Unable to identify decryption key!");

            passwordInput.setText("");
            statusText.setText(R.string.check_password);
        }
    }

    /**
     * Resolves the carrier directory and offers optional folders before loading.
     */
    public void checkOptionalFiles(String carrier) {
        
        Zip4jResourceFile resources = null;
        // The zip is picked with the same priority as in onConfirm, so the optional directories
        // come from the same files that were decrypted.
        String[] resourcesPath = StaUtils.getLocalUpdateFiles();
        try {
            if(resourcesPath == null) {
                resources = Zip4jExpansionSupport.getAPKExpansionZipFile(this, ApkxVersions.MAIN, ApkxVersions.PATCH);
            } else {
                resources = Zip4jExpansionSupport.getResourceZipFile(resourcesPath);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "cannot find obb files!");
        }

        // An IOException leaves resources null, and the method then returns without changing the
        // status text.
        if(resources == null) {
            return;
        }
        
        carrierDirName = null;
        if (carrier != null) {
            carrierDirName = StaUtils.getCarrierDirectoryName(carrier);
        }

        // A null carrier, or a name that getCarrierDirectoryName cannot map, is shown to the user
        // as a password problem.
        if (carrierDirName == null) {
            passwordInput.setText("");
            statusText.setText(R.string.check_password);
            return;
        }

        statusText.setText("");
        List<String> optional = resources.getOptinalDirs();
        if(optional != null && optional.size() > 0) {
            // An empty entry is put first and preselected: for directories ["a", "b"] the dialog
            // lists ["", "a", "b"] with the blank row checked.
            optional.add(0, "");
            optionalDirs = optional.toArray(new CharSequence[optional.size()]);
            new AlertDialog.Builder(this)
            .setTitle(R.string.choose_optional_file)
            .setSingleChoiceItems(optionalDirs, 0, new ItemSelectListener(this))
            .setNeutralButton(R.string.ok, new RetryOnClickListener(this)).show();
        } else {
            // With no optional directories, loading starts at once with the current password and
            // carrier directory.
            startLoading(masterPassword, carrierDirName);
        }

    }
    
    /**
     * Decrypts the given content files with the customer's key.
     */
    void startDecryption(String customerName, String decryptionKey, String[] resources) {
        DecryptContentTask task = new DecryptContentTask(this, customerName, decryptionKey);
        // The dialog is not cancelable and is stored in the field so that onDestroy can dismiss it
        // if the activity goes away mid-task.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.decrypting_content), false);
        task.execute(resources);
    }
    
    public void startLoading(String masterPassword, String carrierDirName) {
        // The password and directory reach the task through its constructor.
        InstallRetailFilesTask task = new InstallRetailFilesTask(this, masterPassword, carrierDirName);
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), false);
        task.execute(new Object());
    }


    private void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void setHomeKeyState(boolean enable) {
        enterpriseManager.getRestrictionPolicy().setHomeKeyState(enable);
    }

    /**
     * Returns the default password decrypted by RmUtil from two fixed strings, or null after
     * logging if anything is thrown.
     */
    private String decryptDefaultPassword() {
        try {
            return RmUtil.decrypt(
                    "th2QOsyYRysLAFL3wxoGnA==",
                    "c5sxKukUz8RKuFEA2T87oowi3+f7vUzukHLBmhHYdBE=");
        } catch (InvalidKeyException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        } catch (BadPaddingException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        
        return null;
    }

    private void showStatus(String status){
            runOnUiThread(new ProgressMessageRunnable(this, status));
    }
    
}
