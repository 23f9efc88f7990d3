/*
 * Hashes the password's UTF-8 bytes with SHA-1 and compares the 40-character hex text to the
 * stored hash, ignoring case, so upper-case stored hashes also match.
 */
package com.sta.retailmode.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1 digests of passwords, written as lower-case hex. */
public class DigestSha1 {
    public static boolean verifyDigest(String password, String hash) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros, so byte 0x0a gives "0a", and it prints negative bytes as
            // two unsigned digits.
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equalsIgnoreCase(hash);
    }
}
