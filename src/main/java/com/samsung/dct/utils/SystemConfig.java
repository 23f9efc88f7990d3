/*
 * Reads the first line of /efs/FactoryApp/factorymode and reports factory mode only when the
 * trimmed line equals "ON", ignoring case. An empty file or any read failure leaves the value
 * empty and gives false, and the value read is logged on every call.
 */
package com.samsung.dct.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemConfig {
    private static final String logTag = SystemConfig.class.getSimpleName();

    public static boolean isFactoryUserMode() {
        String factoryMode = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(
                    "/efs/FactoryApp/factorymode"));
            String stringLine = bufferedReader.readLine();
            if (stringLine != null) {
                factoryMode = stringLine.trim();
            } else {
                factoryMode = "";
            }
            bufferedReader.close();
        } catch (IOException e) {
            Log.e(logTag, e.getMessage());
        }
        Log.e("factoryMode", "factoryMode " + factoryMode);
        if (!"ON".equalsIgnoreCase(factoryMode)) {
            return false;
        }
        return true;
    }
}
