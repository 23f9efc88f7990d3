/*
 * Robolectric tests of standalone helpers. Call-log and thread helpers run against
 * DeviceProviders, an in-memory provider. Other tests cover a BOM-led UTF-16 text reader,
 * unicode-escape and path helpers, the e-mail backup broadcast, stored passwords and device-key
 * encryption, and expansion zips layered as main plus patch with optional folders.
 * SignedZipVerifier is checked against jars that the JDK's keytool and jarsigner build and that
 * copy then alters. Every file lives in temp or Robolectric storage.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.samsung.dct.sta.expansion.ApkxVersions;
import com.samsung.dct.sta.manager.appcontents.CallLogData;
import com.samsung.dct.sta.manager.appcontents.DataReader;
import com.samsung.dct.sta.manager.appcontents.DftUtil;
import com.samsung.dct.sta.manager.appcontents.EmailBackup;
import com.samsung.dct.sta.manager.appcontents.Threads;
import com.samsung.dct.utils.SecurityUtils;
import com.samsung.dct.utils.SignedZipVerifier;
import com.samsung.dct.utils.SystemConfig;
import com.samsung.dct.utils.Zip4jExpansionSupport;
import com.samsung.dct.utils.Zip4jResourceFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;

@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void callLogCountsByTypeIndexAndThreadsConvertAddresses() {
        ProviderInfo info = new ProviderInfo();
        // Semicolons give one provider three authorities; query tells the message-thread lookups
        // apart from the call table by authority.
        info.authority = "logs;call_log;mms-sms";
        Robolectric.buildContentProvider(DeviceProviders.class).create(info);

        // Two calls are stored: one incoming lasting 30, one missed lasting 0.
        CallLogData log = new CallLogData(app);
        log.insert("5550100", CallLogData.INCOMING_TYPE, 30, 1L);
        log.insert("5550101", CallLogData.MISSED_TYPE, 0, 2L);
        assertEquals(2, log.getCount());
        // Type index 0 is expected to count one of the two calls and index 1 none; index 2 reads
        // as "Missed Call".
        assertEquals(1, log.getCount(0));
        assertEquals(0, log.getCount(1));
        assertEquals("Missed Call", log.getCallLogTypeString(2));
        log.clearCallog();
        assertEquals(0, log.getCount());

        // A display-name form of an address gets a thread created for it.
        long ann = Threads.getOrCreateThreadId(app, "Ann <ann@example.com>");
        // Looking up the bare address without creating finds the same thread as the display-name
        // form.
        assertEquals(ann, Threads.getOrCreateThreadId(app, Collections.singleton("ann@example.com"), false));
        // Without creation, an unknown address is expected to yield -1.
        assertEquals(-1, Threads.getOrCreateThreadId(app, Collections.singleton("bob@example.com"), false));
    }

    @Test
    public void readersConvertersAndDeviceFlags() throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        File text = new File(dir, "data.txt");
        // "Café\nsecond" is 11 chars, 22 bytes in UTF-16LE.
        byte[] body = "Caf\u00e9\nsecond".getBytes(StandardCharsets.UTF_16LE);
        // copyOf pads the 2 BOM bytes to 24, then arraycopy fills positions 2 to 23 with the body.
        // The reader must skip the BOM and decode é.
        byte[] file = Arrays.copyOf(new byte[] {(byte) 0xff, (byte) 0xfe}, body.length + 2);
        System.arraycopy(body, 0, file, 2, body.length);
        Files.write(text.toPath(), file);
        // Lines come back without their terminators, then null at end of file.
        DataReader reader = new DataReader(text.getPath());
        assertEquals("Caf\u00e9", reader.readLine());
        assertEquals("second", reader.readLine());
        assertNull(reader.readLine());
        reader.close();
        // A missing file also reads as null rather than throwing.
        String missing = new File(dir, "missing").getPath();
        assertNull(new DataReader(missing).readLine());

        assertEquals("Hi!", DftUtil.convertUnicode("\\u0048\\u0069!"));
        assertEquals("Cafe au lait \u00e9", DftUtil.convertUnicode("Cafe au lait \\u00e9"));
        // Index 0 in a folder holding only data.txt gives that file's path; a missing folder gives
        // null.
        assertEquals(text.getPath(), DftUtil.makeImageFilePath(dir.getPath(), 0));
        assertNull(DftUtil.makeImageFilePath(missing, 0));
        assertNull(DftUtil.makeBitmapStream(missing));
        assertFalse(SystemConfig.isFactoryUserMode());

        // Requesting a permission with that name makes backup broadcast that same name as the
        // action, with the file's absolute path in email_db_path.
        PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        packageInfo.requestedPermissions = new String[] {"com.example.email.LiveDemoUnit"};
        EmailBackup.backup(app, text);
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.example.email.LiveDemoUnit", sent.getAction());
        assertEquals(text.getAbsolutePath(), sent.getStringExtra("email_db_path"));
    }

    @Test
    public void storedPasswordsAndDeviceKeyEncryption() throws Exception {
        SecurityUtils.setMasterPassword(app, "master");
        // The master password is stored as the same encoding encodeString produces.
        assertEquals(SecurityUtils.encodeString("master"), SecurityUtils.getHashedMasterPassword(app));
        // The reloaded device key must round-trip a value through AES/ECB.
        Key key = SecurityUtils.reloadDeviceKey(app);
        String sealed = SecurityUtils.encrypt("AES/ECB/PKCS5Padding", "retail", key);
        assertEquals("retail", SecurityUtils.decrypt("AES/ECB/PKCS5Padding", sealed, key));
        // Decrypting under a key from another salt is expected to fail on padding.
        try {
            SecurityUtils.decrypt("AES/ECB/PKCS5Padding", sealed, SecurityUtils.getGenerationKey("another salt"));
            throw new AssertionError("decrypted under a different key");
        } catch (BadPaddingException expected) {
        }
    }

    @Test
    public void expansionFilesLayerPatchesAndHideOtherOptionalFolders() throws Exception {
        // External storage must read as mounted for the expansion files to be looked up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName());
        obb.mkdirs();
        // Expansion names follow main.<version>.<package>.obb and patch.<version>.<package>.obb.
        String pkg = "." + app.getPackageName() + ".obb";
        TestZips.encrypted(new File(obb, "main." + ApkxVersions.MAIN + pkg), "pw",
                "intro.txt=main", "Optional/Store1/promo.txt", "optional/Store2/other.txt");
        // The patch archive also holds intro.txt; the read below expects its copy to win over
        // main's.
        TestZips.encrypted(new File(obb, "patch." + ApkxVersions.PATCH + pkg), "pw", "intro.txt=patch");

        // A name in neither archive gives a null stream, not an exception.
        Zip4jResourceFile zip = Zip4jExpansionSupport.getAPKExpansionZipFile(app, ApkxVersions.MAIN, ApkxVersions.PATCH);
        assertFalse(zip.checkPassword("wrong"));
        assertTrue(zip.checkPassword("pw"));
        assertNull(zip.getInputStream("missing.txt"));
        try (InputStream in = zip.getInputStream("intro.txt")) {
            assertEquals("patch", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Optional folders are listed under both "Optional" and "optional" prefixes. Their
        // contents stay out of the entry list until one is chosen.
        assertEquals(Arrays.asList("Store1", "Store2"), zip.getOptinalDirs());
        assertEquals(Arrays.asList("intro.txt"), zip.getAllEntriesWithOptional());
        // The lower-case name still selects Store1, so matching ignores case. Only that folder's
        // entries join the list, and Store2 stays hidden.
        zip.setOptionalDir("store1");
        assertEquals(Arrays.asList("intro.txt", "Optional/Store1/promo.txt"), zip.getAllEntriesWithOptional());
    }

    @Test
    public void signedZipIsAcceptedOnlyUnchangedAndUnderItsCertificate() throws Exception {
        File dir = Files.createTempDirectory("signed").toFile();
        String store = new File(dir, "keys.p12").getPath();
        // Two key pairs in one keystore, each exported as a PEM certificate, so the verifier can
        // be tested against the signer's certificate and a different one.
        for (String alias : new String[] {"shop", "other"}) {
            tool("keytool", "-genkeypair", "-keystore", store, "-storepass", "secret", "-alias", alias,
                    "-keyalg", "RSA", "-dname", "CN=" + alias, "-validity", "2");
            tool("keytool", "-exportcert", "-rfc", "-keystore", store, "-storepass", "secret", "-alias", alias,
                    "-file", new File(dir, alias + ".pem").getPath());
        }
        // A one-entry jar signed under "shop" is the only input expected to pass.
        File signed = jar(new File(dir, "signed.zip"), "media/a.txt");
        tool("jarsigner", "-keystore", store, "-storepass", "secret", signed.getPath(), "shop");
        // An entry added after signing, with nothing listed for it in the manifest.
        File grown = copy(signed, new File(dir, "grown.zip"), "", "media/added.txt");
        // The digest is taken over "media/b.txt" because copy writes each added entry's name as
        // its content.
        String digest = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest("media/b.txt".getBytes(StandardCharsets.UTF_8)));
        // Here the manifest does list the new entry with a matching digest, but the signed .SF,
        // made earlier, does not cover it.
        File unsignedEntry = copy(signed, new File(dir, "listed.zip"),
                "Name: media/b.txt\r\nSHA-256-Digest: " + digest + "\r\n\r\n", "media/b.txt");

        SignedZipVerifier verifier = new SignedZipVerifier();
        assertTrue(verify(verifier, signed, new File(dir, "shop.pem")));
        // Holds signature-file names, two .SF differing only in case, but no signature block, so
        // there is nothing to check a certificate against.
        assertFalse(verify(verifier, jar(new File(dir, "blockless.zip"),
                "META-INF/MANIFEST.MF", "META-INF/SHOP.SF", "META-INF/shop.sf"), new File(dir, "shop.pem")));
        // An unchanged jar must still fail against a certificate other than its signer's.
        assertFalse(verify(verifier, signed, new File(dir, "other.pem")));
        assertFalse(verify(verifier, grown, new File(dir, "shop.pem")));
        assertFalse(verify(verifier, unsignedEntry, new File(dir, "shop.pem")));
    }

    /**
     * Opens the certificate as a stream for verifyZip and closes it afterwards.
     */
    private static boolean verify(SignedZipVerifier verifier, File zip, File certificate) throws Exception {
        try (InputStream in = new FileInputStream(certificate)) {
            return verifier.verifyZip(zip.getPath(), in);
        }
    }

    /** Copies a zip, adding manifestTail to its manifest and one entry holding its own name. */
    private static File copy(File from, File to, String manifestTail, String added) throws Exception {
        // Entries are rewritten under fresh ZipEntry objects, so each keeps its name and bytes but
        // not its original metadata.
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(to.toPath()));
             java.util.zip.ZipFile in = new java.util.zip.ZipFile(from)) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(in.getInputStream(entry).readAllBytes());
                // The tail goes straight after the manifest's own bytes, so it forms a new
                // manifest section.
                if (entry.getName().equals("META-INF/MANIFEST.MF")) {
                    out.write(manifestTail.getBytes(StandardCharsets.UTF_8));
                }
            }
            // The extra entry comes last, after every copied one.
            out.putNextEntry(new ZipEntry(added));
            out.write(added.getBytes(StandardCharsets.UTF_8));
        }
        return to;
    }

    /**
     * Each entry holds its own name as UTF-8 text.
     */
    private static File jar(File file, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file.toPath()))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /**
     * Runs a JDK tool from java.home's bin folder and fails with its output when the exit code is
     * not 0.
     */
    private static void tool(String name, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + "/bin/" + name;
        System.arraycopy(args, 0, command, 1, args.length);
        // stderr is merged into stdout so one read drains both, and the process cannot stall on a
        // full pipe before waitFor.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
    }

    /** The device's call log and message thread providers, kept in memory. */
    public static class DeviceProviders extends ContentProvider {
        /**
         * An SQLite database with no file path lives only in memory for this provider instance.
         */
        private final SQLiteDatabase calls = SQLiteDatabase.create(null);
        /**
         * Maps the joined recipient string to a thread id.
         */
        private final Map<String, Long> threads = new HashMap<String, Long>();

        @Override
        public boolean onCreate() {
            calls.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, duration INTEGER, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every authority other than mms-sms is served by the calls table.
            if (!"mms-sms".equals(uri.getAuthority())) {
                return calls.query("calls", projection, selection, args, null, null, order);
            }
            // Several recipients join with ";", so the same set in the same order maps to one key.
            String recipients = String.join(";", uri.getQueryParameters("recipient"));
            // A thread is created only when createthread is "true" and the key is new. Ids are
            // size+1: the first is 1, the second 2.
            if (!threads.containsKey(recipients) && Boolean.parseBoolean(uri.getQueryParameter("createthread"))) {
                threads.put(recipients, threads.size() + 1L);
            }
            // Zero or one row. The single value needs a one-column projection, since MatrixCursor
            // rejects rows of another length. An empty cursor is what the caller is expected to
            // turn into -1.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (threads.containsKey(recipients)) {
                cursor.addRow(new Object[] {threads.get(recipients)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ignores the URI path and returns it with the new row id appended.
            return ContentUris.withAppendedId(uri, calls.insert("calls", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return calls.delete("calls", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are not supported here and report 0 rows changed.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
