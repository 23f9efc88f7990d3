package com.samsung.dct.sta.manager;

/** One part of the device that is backed up, restored and installed with the retail content. */
public interface RestoreManager {
    void initManager();

    void onRestore();

    void onBackup();

    void onInstall();

    void deinitManager();
}
