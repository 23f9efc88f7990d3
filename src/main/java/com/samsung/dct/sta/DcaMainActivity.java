/*
 * Shows the main preference screen, puts two entries behind a password activity, and offers
 * license and authorization menu items. onCreate builds a Google Play licensing checker only when
 * all of these hold: the app is not in sideload mode, it is not yet marked licensed in the
 * "retailAgent" preferences, a "com.google" account exists and a public key is configured. The
 * authorization menu item then either runs that checker behind a progress dialog or opens the
 * store page. pendingPasswordCheck is set before the password activity starts and cleared in
 * onActivityResult, so onPause does not finish the screen while the prompt is up.
 */
package com.samsung.dct.sta;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.utils.ExpansionInfoUtil;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.SecurityUtils;
import com.samsung.dct.utils.StaUtils;

import unnamed.DcaLicenseCallback;

public class DcaMainActivity extends StaPreferenceActivity {

	/**
	 * Intent extra key. When true, onCreate builds no license checker and the authorization menu
	 * item is hidden.
	 */
	public static final String IS_SIDELOAD_ONLY = "isSideloadOnly";

	/**
	 * Request codes for CheckPwActivity. onActivityResult uses them to choose which settings
	 * screen to open after the prompt.
	 */
	protected static final int PASSWORDDIALOG_ACTIVITY_RESET = 1;
	protected static final int PASSWORDDIALOG_ACTIVITY_CONFIG = 2;

	// Placeholder salt; set the application's own value.
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

	/**
	 * Read once when the class loads. When StaUtils.isEmptyString reports it empty, no checker is
	 * built and the authorization item falls back to opening the store page.
	 */
	private static final String publicKey = ExpansionInfoUtil.getStaticString(
			"BASE64_PUBLIC_KEY", null);

	private ProgressDialog progressDialog;

	private boolean sideloadOnly = false;
	/**
	 * True from the start of the password activity until its result arrives. onPause reads it so
	 * the screen survives the prompt.
	 */
	private boolean pendingPasswordCheck = false;
	/**
	 * Stays null unless every condition in onCreate held. onDestroy and the menu handler both test
	 * for null.
	 */
	private LicenseChecker licenseChecker;
	private LicenseCheckerCallback licenseCallback;

	Preference resetBackPref;
	Preference configProfilesPref;

	// Accessors used by the license checker callback.
	public static void dismissProgressDialogOf(DcaMainActivity activity) {
		activity.dismissProgressDialog();
	}

	public static void openPlayStoreFrom(DcaMainActivity activity) {
		activity.openPlayStore();
	}

	protected void installPreLoadFiles() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.dca_main);

		setContentView(R.layout.main);

		resetBackPref = findPreference("reset_back");
		configProfilesPref = findPreference("config_profiles");

		SecurityUtils.reloadDeviceKey(this);

		sideloadOnly = getIntent().getBooleanExtra(IS_SIDELOAD_ONLY, false);

		if (!sideloadOnly && !isLicensed()) {
			AccountManager accman = AccountManager.get(this);
			if (accman.getAccountsByType("com.google").length > 0) {
				if (!StaUtils.isEmptyString(publicKey)) {
					licenseCallback = new DcaLicenseCallback(this);
					String deviceId = Settings.Secure.getString(
							getContentResolver(), Settings.Secure.ANDROID_ID);

					licenseChecker = new LicenseChecker(this,
							new ServerManagedPolicy(this, new AESObfuscator(
									salt, getPackageName(), deviceId)),
							publicKey);
				}
			}

		}

		// setPackage limits delivery to this app's own receivers. LicenseCheckActivity registers
		// one for this action, so any open license-check screen is told to finish once this screen
		// exists.
		Intent intent = new Intent(LicenseCheckActivity.FINISH_LICENSE_CHECK_ACTIVITY);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);

	}

	@Override
	protected void onDestroy() {
		if (licenseChecker != null) {
			licenseChecker.onDestroy();
		}
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case PASSWORDDIALOG_ACTIVITY_RESET:
			// Cleared before the result is tested, so a later pause finishes this screen again
			// even if the password check failed. Only RESULT_OK with the "ret" extra set to true
			// opens the settings screen.
			pendingPasswordCheck = false;
			if (resultCode == RESULT_OK) {
				if (data.getExtras().getBoolean("ret")) {
					startActivity(new Intent(this, ResetBackSettingActivity.class));
				}
			}
			break;
			
		case PASSWORDDIALOG_ACTIVITY_CONFIG:
			pendingPasswordCheck = false;
			if (resultCode == RESULT_OK) {
				if (data.getExtras().getBoolean("ret")) {
					startActivity(new Intent(this, ConfigurationSettingsActivity.class));
				}
			}
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();

		if ("reset_back".equals(key)) {

			// start password dialog
			Intent checkPw = new Intent(DcaMainActivity.this, CheckPwActivity.class);			

			// Set before the start, so the pause caused by CheckPwActivity coming to the front
			// does not finish this screen.
			pendingPasswordCheck = true;
			startActivityForResult(checkPw, PASSWORDDIALOG_ACTIVITY_RESET);
		} else if ("config_profiles".equals(key)) {
			
			Intent checkPw = new Intent(DcaMainActivity.this, CheckPwActivity.class);

			pendingPasswordCheck = true;
			startActivityForResult(checkPw, PASSWORDDIALOG_ACTIVITY_CONFIG);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.license);

		// The authorization item is hidden in sideload mode and for system-installed copies, as
		// reported by StaUtils.isSystemApplication.
		if (!sideloadOnly && !StaUtils.isSystemApplication(this)) {
			menu.add(R.string.getting_an_authorization);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Items are added without ids, so they are told apart by comparing their titles with the
		// string resources.
		if (getString(R.string.license).equals(item.getTitle())) {
			startActivity(new Intent(this, LicenseActivity.class));
		} else if (getString(R.string.getting_an_authorization).equals(
				item.getTitle())) {
			if (isLicensed()) {
				Toast.makeText(getApplicationContext(),
						R.string.authorized_account_, Toast.LENGTH_LONG).show();
			} else {
				if (licenseChecker != null) {
					progressDialog = ProgressDialog.show(this, "",
							"checking license", false);
					licenseChecker.checkAccess(licenseCallback);
				} else {
					openPlayStore();
				}
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means onCreate runs again, and re-reads the licensed flag, each
		// time the screen is reopened.
		finish();
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
		if (!pendingPasswordCheck) {
			finish();
		}
	}

	/**
	 * Defaults to false when the "isLicensed" key has never been written.
	 */
	private boolean isLicensed() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"retailAgent", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isLicensed", false);
	}
	private void openPlayStore() {
		dismissProgressDialog();
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
		try {
			// Probes for the browser package. If it is installed, the intent is pinned to it.
			// Otherwise the exception is only logged and the system chooses a handler.
			getPackageManager().getPackageInfo(LicenseCheckActivity.CHROME_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
			store.setPackage(LicenseCheckActivity.CHROME_PACKAGE_NAME);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
		startActivity(store);
	}
	private void dismissProgressDialog() {
		// The null and isShowing checks let onDestroy and openPlayStore call this whether or not a
		// check ever ran.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
