package com.samsung.dct.sta.service;

import com.samsung.dct.sta.service.IRetailMediaInstallerCallback;

interface IRetailAgentService {
    long getAutoResetTimer();
    void setAutoResetTimer(int timer);
    boolean isRetailModeDisabled();
    void retailModeOnOff(boolean on);
    boolean installRetailFiles(String password, String carrierDirName, IRetailMediaInstallerCallback callback);
}
