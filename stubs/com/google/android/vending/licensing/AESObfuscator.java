/* Stand-in for the licensing library, which no registry serves. It stands for a licence server, so it always refuses. */
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
