package com.samsung.dct.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * This class provides encryption, decryption and key generation APIs.
 *
 */
public class SecurityUtils {

    private static final String TAG = SecurityUtils.class.getSimpleName();

    public static final String COMMON_DEFAULT_PASSWORD = "c5qoKrmYr5RAxRCN1C69vbkq7+z4cXlyuDIKmnTTwDZ=";

    private SecurityUtils() {
    }

    public static String encodeString(String input) {
        String encodedString = null;
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException nsae) {
            Log.e(TAG, nsae.getMessage(), nsae);
        }

        encodedString = Base64.encodeToString(digest.digest(input.getBytes()), Base64.DEFAULT)
                .replaceAll("\\r\\n|\\r|\\n", "");

        return encodedString;
    }


    public static String getSHA256deviceID(Context context) {
        String key = null;
        final String androidID = "android_id";
        StringBuilder sbSelected = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            Log.w(TAG, "[DeviceCollector][SHA256deviceID] : TelephonyManager is null");
            return key;
        } else {
            sbSelected.append(tm.getDeviceId());
            sbSelected.append(Build.SERIAL);
            sbSelected.append(androidID);

            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            key = Base64.encodeToString(md.digest(sbSelected.toString().getBytes()), Base64.DEFAULT)
                    .replaceAll("\\r\\n|\\r|\\n", "");
        }
        return key;
    }

    /**
     * method to create key from salt This method will generate a 256-bit AES key from the salt's
     * SHA-256 digest
     *
     * @param salt byte [] salt to use for generating key.
     * @return Key instance of Key which can be used to encrypt the data.
     */
    public static Key getGenerationKey(byte[] salt) {
        Key key = null;
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(salt), "AES");

        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return key;
    }

    /**
     * This method will be same as method above, only difference is that input is salt as string.
     *
     * @param salt string.
     * @return Key instance of Key which can be used to encrypt the data.
     */
    public static Key getGenerationKey(String salt) {
        return getGenerationKey(salt.getBytes());
    }


    public static Key reloadDeviceKey(Context context) {
        return SecurityUtils.getGenerationKey(getSHA256deviceID(context).getBytes());
    }

    /**
     * method to do decrypt This method can be used to decrypt with transform name and salt key
     *
     * @param transform string ex) AES/ECB/PKCS5Padding
     * @param src       string ex) ENCRYPTED_DATA
     * @param key       Key to use for generating decrypted data.
     * @return plain text string which is decrypted by base 64
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     */
    public static String decrypt(String transform, String src, Key key)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        String decrypted = null;

        try {
            final Cipher c = Cipher.getInstance(transform);
            c.init(Cipher.DECRYPT_MODE, key);

            decrypted = new String(c.doFinal(Base64.decode(src, Base64.DEFAULT)));
        } catch (InvalidKeyException ike) {
            Log.e(TAG, "decrypt Failed!! " + ike.getMessage(), ike);
            throw ike;
        } catch (NoSuchAlgorithmException nsae) {
            Log.e(TAG, "decrypt Failed!! " + nsae.getMessage(), nsae);
            throw nsae;
        } catch (NoSuchPaddingException nspe) {
            Log.e(TAG, "decrypt Failed!! " + nspe.getMessage(), nspe);
            throw nspe;
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "decrypt Failed!! " + iae.getMessage(), iae);
            throw iae;
        } catch (IllegalBlockSizeException ibse) {
            Log.e(TAG, "decrypt Failed!! " + ibse.getMessage(), ibse);
            throw ibse;
        } catch (BadPaddingException bpe) {
            Log.e(TAG, "decrypt Failed!! " + bpe.getMessage(), bpe);
            throw bpe;
        } catch (IllegalStateException ise) {
            Log.e(TAG, "decrypt Failed!! " + ise.getMessage(), ise);
            throw ise;
        }

        return decrypted;
    }

    /**
     * method to do encrypt - This method can be used to encrypt with transform name and salt key - This method will not encrypt a string with
     * salt added.
     *
     * @param transform String to use as transform. For example, AES/ECB/PKCS5Padding
     * @param plainText String to use as input for encryption
     * @param key       Key to use for generating encrypting key.
     * @return Encrypted string as Base64 string
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(final String transform, final String plainText, final Key key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String encrypted = null;

        try {
            final Cipher c = Cipher.getInstance(transform);
            c.init(Cipher.ENCRYPT_MODE, key);

            encrypted = Base64.encodeToString(c.doFinal(plainText.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (InvalidKeyException ike) {
            Log.e(TAG, "decrypt Failed!! " + ike.getMessage(), ike);
            throw ike;
        } catch (NoSuchAlgorithmException nsae) {
            Log.e(TAG, "decrypt Failed!! " + nsae.getMessage(), nsae);
            throw nsae;
        } catch (NoSuchPaddingException nspe) {
            Log.e(TAG, "decrypt Failed!! " + nspe.getMessage(), nspe);
            throw nspe;
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "decrypt Failed!! " + iae.getMessage(), iae);
            throw iae;
        } catch (IllegalBlockSizeException ibse) {
            Log.e(TAG, "decrypt Failed!! " + ibse.getMessage(), ibse);
            throw ibse;
        } catch (BadPaddingException bpe) {
            Log.e(TAG, "decrypt Failed!! " + bpe.getMessage(), bpe);
            throw bpe;
        } catch (IllegalStateException ise) {
            Log.e(TAG, "decrypt Failed!! " + ise.getMessage(), ise);
            throw ise;
        } catch (UnsupportedEncodingException uee) {
            Log.e(TAG, "decrypt Failed!! " + uee.getMessage(), uee);
            throw uee;
        }

        return encrypted;
    }


    public static String getHashedMasterPassword(final Context context) {
        File masterFile = new File(new File(context.getFilesDir(), "sta"), "master");
        if (masterFile.exists()) {
            return FileIO.getInstance(context).readFile(masterFile.getAbsolutePath());
        } else {
            return null;
        }
    }

    public static void setMasterPassword(final Context context, final String password) {
        File masterFile = new File(new File(context.getFilesDir(), "sta"), "master");
        FileIO.getInstance(context)
                .writeFile(masterFile.getAbsolutePath(), SecurityUtils.encodeString(password));
    }

    public static String getHashedCommonPassword(final Context context) {
        File commonPsswordFile = new File(new File(context.getFilesDir(), "sta"), "common");
        if (commonPsswordFile.exists()) {
            return FileIO.getInstance(context).readFile(commonPsswordFile.getAbsolutePath());
        } else {
            return null;
        }
    }

    public static void setCommonPassword(final Context context, final String password) {
        File commonPsswordFile = new File(new File(context.getFilesDir(), "sta"), "common");
        FileIO.getInstance(context)
                .writeFile(commonPsswordFile.getAbsolutePath(), SecurityUtils.encodeString(password));
    }

}
