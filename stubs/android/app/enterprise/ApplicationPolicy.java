/* Stand-in for the device's enterprise API, which no registry serves: keeps the state it is given and answers it back. */
package android.app.enterprise;

import java.util.HashSet;
import java.util.Set;

public class ApplicationPolicy {
    public final Set<String> uninstallationEnabled = new HashSet<String>();

    public void setApplicationUninstallationEnabled(String packageName) {
        uninstallationEnabled.add(packageName);
    }
}
