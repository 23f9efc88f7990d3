/*
 * Looks up, and optionally creates, the messaging thread ID for a set of recipients by querying
 * the mms-sms threadID provider URI. The one- and two-argument overloads wrap their input into a
 * set and delegate with allowCreate set to true. Only the three-argument form builds the query:
 * one recipient parameter per address, converted by RecipientAddress where that applies, plus a
 * createthread flag.
 */
package com.samsung.dct.sta.manager.appcontents;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;

import com.samsung.dct.utils.Log;

import java.util.HashSet;
import java.util.Set;

import unnamed.RecipientAddress;

public class Threads {

    private static final Uri threadIdUri = Uri.parse("content://mms-sms/threadID");
    private static final String[] threadIdProjection = new String[] {
                "_id" };

    private Threads() {
    }

    /**
     * This is a single-recipient version of {@code getOrCreateThreadId}.
     * @param context the context object to use.
     * @param recipient the recipient to send to.
     */
    public static long getOrCreateThreadId(Context context, String recipient) {
        // A set, so a single recipient follows the same path as several.
        Set<String> recipients = new HashSet<String>();

        recipients.add(recipient);

        return getOrCreateThreadId(context, recipients);
    }

    /**
     * Given a set of recipients return an existing thread ID if
     * there is one for this set of recipients, or create a new one
     * if one doesn't already exist.
     * @param context the context object to use.
     * @param recipients the recipients to send to.
     */
    public static long getOrCreateThreadId(Context context,
                                           Set<String> recipients) {

        return getOrCreateThreadId(context, recipients, true);
    }

    /**
     * Given a set of recipients return an existing thread ID if
     * there is one for this set of recipients, or create a new one
     * if one doesn't already exist.
     * @param context the context object to use.
     * @param recipients the recipients to send to.
     * @param allowCreate create a new thread id if one doesn't exist.
     */
    public static long getOrCreateThreadId(Context context,
                                           Set<String> recipients, boolean allowCreate) {
        Uri.Builder uriBuilder = threadIdUri.buildUpon();

        for (String recipient : recipients) {
            if (RecipientAddress.isConvertible(recipient)) {
                recipient = RecipientAddress.convert(recipient);
            }

            uriBuilder.appendQueryParameter("recipient", recipient);
        }

        uriBuilder.appendQueryParameter("createthread",
                                        String.valueOf(allowCreate));

        Uri uri = uriBuilder.build();

        ContentResolver resolver = context.getContentResolver();
        // Only _id is projected, and the value from the first row is returned.
        Cursor cursor = SqliteWrapper.query(context, resolver, uri, threadIdProjection,
                                            null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    Log.e("RetailMode-Threads",
                          "getOrCreateThreadId returned no rows!");
                }
            } finally {
                // The finally block releases the cursor on both the return path and the no-row
                // path.
                cursor.close();
            }
        }

        // When creation was allowed, getting no ID is an error. Otherwise -1 means no thread
        // exists for these recipients.
        if (allowCreate) {
            throw new IllegalArgumentException(
                "Unable to find or allocate a thread ID.");
        }

        return -1;
    }
}
