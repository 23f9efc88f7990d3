/*
 * Runs a Google Play license check each time the activity starts. If the check cannot run, or the
 * callback asks for it, the activity shows a choice between buying a license in the store and
 * skipping licensing. onCreate builds the checker only when a "com.google" account exists and a
 * public key is set. It also registers a receiver for FINISH_LICENSE_CHECK_ACTIVITY. The user's
 * choice is saved as "skipGoogleLicensing" in the "retailAgent" preferences and restored as the
 * default radio selection next time. The callback reaches the handler and showLicenseUi through
 * the static accessors.
 */
package com.samsung.dct.sta;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.utils.ExpansionInfoUtil;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.StaUtils;

import unnamed.FinishOnReceiveReceiver;
import unnamed.WarningVisibilityListener;
import unnamed.LicenseCheckCallback;

public class LicenseCheckActivity extends Activity {

	public static final String HTTPS_PLAY_GOOGLE_COM_STORE_APPS_DETAILS_ID = "https://play.google.com/store/apps/details?id=";
	public static final String CHROME_PACKAGE_NAME = "com.android.chrome";
	/**
	 * DcaMainActivity broadcasts this action once it is created. The receiver registered in
	 * onCreate listens for it.
	 */
	public static final String FINISH_LICENSE_CHECK_ACTIVITY = "com.samsung.dct.sta.LicenseCheckActivity.FINISH";
	
	private static final String logTag = LicenseCheckActivity.class.getSimpleName();

	/**
	 * Result codes for the caller. Within this class only RESULT_SKIP_LICENSE and RESULT_CANCELED
	 * are ever set.
	 */
	public static final int RESULT_LICENSED = 101;
	public static final int RESULT_SKIP_LICENSE = 102;

	// Placeholder salt; set the application's own value.
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0 };

	private static final String publicKey = ExpansionInfoUtil.getStaticString(
		"BASE64_PUBLIC_KEY", null);

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregisterReceiver throws for a receiver that is not registered.
	 */
	private BroadcastReceiver finishReceiver = new FinishOnReceiveReceiver(this);
	
	private LicenseChecker licenseChecker;
	private LicenseCheckerCallback licenseCallback;
	/**
	 * Created in onCreate on the UI thread. The callback obtains it through getHandler to post
	 * work there.
	 */
	private Handler handler;
	/**
	 * Attached in showLicenseUi before the default radio button is checked, so it also sees that
	 * first change.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new WarningVisibilityListener(this);

	private ProgressDialog progressDialog;

	// Accessors used by the license checker callback.
	public static Handler getHandler(LicenseCheckActivity activity) {
		return activity.handler;
	}

	public static void showLicenseUiFor(LicenseCheckActivity activity) {
		activity.showLicenseUi();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();

		AccountManager accman = AccountManager.get(this);
		
		if (accman.getAccountsByType("com.google").length > 0) {
			if (!StaUtils.isEmptyString(publicKey)) {
				licenseCallback = new LicenseCheckCallback(this);
				String deviceId = Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);
				// Construct the LicenseChecker with a policy.

				licenseChecker = new LicenseChecker(this,
					new ServerManagedPolicy(this, new AESObfuscator(salt,
						getPackageName(), deviceId)), publicKey);
			}
		}

		registerReceiver(finishReceiver, new IntentFilter(
			FINISH_LICENSE_CHECK_ACTIVITY));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running the check in onStart rather than onCreate repeats it every time the user
		// returns, for example from the store page.
		checkLicense();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away. The checker is released so it drops
		// its service connection.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (licenseChecker != null) {
			licenseChecker.onDestroy();
		}
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	public void onOk(View view) {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		SharedPreferences sharedPreferences = getSharedPreferences(
			"retailAgent", Context.MODE_PRIVATE);
		// Any selection other than radioButton1 counts as skipping, including no selection (-1).
		boolean skipLicense = R.id.radioButton1 != radioGroup
			.getCheckedRadioButtonId();

		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("skipGoogleLicensing", skipLicense);
		// commit writes synchronously, so the flag is stored before the next screen can read it.
		edit.commit();

		if (skipLicense) {
			// The result is set, but this activity is not finished here; it stays beneath
			// CarrierCertActivity.
			setResult(RESULT_SKIP_LICENSE);

			Intent startSetup = new Intent(this, CarrierCertActivity.class);
			startSetup.putExtra("useBackButton", true);
			startActivity(startSetup);
		} else {
			Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(HTTPS_PLAY_GOOGLE_COM_STORE_APPS_DETAILS_ID + getPackageName()));
			try {
				getPackageManager().getPackageInfo(CHROME_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
				store.setPackage(CHROME_PACKAGE_NAME);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(logTag, e.getMessage(), e);
			}
			startActivity(store);
		}
	}

	public void onCancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void checkLicense() {
		if (licenseChecker != null) {
			// The dialog is not cancelable. Only showLicenseUi or onDestroy dismisses it.
			progressDialog = ProgressDialog.show(this, "", "checking license",
				false);
			licenseChecker.checkAccess(licenseCallback);
		} else {
			showLicenseUi();
		}
	}

	private void showLicenseUi() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The content view is set only here, so the choice screen appears only when no checker
		// exists or the callback calls showLicenseUi.
		setContentView(R.layout.check_license);
		SharedPreferences sharedPreferences = getSharedPreferences(
			"retailAgent", Context.MODE_PRIVATE);
		// The warning starts hidden. The checked-change listener decides whether it shows.
		findViewById(R.id.textWarning).setVisibility(View.INVISIBLE);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		boolean skipGoogleLicensing = sharedPreferences.getBoolean(
			"skipGoogleLicensing", false);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Checking a button after the listener is attached fires the listener once, so the warning
		// matches the restored choice.
		radioGroup.check(skipGoogleLicensing ? R.id.radioButton2
			: R.id.radioButton1);
	}

}
