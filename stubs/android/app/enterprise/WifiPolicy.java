/* Stand-in for the device's enterprise API, which no registry serves: keeps the state it is given and answers it back. */
package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;

public class WifiPolicy {
    public final List<String> blackList = new ArrayList<String>();
    public final List<String> whiteList = new ArrayList<String>();
    public boolean restrictionActive;

    public boolean clearWifiSsidsFromBlackList() {
        blackList.clear();
        return true;
    }

    public boolean clearWifiSsidsFromWhiteList() {
        whiteList.clear();
        return true;
    }

    public boolean activateWifiSsidRestriction(boolean activate) {
        restrictionActive = activate;
        return true;
    }

    public boolean addWifiSsidsToBlackList(List<String> ssids) {
        return blackList.addAll(ssids);
    }

    public boolean addWifiSsidsToWhiteList(List<String> ssids) {
        return whiteList.addAll(ssids);
    }
}
