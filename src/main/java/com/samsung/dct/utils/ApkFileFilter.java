package com.samsung.dct.utils;

import java.io.File;
import java.io.FileFilter;

/** Accepts files whose name ends in .apk. */
public class ApkFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.getName().toLowerCase().endsWith(".apk");
    }
}
