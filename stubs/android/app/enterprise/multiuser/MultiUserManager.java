/* Stand-in for the device's enterprise API, which no registry serves: keeps the state it is given and answers it back. */
package android.app.enterprise.multiuser;

import android.content.Context;

public class MultiUserManager {
    private static final MultiUserManager instance = new MultiUserManager();
    private boolean multipleUsersAllowed = true;

    public static MultiUserManager getInstance(Context context) {
        return instance;
    }

    public boolean multipleUsersAllowed() {
        return multipleUsersAllowed;
    }

    public boolean allowMultipleUsers(boolean allow) {
        multipleUsersAllowed = allow;
        return true;
    }
}
