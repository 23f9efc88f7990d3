/* Stand-in for the licensing library, which no registry serves. It stands for a licence server, so it always refuses. */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
