package com.sta.retailmode.tool;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One customer record of the payload file that ships with the content (RetailMedia.payload at
 * the external storage root): customer, hashkey and mainKeyEncText, tab-separated, one per line.
 */
public class RmPayload {
    public static final String PAYLOAD_FILE = "RetailMedia.payload";

    public String customer;
    public String hashkey;
    public String mainKeyEncText;

    /** Returns null when the payload file cannot be read; malformed lines are skipped. */
    public static List<RmPayload> readRmPayload() {
        File file = new File(Environment.getExternalStorageDirectory(), PAYLOAD_FILE);
        List<RmPayload> payloads = new ArrayList<RmPayload>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                if (fields.length == 3) {
                    RmPayload payload = new RmPayload();
                    payload.customer = fields[0];
                    payload.hashkey = fields[1];
                    payload.mainKeyEncText = fields[2];
                    payloads.add(payload);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return payloads;
    }
}
