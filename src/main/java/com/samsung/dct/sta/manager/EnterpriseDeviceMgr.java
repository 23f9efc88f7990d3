package com.samsung.dct.sta.manager;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;

/** Holds the device's enterprise manager for the settings screens. */
public class EnterpriseDeviceMgr {
    private final EnterpriseDeviceManager enterpriseManager;

    public EnterpriseDeviceMgr(Context context) {
        enterpriseManager = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
    }
}
