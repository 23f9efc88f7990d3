package com.samsung.dct.utils;

import java.io.InputStream;
import java.util.Properties;

/** Reads static values that the app ships in expansion_info.properties on its class path. */
public class ExpansionInfoUtil {
    public static String getStaticString(String name, String defaultValue) {
        Properties props = new Properties();
        try (InputStream in = ExpansionInfoUtil.class.getResourceAsStream("/expansion_info.properties")) {
            if (in != null) {
                props.load(in);
            }
        } catch (Exception e) {
            Log.e("ExpansionInfoUtil", e.getMessage(), e);
        }
        return props.getProperty(name, defaultValue);
    }
}
