/* Stand-in for the licensing library, which no registry serves. It stands for a licence server, so it always refuses. */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public static final int NOT_LICENSED = 0x0231;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }

    public void onDestroy() {
    }
}
