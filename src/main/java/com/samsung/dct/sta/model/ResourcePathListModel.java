package com.samsung.dct.sta.model;

/** A source and destination pair, both relative to the external storage root. */
public class ResourcePathListModel {
    private final String sourcePath;
    private final String destPath;

    public ResourcePathListModel(String sourcePath, String destPath) {
        this.sourcePath = sourcePath;
        this.destPath = destPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getDestPath() {
        return destPath;
    }
}
