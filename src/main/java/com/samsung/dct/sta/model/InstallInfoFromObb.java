/*
 * Loads files/sta/install_info.xml as XML properties and splits one key's value at commas into a
 * set; InstallInfoByUser uses the same reader with its own key. Every failure yields an empty set.
 */
package com.samsung.dct.sta.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/** Packages that the retail content installed, as recorded in files/sta/install_info.xml. */
public class InstallInfoFromObb {
    public static final String KEY = "obbApks";

    public static Set<String> getInstalledApks(Context context) {
        return read(context, KEY);
    }

    static Set<String> read(Context context, String key) {
        Set<String> apks = new HashSet<String>();
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(new File(context.getFileStreamPath("sta"), "install_info.xml"))) {
            props.loadFromXML(in);
        } catch (Exception e) {
            // A missing file or malformed XML ends here, so callers cannot tell "no file" from "no
            // packages".
            return apks;
        }
        String value = props.getProperty(key, "");
        if (!value.isEmpty()) {
            // For example, "a.b,c.d,a.b" gives {a.b, c.d}: duplicates collapse and no whitespace
            // is trimmed.
            apks.addAll(Arrays.asList(value.split(",")));
        }
        return apks;
    }
}
