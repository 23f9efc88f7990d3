/* Stand-in for the device's enterprise API, which no registry serves: keeps the state it is given and answers it back. */
package android.app.enterprise;

public class RestrictionPolicy {
    private boolean factoryResetAllowed = true;
    private boolean powerOffAllowed = true;
    private boolean homeKeyEnabled = true;

    public boolean isFactoryResetAllowed() {
        return factoryResetAllowed;
    }

    public boolean allowFactoryReset(boolean allow) {
        factoryResetAllowed = allow;
        return true;
    }

    public boolean isPowerOffAllowed() {
        return powerOffAllowed;
    }

    public boolean allowPowerOff(boolean allow) {
        powerOffAllowed = allow;
        return true;
    }

    public boolean isHomeKeyEnabled() {
        return homeKeyEnabled;
    }

    public boolean setHomeKeyState(boolean enable) {
        homeKeyEnabled = enable;
        return true;
    }
}
