package com.samsung.dct.sta.security;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts content files. An encrypted file starts with MAGIC and a 16-byte IV, followed by
 * AES/CBC/PKCS5Padding data under the SHA-256 of the key; a file without MAGIC is already plain.
 */
public class StaNativeCryptoInterface {
    public static final byte[] MAGIC = "STACRYPT".getBytes(StandardCharsets.US_ASCII);

    /** Writes the plain file to dest, or over path when dest is null; false if the key is wrong. */
    public boolean C_Decrypt(String path, String dest, String key) {
        try {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            int head = MAGIC.length;
            if (data.length < head + 16 || !Arrays.equals(Arrays.copyOf(data, head), MAGIC)) {
                return true;
            }
            byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"),
                    new IvParameterSpec(data, head, 16));
            byte[] plain = cipher.doFinal(data, head + 16, data.length - head - 16);
            Files.write(new File(dest == null ? path : dest).toPath(), plain);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
