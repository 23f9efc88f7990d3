/*
 * Stand-in for the device's system server under Robolectric: answers the "enterprise_policy"
 * service lookup with the EnterpriseDeviceManager stand-in. Named in robolectric.properties.
 */
package org.robolectric.host;

import android.app.enterprise.EnterpriseDeviceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class ShadowEnterpriseContext extends ShadowContextImpl {
    @Implementation
    @Override
    protected Object getSystemService(String name) {
        if ("enterprise_policy".equals(name)) {
            return EnterpriseDeviceManager.getInstance();
        }
        return super.getSystemService(name);
    }
}
