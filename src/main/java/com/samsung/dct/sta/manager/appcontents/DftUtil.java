/*
 * Static helpers that build demo content from files. One turns backslash-u escape text into
 * characters, one loads an image file and returns it as 96 by 96 JPEG bytes, and one builds the
 * path of the nth entry in a directory listing.
 */
package com.samsung.dct.sta.manager.appcontents;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DftUtil {

    private DftUtil() {}

    public static String convertUnicode(String eq) {
        StringBuilder converStr = new StringBuilder();
        // Splits at each backslash-u pair; the text before the first one is kept as it is.
        String[] tokens = eq.split("\\\\u", -1);
        converStr.append(tokens[0]);

        for (int i = 1; i < tokens.length; i++) {
            String unicode = tokens[i];

            try {
                converStr.append((char) Integer.parseInt(unicode.substring(0, 4)
                                 , 16));
                converStr.append(unicode.substring(4));
            } catch (Exception e) {
                converStr.append(unicode);
            }
        }

        return converStr.toString();
    }

    public static byte[] makeBitmapStream(String targetpath) {
        ByteArrayOutputStream stream = null;
        FileInputStream fin = null;

        try {
            fin = new FileInputStream(new File(targetpath));

            Bitmap bmp = BitmapFactory.decodeStream(fin);
            // A file that is not an image decodes to null and gives no bytes.
            if (bmp == null) {
                return null;
            }
            // Scales to a fixed 96x96 with filtering, whatever the source's aspect ratio.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bmp, 96, 96, true);

            stream = new ByteArrayOutputStream();
            // Encodes as JPEG at quality 75. The scaled bitmap is recycled once its bytes are in
            // the stream.
            resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            resizeBitmap.recycle();
        } catch (FileNotFoundException e) {
            Log.e("DftUitl", e.getMessage(), e);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    Log.e("DftUitl", e.getMessage(), e);
                }
            }
        }

        return stream == null ? null : stream.toByteArray();
    }

    /**
     * fileIdx indexes the array from File.list(), whose order the platform does not guarantee. An
     * index past the end is caught and logged, and null is returned.
     */
    public static String makeImageFilePath(String loadDataPath, int fileIdx) {

        String filePath = null;
        File file = null;

        try {
            file = new File(loadDataPath);
            filePath = file.getPath() + File.separator
                       + file.list()[fileIdx];

        } catch (Exception e) {
            Log.i("DftUitl", "File List iis NULL. loadDataPath : "
                  + loadDataPath);
            String[] names = file.list();
            Log.i("DftUitl", "File Length : " + (names == null ? 0 : names.length)
                  + ", File Index : " + fileIdx);
            Log.e("DftUitl", e.getMessage(), e);
        }

        return filePath;
    }
}
