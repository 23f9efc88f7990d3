/*
 * Binds this preference screen to RetailAgentService when it is created and unbinds when it is
 * destroyed, keeping the typed proxy in staService only while connected. Subclasses override
 * onStaServiceConnectd to act once the proxy is set; before that callback, or after a disconnect,
 * staService is null.
 */
package com.samsung.dct.sta;

import android.preference.PreferenceActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.samsung.dct.sta.service.IRetailAgentService;
import com.samsung.dct.sta.service.RetailAgentService;

/** A preference screen bound to the retail agent service while it lives. */
public class StaPreferenceActivity extends PreferenceActivity implements ServiceConnection {
    /**
     * getClass returns the runtime subclass, so each screen logs under its own simple name.
     */
    public final String LOG_TAG = getClass().getSimpleName();
    public IRetailAgentService staService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE starts the service if needed; staService stays null until
        // onServiceConnected runs later.
        bindService(new Intent(this, RetailAgentService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy pairs with the bind in onCreate.
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        staService = IRetailAgentService.Stub.asInterface(service);
        onStaServiceConnectd();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        staService = null;
    }

    protected void onStaServiceConnectd() {
    }
}
