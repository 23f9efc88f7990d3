/*
 * Opens a text file for line-by-line reading after detecting its encoding from a leading byte
 * order mark. The constructor reads the first bytes once to choose UTF-16LE, UTF-16BE, UTF-8 or
 * ASCII and to find the mark's length, then closes that stream. It then reopens the file, skips
 * the mark and wraps the rest in a BufferedReader using that charset. readLine returns null at end
 * of file, after a read error or when the file could not be opened, and a read error also closes
 * the reader.
 */
package com.samsung.dct.sta.manager.appcontents;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DataReader {

    private String path;
    private BufferedReader reader;
    /**
     * Set only inside a try so that its finally block knows to close, then reset so that later
     * calls start clear.
     */
    private boolean hasError = false;

    private final String charset;

    /**
     * For example, a file that starts with EF BB BF gets charset UTF-8 and length 3, so the first
     * readLine begins after those three bytes. A file with no mark keeps length 0 and is read from
     * its first byte.
     */
    public DataReader(String path) {
        int length = 0;
        byte bom[] = new byte[4];
        String encoding = null;
        InputStream fis = null;

        try {
            fis = new FileInputStream(new File(path));
            // Only the first two or three of these four bytes are compared. Bytes that a short
            // file does not fill stay zero.
            fis.read(bom);

            if (bom[0] == (byte) 0xff && bom[1] == (byte) 0xfe) {
                encoding = "UTF-16LE";
                length = 2;
            } else if (bom[0] == (byte) 0xfe && bom[1] == (byte) 0xff) {
                encoding = "UTF-16BE";
                length = 2;
            } else if (bom[0] == (byte) 0xef && bom[1] == (byte) 0xbb
                       && bom[2] == (byte) 0xbf) {
                encoding = "UTF-8";
                length = 3;
            } else {
                // Fallback when no mark matches; length stays 0, so nothing is skipped.
                encoding = "ASCII";
            }
        } catch (IOException e) {
            Log.e("RetailMode-DataReader", e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e("RetailMode-DataReader", e.getMessage(), e);
                }
            }
        }

        // encoding is null only when opening or reading the file threw, and ASCII is then used.
        charset = (encoding == null ? "ASCII" : encoding);

        try {
            this.path = path;
            fis = new FileInputStream(path);
            // skip the byte order mark
            fis.read(new byte[length]);
            reader = new BufferedReader(new InputStreamReader(fis, charset));
        } catch (IOException e) {
            hasError = true;
            Log.e("RetailMode-DataReader", "DataReader open error!!", e);
        } finally {
            if (hasError) {
                close();
                hasError = false;
            }
        }
    }

    public String readLine() {
        String line = null;

        try {
            // Returns null once the end of the stream is reached, or when the file never opened.
            if (reader != null) {
                line = reader.readLine();
            }
        } catch (IOException e) {
            hasError = true;
            Log.e("RetailMode-DataReader", e.getMessage(), e);
        } finally {
            if (hasError) {
                close();
                hasError = false;
            }
        }

        return line;
    }

    public void close() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                Log.e("RetailMode-DataReader", e.getMessage(), e);
            }
        }
    }

}
