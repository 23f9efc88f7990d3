package com.samsung.dct.sta.manager.settings;

import android.content.Context;
import android.provider.Settings;

/** Turns the device's motion gestures on or off in the system settings. */
public class MotionSettings {
    public static final String MOTION_ENGINE = "motion_engine";
    private final Context context;

    public MotionSettings(Context context) {
        this.context = context;
    }

    public void enableMotion(boolean enable) {
        Settings.System.putInt(context.getContentResolver(), MOTION_ENGINE, enable ? 1 : 0);
    }
}
