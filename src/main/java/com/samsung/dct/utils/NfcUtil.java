package com.samsung.dct.utils;

import android.content.Context;
import android.nfc.NfcAdapter;

/** Turns NFC and S Beam on through the adapter's own methods, where the device has them. */
public class NfcUtil {
    public static void enable(Context context) {
        invoke(context, "enable");
    }

    public static void enableSbeam(Context context) {
        invoke(context, "enableNdefPush");
    }

    private static void invoke(Context context, String method) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null) {
            return;
        }
        try {
            NfcAdapter.class.getMethod(method).invoke(adapter);
        } catch (Exception e) {
            Log.w("NfcUtil", method + " failed: " + e);
        }
    }
}
