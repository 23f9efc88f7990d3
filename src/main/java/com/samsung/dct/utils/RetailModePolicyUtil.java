package com.samsung.dct.utils;

import android.content.Context;

/** Sets the retail configuration after content is installed. */
public class RetailModePolicyUtil {
    public static void initializeRetailConfig(Context context) {
        context.getSharedPreferences("retailAgent", Context.MODE_PRIVATE).edit()
                .putBoolean("retailModeDisabled", false).commit();
        StaUtils.setBuildNumber(context);
    }
}
