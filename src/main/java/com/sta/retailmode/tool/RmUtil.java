/*
 * decrypt Base64-decodes the text, decrypts it and reads the resulting bytes as UTF-8.
 * getDecryptionKey is the same call applied to a payload record's mainKeyEncText.
 */
package com.sta.retailmode.tool;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/** Base64 AES/ECB/PKCS5Padding texts under the first 16 bytes of the SHA-256 of a password. */
public class RmUtil {
    /** The payload's main key, encrypted under the customer's password. */
    public static String getDecryptionKey(String mainKeyEncText, String password) throws InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException {
        return decrypt(mainKeyEncText, password);
    }

    public static String decrypt(String encText, String password) throws InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException {
        // SHA-256 yields 32 bytes; copyOf keeps the first 16, so the key is AES-128.
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(secret, 16), "AES"));
        // A wrong password usually fails the padding check with BadPaddingException; invalid
        // Base64 throws IllegalArgumentException, which is not declared.
        return new String(cipher.doFinal(Base64.getDecoder().decode(encText)), StandardCharsets.UTF_8);
    }
}
