package com.samsung.dct.sta.model;

import android.content.Context;

import java.util.Set;

/** Packages that the user installed beside the content, as recorded in files/sta/install_info.xml. */
public class InstallInfoByUser {
    public static final String KEY = "userApks";

    public static Set<String> getInstalledApks(Context context) {
        return InstallInfoFromObb.read(context, KEY);
    }
}
