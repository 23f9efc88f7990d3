/*
 * Keeps one process-wide Config whose public fields start at the values below and can be changed
 * in place by any code that holds it. instance creates the object lazily under the class lock so
 * that concurrent first calls share one object; the context argument is not used.
 */
package com.samsung.dct.sta.config;

import android.content.Context;

import com.samsung.dct.sta.model.ResourcePathListModel;

import java.util.ArrayList;
import java.util.List;

/** The demo settings that the restore managers apply, with their plain defaults. */
public class Config {
    private static Config instance;

    public boolean USE_FILE_SYSTEM_DELAY = false;
    public boolean USE_SET_VOLUME = true;
    public int VOLUME_VALUE = 10;
    public boolean USE_SET_BRIGHTNESS = true;
    public int BRIGHTNESS_VALUE = 100;
    public boolean USE_TURN_ON_MOTION_ACTIVATION = false;
    public boolean USE_TURN_ON_SMARTSTAY = true;
    public boolean USE_TURN_ON_GPS = true;
    public boolean USE_TURN_ON_WIFI = true;
    public boolean USE_TURN_ON_BLUETOOTH = false;
    public boolean USE_TURN_ON_SCREEN_ROTATION = true;
    public boolean USE_SET_BROWSER_HOMEPAGE = false;
    public String BROWSER_HOMEPAGE = null;
    public String DATETIME_DATE_FORMAT = "MM-dd-yyyy";
    public String DATETIME_TIME_FORMAT = "12";
    /**
     * Starts empty and is a mutable list that every caller of instance shares, so entries added
     * anywhere are seen everywhere.
     */
    public List<ResourcePathListModel> RESTORE_PATHS = new ArrayList<ResourcePathListModel>();

    public static synchronized Config instance(Context context) {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }
}
