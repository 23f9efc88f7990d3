package com.samsung.dct.sta.service;

interface IRetailMediaInstallerCallback {
    void onStartInstallApplication();
    void onStartExtractObb();
    void onStartCopyObb();
    void onStartCofiguringDevice();
}
