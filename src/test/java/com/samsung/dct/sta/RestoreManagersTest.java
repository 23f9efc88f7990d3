/*
 * Runs the restore manager's backup and then its restore against files, accounts and settings in
 * the Robolectric environment. It checks that backup keeps the shop's own media and applies device
 * defaults, and that restore undoes a visitor's changes.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.SyncAdapterType;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.samsung.dct.sta.manager.AppRestoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RestoreManagersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backupKeepsTheShopsChangesAndRestoreBringsThemBack() throws Exception {
        // Example: the default set holds a.mp4 and b.mp4, and the shown storage holds a.mp4 and
        // c.jpg. After backup, only c.jpg, which is found on storage alone, is kept as custom, and
        // the default set shrinks to a.mp4, the file that is also on storage.
        touch(StaPath.DEFAULT_DST_PATH, "a.mp4", "b.mp4");
        touch(StaPath.COPY_STORAGE_PATH, "a.mp4", "c.jpg");
        AccountManager accounts = AccountManager.get(app);
        Account kept = new Account("shop@example.com", "com.example");
        shadowOf(accounts).addAccount(kept);
        ContentResolver.setSyncAutomatically(kept, "com.example.notes", true);
        // The sync adapter is registered and set to sync automatically, so backup has a setting to
        // switch off.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType("com.example.notes", "com.example", true, true)});

        AppRestoreManager manager = new AppRestoreManager(app);
        manager.onBackup();
        assertArrayEquals(new String[] {"c.jpg"}, new File(StaPath.CUSTOM_DST_PATH).list());
        assertArrayEquals(new String[] {"a.mp4"}, new File(StaPath.DEFAULT_DST_PATH).list());
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(ContentResolver.getSyncAutomatically(kept, "com.example.notes"));
        assertTrue(((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).isWifiEnabled());

        // These are a visitor's changes: a default file deleted, a new picture added and a new
        // account.
        new File(StaPath.COPY_STORAGE_PATH, "a.mp4").delete();
        touch(StaPath.COPY_STORAGE_PATH, "visitor.jpg");
        Account visitor = new Account("visitor@example.com", "com.example");
        shadowOf(accounts).addAccount(visitor);
        manager.onRestore();

        String[] shown = new File(StaPath.COPY_STORAGE_PATH).list();
        // File.list gives no fixed order, so the names are sorted before comparing.
        Arrays.sort(shown);
        assertArrayEquals(new String[] {"a.mp4", "c.jpg"}, shown);
        assertEquals(Arrays.asList(kept), Arrays.asList(accounts.getAccounts()));
        // The visitor's picture is not copied into the custom folder, in addition to being gone
        // from storage.
        assertFalse(new File(StaPath.CUSTOM_DST_PATH, "visitor.jpg").exists());
    }

    /**
     * Makes each directory and empty files in it, and createNewFile leaves an existing file
     * untouched.
     */
    private static void touch(String dir, String... names) throws Exception {
        new File(dir).mkdirs();
        for (String name : names) {
            new File(dir, name).createNewFile();
        }
    }
}
