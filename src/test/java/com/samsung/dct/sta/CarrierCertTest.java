/*
 * Robolectric tests of CarrierCertActivity's content install. makeContent writes an encrypted
 * content file plus a payload line. confirm types a password and triggers the confirm handler. The
 * tests then check dialogs, status text, the files under StaPath folders and the intents started.
 * Setup deletes leftover content, runs every AsyncTask inline and binds RetailAgentService, so
 * each confirm finishes its work before the assertions read the results.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.dct.receivers.EnterpriseDeviceAdminReceiver;
import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.security.StaNativeCryptoInterface;
import com.samsung.dct.sta.service.RetailAgentService;
import com.samsung.dct.utils.FileUtils;
import com.samsung.dct.utils.StaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CarrierCertTest {
    /**
     * PASSWORD opens the inner zip and, once hashed, guards the content key in the payload; KEY is
     * hashed into the AES key of the outer content file.
     */
    private static final String PASSWORD = "store-secret";
    private static final String KEY = "content-key";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bindServiceAndRunTasksInPlace() {
        // Each test starts with no content file unless it calls makeContent; the first check in
        // the wrong-password test needs this.
        new File(StaPath.LOCAL_UPDATE_FILE_PATH).delete();
        // With AsyncTasks run on the calling thread, decryption and copying have finished by the
        // time confirm's idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Gives bindService a real binder from a set-up RetailAgentService, so the activity's
        // binding connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RetailAgentService.class),
                Robolectric.setupService(RetailAgentService.class).onBind(null));
    }

    @Test
    public void rightPasswordDecryptsOffersOptionalFoldersAndInstallsTheCarrierFolderWithTheChoice() throws Exception {
        // The archive holds a TMO folder with an optional Store1 subfolder and a separate ATT
        // folder. The assertions expect the customer value to select TMO, so att.txt must not be
        // installed.
        makeContent("T-Mobile", "TMO/optional/Store1/promo.txt", "TMO/intro.txt", "ATT/att.txt");
        // Row 1 is "Store1"; row 0 is the empty label that installs no optional folder.
        CarrierCertActivity activity = chooseOptionalRow(1);

        assertEquals("intro", read(new File(StaPath.DEFAULT_DST_PATH, "intro.txt")));
        assertEquals("promo", read(new File(StaPath.DEFAULT_DST_PATH, "promo.txt")));
        assertFalse(new File(StaPath.DEFAULT_DST_PATH, "att.txt").exists());
        assertTrue(StaUtils.isContentsInstalled(activity));
        assertEquals(app.getString(R.string.configuring_device),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // After the install the activity is expected to start the home screen and finish itself.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());

        // Clearing the destination lets the second run show that choosing row 0 installs intro.txt
        // but leaves promo.txt out.
        FileUtils.deleteDirectory(StaPath.DEFAULT_DST_PATH);
        assertTrue(shadowOf(chooseOptionalRow(0)).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("intro", read(new File(StaPath.DEFAULT_DST_PATH, "intro.txt")));
        assertFalse(new File(StaPath.DEFAULT_DST_PATH, "promo.txt").exists());
    }

    @Test
    public void contentWithoutOptionalFoldersLoadsAtOnceButAnUnknownCarrierFolderFails() throws Exception {
        // No optional folders, so no choice dialog appears. The customer value matches no folder
        // in an archive that holds only TMO, so loading ends in the resource error.
        makeContent("Sprint", "TMO/intro.txt");
        CarrierCertActivity activity = Robolectric.setupActivity(CarrierCertActivity.class);
        confirm(activity, PASSWORD);

        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.can_not_find_resource), shadowOf(failed).getMessage().toString());
        assertFalse(StaUtils.isContentsInstalled(activity));
        // The neutral button only dismisses; the looper must run the posted work before the
        // activity counts as finishing.
        failed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordMissingContentAndMissingPayloadAreReported() throws Exception {
        // With no content file on disk, confirming reports "unable to find content" in the status
        // text.
        CarrierCertActivity activity = Robolectric.setupActivity(CarrierCertActivity.class);
        confirm(activity, PASSWORD);
        assertEquals(app.getString(R.string.unable_to_find_content), status(activity));

        makeContent("T-Mobile", "TMO/intro.txt");
        // A wrong password is reported in the status text and, per the next check, clears the
        // password field.
        confirm(activity, "wrong");
        assertEquals(app.getString(R.string.check_password), status(activity));
        assertEquals("", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());

        // The content is still there but its payload is gone, so the key cannot be recovered and a
        // decrypt error dialog is shown.
        new File(Environment.getExternalStorageDirectory(), "RetailMedia.payload").delete();
        confirm(activity, PASSWORD);
        assertEquals(app.getString(R.string.can_not_decrypt_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cancelRemovesTheAdminWhileNothingIsInstalled() {
        ComponentName admin = new ComponentName(app, EnterpriseDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        CarrierCertActivity activity = Robolectric.setupActivity(CarrierCertActivity.class);
        activity.onCancel(null);
        assertFalse(dpm.isAdminActive(admin));
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs a full confirm with the correct password and picks the given row in the optional-folder
     * dialog that follows.
     */
    private static CarrierCertActivity chooseOptionalRow(int row) {
        CarrierCertActivity activity = Robolectric.setupActivity(CarrierCertActivity.class);
        confirm(activity, PASSWORD);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The item list is an empty label followed by one entry for each optional folder in the
        // archive.
        assertEquals(Arrays.asList("", "Store1"), Arrays.asList(shadowOf(choice).getItems()));
        shadowOf(choice).clickOnItem(row);
        // The neutral button applies the chosen item; idle() then lets the install and the
        // home-screen launch run.
        choice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void confirm(CarrierCertActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.editText1)).setText(password);
        // A null view is passed, since the handler is driven only by the password field's text.
        activity.onConfirm(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String status(CarrierCertActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView4)).getText().toString();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A zip4j archive locked with PASSWORD, wrapped as encrypted content under KEY, and its payload. */
    private static void makeContent(String customer, String... entries) throws Exception {
        // Reserves a unique temp path and removes the empty file, so TestZips.encrypted creates
        // the archive there itself.
        File plain = File.createTempFile("content", ".zip");
        plain.delete();
        TestZips.encrypted(plain, PASSWORD, entries);
        // Content file layout: the MAGIC header, a 16-byte IV, then AES-CBC ciphertext of the zip
        // under SHA-256(KEY), a 32-byte AES-256 key. Decryption must read these fields in this
        // order.
        byte[] iv = new byte[16];
        Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha256(KEY), "AES"), new IvParameterSpec(iv));
        File content = new File(StaPath.LOCAL_UPDATE_FILE_PATH);
        content.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(content)) {
            out.write(StaNativeCryptoInterface.MAGIC);
            out.write(iv);
            out.write(cbc.doFinal(Files.readAllBytes(plain.toPath())));
        }

        // The content key is sealed with AES-ECB under the first 16 bytes of SHA-256(PASSWORD) and
        // stored as Base64 text.
        Cipher ecb = Cipher.getInstance("AES/ECB/PKCS5Padding");
        ecb.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sha256(PASSWORD), 16), "AES"));
        String encKey = Base64.getEncoder().encodeToString(ecb.doFinal(KEY.getBytes(StandardCharsets.UTF_8)));
        // SHA-1 of the password as lowercase hex: 20 bytes give 40 characters, and %02x keeps
        // leading zeros, so byte 0x0a becomes "0a".
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(PASSWORD.getBytes(StandardCharsets.UTF_8))) {
            hash.append(String.format("%02x", b));
        }
        File payload = new File(Environment.getExternalStorageDirectory(), "RetailMedia.payload");
        // A single tab-separated line (customer, password hash, sealed key) ending in a newline,
        // written as RetailMedia.payload in external storage.
        Files.write(payload.toPath(), (customer + "\t" + hash + "\t" + encKey + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }
}
