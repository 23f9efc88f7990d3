/*
 * Each getInstance call returns a new wrapper around the given context. setDisableFactoryReset
 * commits synchronously to the same preference file that RetailAgentService uses.
 */
package com.samsung.dct.utils;

import android.content.Context;

/** The app's own settings, kept in the "retailAgent" preferences. */
public class Preference {
    private final Context context;

    private Preference(Context context) {
        this.context = context;
    }

    public static Preference getInstance(Context context) {
        return new Preference(context);
    }

    public void setDisableFactoryReset(boolean disable) {
        context.getSharedPreferences("retailAgent", Context.MODE_PRIVATE).edit()
                .putBoolean("disableFactoryReset", disable).commit();
    }
}
