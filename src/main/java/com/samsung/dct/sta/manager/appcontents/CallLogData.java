/*
 * Reads and writes call-log rows through one content resolver. insert writes a row with number,
 * type, duration and date to a logs provider URI, and both getCount methods query that same URI
 * and return the cursor's row count. clearCallog deletes through the platform call-log URI
 * instead. getCount(int) and getCallLogTypeString take the same zero-based index, which is one
 * lower than the stored type codes.
 */
package com.samsung.dct.sta.manager.appcontents;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.samsung.dct.utils.Log;

public class CallLogData {

    /**
     * Stored values of the type column. insert writes its type argument unchanged, so callers pass
     * one of these codes there, while getCount(int) takes a zero-based index that maps onto the
     * first three.
     */
    public final static int INCOMING_TYPE = 1;
    public final static int OUTGOING_TYPE = 2;
    public final static int MISSED_TYPE = 3;
    public final static int BLOCKED_TYPE = 4;
    public final static int RECIEVE_SMS_TYPE = 13;
    public final static int SEND_SMS_TYPE = 14;
    public final static int RECIEVE_MMS_TYPE = 15;
    public final static int SEND_MMS_TYPE = 16;
    public final static int RECIEVE_VOMS_TYPE = 17;
    public final static int SEND_VOMS_TYPE = 18;
    public final static int RECIEVE_VIMS_TYPE = 19;
    public final static int SEND_VIMS_TYPE = 20;
    public final static int SPAM_MSG_TYPE = 21;

    /**
     * getCallLogTypeString indexes this from 0 to 2, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] callTypeLabels = {
        "Incoming Call",
        "Outgoing Call",
        "Missed Call"
    };

    /**
     * Target of insert and of both count queries; clearCallog does not use it.
     */
    private final Uri callLogUri = Uri.parse("content://logs/addcall");

    private ContentResolver resolver;

    public CallLogData(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * The date is stored as given, with no conversion, and the URI the provider returns is
     * ignored.
     */
    public void insert(String number, int type, int duration, long date) {
        Log.d("RetailMode-CallLogData", "insert - number=" + number
                               + ", type=" + type
                               + ", duration=" + duration);

        ContentValues cv = new ContentValues();
        cv.put(CallLog.Calls.NUMBER, number);
        cv.put(CallLog.Calls.TYPE, type);
        cv.put(CallLog.Calls.DURATION, duration);
        cv.put(CallLog.Calls.DATE, date);
        resolver.insert(callLogUri, cv);
    }

    public int getCount() {
        // With a null projection and selection, this counts every row the provider exposes at this
        // URI.
        Cursor cursor = resolver.query(callLogUri, null, null, null, null);
        int count = 0;

        try {
            count = cursor.getCount();
        } catch (Exception e) {
            Log.e("RetailMode-CallLogData", e.getMessage(), e);
        } finally {
            // Closing in finally releases the cursor even when reading the count fails, and count
            // then stays 0.
            cursor.close();

            Log.d("RetailMode-CallLogData", "count=" + count);
        }

        return count;
    }

    /**
     * @param type
     *              0 - Incoming Call
     *              1 - Outgoing Call
     *              2 - Missed Call
     */
    public int getCount(int type) {
        // Shifts the zero-based index to the stored code: index 2 (Missed Call) becomes "type=3",
        // which matches MISSED_TYPE.
        String selection = "type=" + (type + 1);
        // Only the type column is projected, since nothing but the row count is read.
        Cursor cursor = resolver.query(callLogUri,
                                       new String[] { CallLog.Calls.TYPE },
                                       selection,
                                       null, null);
        int count = 0;

        try {
            count = cursor.getCount();
        } catch (Exception e) {
            Log.e("RetailMode-CallLogData", e.getMessage(), e);
        } finally {
            cursor.close();

            Log.d("RetailMode-CallLogData", "count(type:" + type + ")=" + count);
        }

        return count;
    }

    /**
     *
     * @param index
     *              0 - Incoming Call
     *              1 - Outgoing Call
     *              2 - Missed Call
     * @return the label of the call type
     */
    public String getCallLogTypeString(int index) {
        return callTypeLabels[index];
    }

    /**
     * Delete call log records(CallLog.Calls).
     */
    public void clearCallog() {
        // Removes every row at the platform call-log URI, not at callLogUri.
        resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID
                        + "==null", null);
    }
}
