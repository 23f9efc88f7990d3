/* Stand-in for the device's enterprise API, which no registry serves: keeps the state it is given and answers it back. */
package android.app.enterprise;

import android.content.ComponentName;

import java.util.HashSet;
import java.util.Set;

public class EnterpriseDeviceManager {
    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_2, ENTERPRISE_SDK_VERSION_2_1, ENTERPRISE_SDK_VERSION_2_2, ENTERPRISE_SDK_VERSION_5
    }

    private static final EnterpriseDeviceManager instance = new EnterpriseDeviceManager();
    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();
    private final WifiPolicy wifiPolicy = new WifiPolicy();
    private final DateTimePolicy dateTimePolicy = new DateTimePolicy();
    private final Set<ComponentName> activeAdmins = new HashSet<ComponentName>();
    private boolean adminRemovable = true;
    public String rebootReason;

    public static EnterpriseDeviceManager getInstance() {
        return instance;
    }

    public boolean getAdminRemovable() {
        return adminRemovable;
    }

    public boolean setAdminRemovable(boolean removable) {
        adminRemovable = removable;
        return true;
    }

    public boolean isAdminActive(ComponentName admin) {
        return activeAdmins.contains(admin);
    }

    public void setActiveAdmin(ComponentName admin, boolean removable) {
        activeAdmins.add(admin);
    }

    /**
     * Only records the reason, which the tests read back, while the real manager restarts the
     * device.
     */
    public void reboot(String reason) {
        rebootReason = reason;
    }

    /**
     * Fixed at version 5, where the real manager reports the device's own level.
     */
    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        return EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    public WifiPolicy getWifiPolicy() {
        return wifiPolicy;
    }

    public DateTimePolicy getDateTimePolicy() {
        return dateTimePolicy;
    }
}
