package com.samsung.dct.sta.expansion;

/** Versions of the main and patch APK expansion files that this build expects. */
public class ApkxVersions {
    public static final int MAIN = 1;
    public static final int PATCH = 0;
}
