/*
 * Passes each RestoreManager call to a media manager and then a settings manager, always in that
 * order, so one object drives both. Both managers are built once with the same context. An
 * exception from the media manager stops the call before the settings manager's step runs.
 */
package com.samsung.dct.sta.manager;

import android.content.Context;

/** Runs each step on the media and the settings restore managers in turn. */
public class AppRestoreManager implements RestoreManager {
    private final RestoreManager[] managers;

    public AppRestoreManager(Context context) {
        // The array order fixes the call order for every step below.
        managers = new RestoreManager[] {new MediaRestoreManager(context), new SettingRestoreManager(context)};
    }

    @Override
    public void initManager() {
        for (RestoreManager m : managers) m.initManager();
    }

    @Override
    public void onRestore() {
        for (RestoreManager m : managers) m.onRestore();
    }

    @Override
    public void onBackup() {
        for (RestoreManager m : managers) m.onBackup();
    }

    @Override
    public void onInstall() {
        for (RestoreManager m : managers) m.onInstall();
    }

    @Override
    public void deinitManager() {
        for (RestoreManager m : managers) m.deinitManager();
    }
}
