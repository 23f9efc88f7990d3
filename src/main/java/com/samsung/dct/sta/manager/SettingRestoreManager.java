/*
 * Restores the device to a configured demo state: settings, Wi-Fi SSID restrictions and the set of
 * accounts on the device. onBackup reads the SSID file into the enterprise Wi-Fi whitelist,
 * records the current accounts and applies the settings. onRestore removes accounts not in that
 * record, then applies the same settings again. The account record is kept in the "resetState"
 * preferences under "accounts", so onBackup must run before onRestore for any added accounts to be
 * kept. deinitManager lifts the SSID restriction.
 */
package com.samsung.dct.sta.manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.enterprise.DateTimePolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.EnterpriseDeviceManager.EnterpriseSdkVersion;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.WifiPolicy;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncAdapterType;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.view.IWindowManager;

import com.samsung.dct.sta.config.Config;
import com.samsung.dct.sta.manager.settings.MotionSettings;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.NfcUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountRemovalCallback;

public class SettingRestoreManager implements RestoreManager {

  public static final int ROTATION_0 = 0;
  public static final int ROTATION_90 = 1;
  public static final int ROTATION_180 = 2;
  public static final int ROTATION_270 = 3;

  /**
   * Settings.System keys that setIntelligentSleep reads and writes.
   */
  public static final String INTELLIGENT_SCREEN_MODE = "intelligent_screen_mode";
  public static final String INTELLIGENT_SLEEP_MODE = "intelligent_sleep_mode";

  private Context context;
  private EnterpriseDeviceManager enterpriseManager;
  private WifiPolicy wifiPolicy;
  private RestrictionPolicy restrictionPolicy;
  private MotionSettings motionSettings;

  public SettingRestoreManager(Context context) {
    this.context = context;
    this.motionSettings = new MotionSettings(context);
    // If the enterprise service or its policies cannot be obtained, the failure is only logged and
    // these fields stay null for every later call.
    try {
      enterpriseManager =
          (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
      wifiPolicy = enterpriseManager.getWifiPolicy();
      restrictionPolicy = enterpriseManager.getRestrictionPolicy();
    } catch (Throwable t) {
      Log.e("RetailMode.SettingRestoreManager", "get EDM Failure.", t);
    }
  }

  @Override
  public void initManager() {}

  @Override
  public void onRestore() {
    // Accounts are removed before the settings are applied, so sync is switched off only for the
    // accounts that remain.
    deleteUnlistedAccounts();
    applySettings();
  }

  @Override
  public void onBackup() {
    List<String> ssidList = loadSsidList();
    updateWifiWhitelist(ssidList);
    EnterpriseSdkVersion version = enterpriseManager.getEnterpriseSdkVer();
    // This version check only logs a warning; nothing further depends on it.
    if (version == EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2
        || version == EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2_1
        || version == EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2_2) {
      Log.w("RetailMode.SettingRestoreManager", "this platform does not support allowPowerOff");
    }

    // Records the accounts present now, so a later onRestore keeps them and removes any added
    // afterwards.
    backupAccounts();

    applySettings();
  }

  @Override
  public void onInstall() {}

  @Override
  public void deinitManager() {
    // A null list clears both SSID lists and deactivates the restriction, leaving every network
    // allowed.
    updateWifiWhitelist(null);
  }

  // ########################################################################
  // # private methods
  // ########################################################################

  private void applySettings() {
    // 1.USE_SET_VOLUME
    if (Config.instance(context).USE_SET_VOLUME) {
      setVolume(Config.instance(context).VOLUME_VALUE);
    }

    // 2.USE_SET_BRIGHTNESS
    if (Config.instance(context).USE_SET_BRIGHTNESS) {
      setBrightness(Config.instance(context).BRIGHTNESS_VALUE);
    }

    // 3.USE_TURN_ON_MOTION_ACTIVATION
    if (Config.instance(context).USE_TURN_ON_MOTION_ACTIVATION) {
      // Motion is set in both branches, so the config value is enforced even when it is off.
      motionSettings.enableMotion(true);
    } else {
      motionSettings.enableMotion(false);
    }
    
    // 4.USE_TURN_ON_SMARTSTAY
    if(Config.instance(context).USE_TURN_ON_SMARTSTAY) {
      PackageManager pm = context.getPackageManager();
      // Smart stay is only attempted on devices that report a front camera.
      if(pm.hasSystemFeature("android.hardware.camera.front")) {
        this.setIntelligentSleep(true);
      }
    }

    // 5.USE_TURN_ON_GPS
    if (Config.instance(context).USE_TURN_ON_GPS) {
      enableGps();
    }

    // 6.USE_TURN_ON_WIFI
    if (Config.instance(context).USE_TURN_ON_WIFI) {
      enableWifi();
    }

    // 7.USE_TURN_ON_BLUETOOTH
    if (Config.instance(context).USE_TURN_ON_BLUETOOTH) {
      enableBluetooth();
    }

    // 8.USE_TURN_ON_SCREEN_ROTATION
    if (Config.instance(context).USE_TURN_ON_SCREEN_ROTATION) {
      enableAutoRotate();
    }

    // 9.disable account sync
    disableAccountSync();

    // 10.set date/time
    applyDateTimePolicy();

    // 11.NFC
    NfcUtil.enable(context);

    // 12.S Beam
    NfcUtil.enableSbeam(context);

    // 13.USE_SET_BROWSER_HOMEPAGE
    if (Config.instance(context).USE_SET_BROWSER_HOMEPAGE) {
      String homepage = Config.instance(context).BROWSER_HOMEPAGE;
      if (homepage != null) {
        // The same homepage is sent under two broadcast actions, and only when the configured
        // value is not null.
        Intent intent = new Intent("android.intent.action.CSC_BROWSER_SET_HOMEPAGE");
        intent.putExtra("homepage", homepage);
        context.sendBroadcast(intent);
        
        intent = new Intent("android.intent.action.OMADM_BROWSER_SET_HOMEPAGE");
        intent.putExtra("homepage", homepage);
        context.sendBroadcast(intent);
      }
    }
  }

  private void setBrightness(int value) {
    ContentResolver resolver = context.getContentResolver();
    // The percentage is scaled to 0 ~ 255 and rounded: 50 gives 128, and 100 gives 255.
    int settingValue = (int) ((255 * value) / 100.0 + 0.5); // value : 0 ~ 255
    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, settingValue);
    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
  }

  private void setVolume(int value) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int settingValue;

    // 0 Silent
    // 1 Vibrate
    // 2 Sound
    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

    // Media
    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

    // value is a percentage of each stream's own maximum, rounded: with a maximum of 15 and value
    // 70, (1050 + 0.5) / 100.0 = 10.505, which casts to 10. Flags of 0 set the volume without
    // showing any volume UI.
    settingValue =
        (int) ((audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * value + 0.5) / 100.0);
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, settingValue, 0 /* flags */);

    // Notification
    audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);

    settingValue =
        (int) ((audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * value + 0.5)
            / 100.0);
    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, settingValue, 0 /* flags */);

    // Alarm
    audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);

    settingValue =
        (int) ((audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * value + 0.5) / 100.0);
    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, settingValue, 0 /* flags */);

    // System
    audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);

    settingValue =
        (int) ((audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) * value + 0.5) / 100.0);
    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, settingValue, 0 /* flags */);
  }

  private void updateWifiWhitelist(List<String> ssidList) {
    EnterpriseSdkVersion version = enterpriseManager.getEnterpriseSdkVer();
    // Versions 2 and 2.1 return here before anything is cleared, so any existing lists stay in
    // place.
    if (version == EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2
        || version == EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2_1) {
      Log.w("RetailMode.SettingRestoreManager",
          "this platform does not support wi-fi white list");
      return;
    }

    // Both lists are cleared and the restriction is turned off before the new lists are built, so
    // no entries from an earlier call survive.
    wifiPolicy.clearWifiSsidsFromBlackList();
    wifiPolicy.clearWifiSsidsFromWhiteList();
    wifiPolicy.activateWifiSsidRestriction(false);

    if (ssidList == null) {
      return;
    }

    List<String> wifiBlackList = new ArrayList<String>();
    // The "*" blacklist entry covers every SSID, and the whitelist then names the networks the
    // device may still join.
    wifiBlackList.add("*");
    wifiPolicy.addWifiSsidsToBlackList(wifiBlackList);
    wifiPolicy.addWifiSsidsToWhiteList(ssidList);
    wifiPolicy.activateWifiSsidRestriction(true);
  }

  private List<String> loadSsidList() {
    List<String> ssidDefault = null;
    List<String> ssidList = new ArrayList<String>();

    // Reads the file sta/ssid under the app's files directory, one SSID per line; lines are
    // trimmed and blank lines are skipped.
    File f =
        new File(context.getFilesDir().getAbsolutePath() + File.separator + "sta"
            + File.separator + "ssid");

    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(f));
      String line;
      while ((line = br.readLine()) != null) {
        String trimLine = line.trim();
        if (trimLine.length() > 0)
          ssidList.add(trimLine);
      }
    } catch (FileNotFoundException e) {
      Log.e("RetailMode.SettingRestoreManager", "ssid list is not found", e);
    } catch (IOException e) {
      Log.e("RetailMode.SettingRestoreManager", "ssid list IO Exception", e);
    } finally {
      try {
        if (br != null)
          br.close();
      } catch (IOException e) {
        Log.e("RetailMode.SettingRestoreManager", e.getMessage(), e);
      }
    }

    // Returns null instead of an empty list, so updateWifiWhitelist clears the restriction and
    // stops there rather than blocking every network.
    return (ssidList.isEmpty() ? ssidDefault : ssidList);
  }
  
  
  // Only applied when the intelligent sleep setting exists on the device
  private void setIntelligentSleep(boolean state) {
    int intValue = 1;
    ContentResolver cr = context.getContentResolver();

    try {
      // The value read here is discarded; the read only checks that the setting exists, and the
      // method returns without writing if it does not.
      intValue = Settings.System.getInt(cr, INTELLIGENT_SLEEP_MODE);
    } catch (Settings.SettingNotFoundException e) {
      return;
    }

    // The screen mode is set to 1 whatever state is passed in; only the sleep mode follows the
    // argument.
    Settings.System.putInt(cr, INTELLIGENT_SCREEN_MODE, 1);

    intValue = state ? 1 : 0;
    Settings.System.putInt(cr, INTELLIGENT_SLEEP_MODE, intValue);
  }

  private void backupAccounts() {
    Set<String> nextAccounts = new HashSet<String>();
    SharedPreferences pref = context.getSharedPreferences("resetState", Context.MODE_PRIVATE);

    AccountManager am = AccountManager.get(context);
    Account[] accounts = am.getAccounts();

    for (Account a : accounts) {
      // Each account is stored as "name;type", the same key format that deleteUnlistedAccounts
      // checks against.
      nextAccounts.add(a.name + ";" + a.type);
    }

    SharedPreferences.Editor editor = pref.edit();
    editor.putStringSet("accounts", nextAccounts);
    // commit writes synchronously and replaces any set saved by an earlier backup.
    editor.commit();
  }

  private void deleteUnlistedAccounts() {
    Set<String> prevAccounts = new HashSet<String>();
    SharedPreferences pref = context.getSharedPreferences("resetState", Context.MODE_PRIVATE);

    // If no backup has ever been saved, the set is empty and every account except the two skipped
    // types is removed.
    prevAccounts = pref.getStringSet("accounts", prevAccounts);

    AccountManager am = AccountManager.get(context);
    Account[] accounts = am.getAccounts();

    for (Account a : accounts) {
      try {
        // Accounts of these two types are never removed, even when they are missing from the saved
        // set.
        if (a.type.equals("com.google"))
          continue;

        if (a.type.equals("com.osp.app.signin"))
          continue;

        if (prevAccounts.contains(a.name + ";" + a.type))
          continue;

        final Object lock = new Object();
        Log.i("RetailMode.SettingRestoreManager", "Delete Account : " + a.type + " / " + a.name);
        // The lock is handed to the callback; the loop then waits at most 300 ms on it before
        // going on to the next account, so removals run one after another.
        am.removeAccount(a, new AccountRemovalCallback(this, lock), null);
        try {
          synchronized (lock) {
            lock.wait(300);
          }
        } catch (InterruptedException e) {
          // An interrupt only ends the wait for this account; the loop carries on with the rest.
          Log.e("RetailMode.SettingRestoreManager", "Delete Account Canceled ", e);
        }
      } catch (Throwable t) {
        // Any failure is caught per account, so one account that cannot be removed does not stop
        // the others.
        Log.e("RetailMode.SettingRestoreManager", "Delete Account failed! " + a.name, t);
      }
    }
  }

  private void disableAccountSync() {
    AccountManager am = AccountManager.get(context);
    Account[] accounts = am.getAccounts();

    final List<SyncAdapterType> editableTypes = new ArrayList<SyncAdapterType>();
    final SyncAdapterType[] types = ContentResolver.getSyncAdapterTypes();

    for (Account account : accounts) {

      for (SyncAdapterType type : types) {
        // Only sync adapters registered for this account's type are considered.
        if (!type.accountType.equals(account.type)) {
          continue;
        }

        // Collect sync types for account
        editableTypes.add(type);

        final boolean isUserVisible = type.isUserVisible();
        final boolean syncEnabled =
            ContentResolver.getSyncAutomatically(account, type.authority);

        // Only authorities the user can see in settings are changed; for each one, automatic sync
        // is turned off and the syncable state is set to 0.
        if (isUserVisible) {
          /* Turn off automatic sync and mark the authority as not syncable. */
          ContentResolver.setSyncAutomatically(account, type.authority, false);
          ContentResolver.setIsSyncable(account, type.authority, 0);
        }
      }
    }

    // Master auto-sync is turned off last, whether or not any account matched.
    ContentResolver.setMasterSyncAutomatically(false);
  }

  private void applyDateTimePolicy() {
    DateTimePolicy dtm = enterpriseManager.getDateTimePolicy();
    EnterpriseSdkVersion version = enterpriseManager.getEnterpriseSdkVer();

    // setDateTimeChangeEnabled is skipped on versions 2 to 2.2; automatic time and both formats
    // below are set on every version.
    if (version == EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2
        || version == EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2_1
        || version == EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2_2) {
      Log.w("RetailMode.SettingRestoreManager",
          "this platform does not support setDateTimeChangeEnabled");
    } else {
      dtm.setDateTimeChangeEnabled(true);
    }

    dtm.setAutomaticTime(true);
    dtm.setDateFormat(Config.instance(context).DATETIME_DATE_FORMAT);
    dtm.setTimeFormat(Config.instance(context).DATETIME_TIME_FORMAT);
  }

  /********************************************************
   * Screen Rotation
   ********************************************************/
  private void enableAutoRotate() {
    // ServiceManager is reached through reflection to get the window manager binder, on which
    // thawRotation releases the rotation lock so the sensor drives orientation.
    ClassLoader cl = context.getClassLoader();
    try {
      Class<?> clazz = cl.loadClass("android.os.ServiceManager");
      Method getwm = clazz.getMethod("getService", String.class);
      IBinder b = (IBinder) getwm.invoke(null, "window");
      IWindowManager.Stub.asInterface(b).thawRotation("RetailMode.SettingRestoreManager");
    } catch (ClassNotFoundException e) {
      Log.e("RetailMode.SettingRestoreManager", "enableAutoRotate is Failure!" + e);
    } catch (IllegalArgumentException e) {
      Log.e("RetailMode.SettingRestoreManager", "enableAutoRotate is Failure!" + e);
    } catch (IllegalAccessException e) {
      Log.e("RetailMode.SettingRestoreManager", "enableAutoRotate is Failure!" + e);
    } catch (InvocationTargetException e) {
      Log.e("RetailMode.SettingRestoreManager", "enableAutoRotate is Failure!" + e);
    } catch (NoSuchMethodException e) {
      Log.e("RetailMode.SettingRestoreManager", "enableAutoRotate is Failure!" + e);
    } catch (Exception e) {
      Log.w("RetailMode.SettingRestoreManager", "Unable to save auto-rotate setting");
    }
  }

  /********************************************************
   * GPS
   ********************************************************/
  private void enableGps() {
    // Turns on the GPS provider through the secure settings helper; no check is made first.
    Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
        LocationManager.GPS_PROVIDER, true);
  }

  /********************************************************
   * Wifi
   ********************************************************/
  private void enableWifi() {
    WifiManager wifiManager =
        (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    int nWifiState = wifiManager.getWifiState();
    // Nothing is done when Wi-Fi is already on or turning on.
    if (!((nWifiState == WifiManager.WIFI_STATE_ENABLED) ||
        (nWifiState == WifiManager.WIFI_STATE_ENABLING))) {
      try {
        // The hotspot state, its constants and the setter are all reached through reflection; if
        // the hotspot is on or starting, it is turned off with a null configuration before Wi-Fi
        // is enabled.
        Method method = WifiManager.class.getMethod("getWifiApState");
        int mState = (Integer) method.invoke(wifiManager);
        int mEnableState =
            WifiManager.class.getField("WIFI_AP_STATE_ENABLING").getInt(wifiManager);
        int mEnabledState =
            WifiManager.class.getField("WIFI_AP_STATE_ENABLED").getInt(wifiManager);
        if ((mState == mEnableState) || (mState == mEnabledState)) {
          Method method1 =
              WifiManager.class.getMethod("setWifiApEnabled",
                  new Class[] {WifiConfiguration.class, boolean.class});
          method1.invoke(wifiManager, null, false);
        }
      } catch (NoSuchMethodException e) {
        Log.e("RetailMode.SettingRestoreManager", "enableWifi is Failure!" + e);
      } catch (IllegalArgumentException e) {
        Log.e("RetailMode.SettingRestoreManager", "enableWifi is Failure!" + e);
      } catch (IllegalAccessException e) {
        Log.e("RetailMode.SettingRestoreManager", "enableWifi is Failure!" + e);
      } catch (InvocationTargetException e) {
        Log.e("RetailMode.SettingRestoreManager", "enableWifi is Failure!" + e);
      } catch (NoSuchFieldException e) {
        Log.e("RetailMode.SettingRestoreManager", "enableWifi is Failure!" + e);
      }

      try {
        // A false return and any thrown error are both logged, and the method returns normally in
        // either case.
        if (!wifiManager.setWifiEnabled(true)) {
          Log.e("RetailMode.SettingRestoreManager", "wifi Enable Failure!");
        }
      } catch (Throwable t) {
        Log.e("RetailMode.SettingRestoreManager", "wifi Enable Failure!", t);
      }
    }
  }

  /********************************************************
   * Bluetooth
   ********************************************************/
  private void enableBluetooth() {
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // getDefaultAdapter returns null on devices without Bluetooth, in which case nothing is done.
    if ((mBluetoothAdapter != null) && !mBluetoothAdapter.isEnabled()) {
      mBluetoothAdapter.enable();
    }
  }
}
