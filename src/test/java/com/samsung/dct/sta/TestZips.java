package com.samsung.dct.sta;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

/** Builds zip4j archives whose entries are locked with a password. */
final class TestZips {
    private TestZips() {
    }

    /** Adds each entry to zip, holding the text that follows its name after '=' (or its base name). */
    static File encrypted(File zip, String password, String... entries) throws Exception {
        ZipFile file = new ZipFile(zip);
        for (String entry : entries) {
            String[] nameAndText = entry.split("=", 2);
            String base = new File(nameAndText[0]).getName();
            String text = nameAndText.length > 1 ? nameAndText[1] : base.substring(0, base.indexOf('.'));
            ZipParameters parameters = new ZipParameters();
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password);
            parameters.setSourceExternalStream(true);
            parameters.setFileNameInZip(nameAndText[0]);
            file.addStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), parameters);
        }
        return zip;
    }
}
