package com.samsung.dct.receivers;

import android.app.admin.DeviceAdminReceiver;

/** The device admin that the app activates to apply its enterprise policies. */
public class EnterpriseDeviceAdminReceiver extends DeviceAdminReceiver {
}
