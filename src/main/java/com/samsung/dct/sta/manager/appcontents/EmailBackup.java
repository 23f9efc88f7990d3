/*
 * Asks an email component to back up its data to a given file by sending a broadcast. backup first
 * checks that dest exists. It then searches this app's own requested permissions for one ending in
 * email.LiveDemoUnit and uses that string as both the intent action and the permission receivers
 * must hold. The absolute path of dest goes in the email_db_path extra, and nothing is sent if no
 * such permission is found.
 */
package com.samsung.dct.sta.manager.appcontents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.dct.utils.Log;

import java.io.File;

public class EmailBackup {

    public static final String EMAIL_DATA = "email";
    private static final String EMAIL_BROADCAST_KEY = "email_db_path";
    private static final String EMAIL_PERMISSION_SUFFIX = "email.LiveDemoUnit";
    private static final String TAG = "EmailBackup";

    private EmailBackup() {
    }

    public static final void backup(Context context, File dest) {
        if (dest.exists()) {
            String permission = findEmailPermission(context);

            if (permission != null) {
                Log.d(TAG, "sendBoradcast email : " + dest.getAbsolutePath());
                Intent intent = new Intent(permission);
                intent.putExtra(EMAIL_BROADCAST_KEY, dest.getAbsolutePath());
                // Only receivers that hold this permission get the broadcast.
                context.sendBroadcast(intent, permission);
            }
        } else {
            Log.w(TAG, "email: " + dest.getAbsolutePath() + " doesn't exist");
        }
    }

    /**
     * Find the requested permission used for the email backup broadcast
     */
    private static String findEmailPermission(Context context) {
        String emailPermission = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                                          context.getPackageName(), PackageManager.GET_PERMISSIONS);

            // The first permission with the suffix wins. The list is filled because
            // GET_PERMISSIONS was requested.
            for (String permission : packageInfo.requestedPermissions) {
                if (permission.endsWith(EMAIL_PERMISSION_SUFFIX)) {
                    emailPermission = permission;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "wrong context = " + context.getPackageName(), e);
        }

        Log.d(TAG, "email permission: " + emailPermission);
        return emailPermission;
    }
}
