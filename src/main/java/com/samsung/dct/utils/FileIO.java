/*
 * Reads and writes whole files as UTF-8 text through one shared FileIO; getInstance ignores its
 * context. IO failures are logged, not thrown, so readFile then returns null and writeFile returns
 * normally.
 */
package com.samsung.dct.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and writes small text files, such as the stored password hashes. */
public class FileIO {
    private static final FileIO instance = new FileIO();

    public static FileIO getInstance(Context context) {
        return instance;
    }

    public String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("FileIO", e.getMessage(), e);
            return null;
        }
    }

    public void writeFile(String path, String text) {
        try {
            File file = new File(path);
            // Creating the parent folders lets the first write into a new folder succeed; the path
            // must therefore name a parent folder.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("FileIO", e.getMessage(), e);
        }
    }
}
