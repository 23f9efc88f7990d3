/*
 * Lets the user turn retail mode on or off and pick the auto-reset timer, keeping both in step
 * with the staService held by the base class. When the service connects, its timer and retail-mode
 * state are read into the preferences and into the local copies currentTimer and
 * retailModeEnabled. onPreferenceChange sends changes back and skips the service when the new
 * value equals the local copy. A retail-mode change shows a shared, non-cancelable progress dialog
 * and hands the new value to RetailModeTask. That task can relabel or close the dialog through the
 * static methods.
 */
package com.samsung.dct.sta;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.utils.Log;

import unnamed.RetailModeTask;

public class ResetBackSettingActivity extends StaPreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	protected static final int PASSWORDDIALOG_ACTIVITY = 1;

	/**
	 * Holds 10 until the service reports a value.
	 */
	private int currentTimer = 10;
	private boolean retailModeEnabled = true;

	private SharedPreferences prefs;

	/**
	 * Static so updateMessageProgress can reach it without an instance. It holds at most one
	 * dialog at a time.
	 */
	private static ProgressDialog progressDialog;

	SwitchPreference retailModePref;

	ListPreference autoResetPref;

	// Accessor used by the retail mode task.
	public static void dismissProgressFor(ResetBackSettingActivity activity) {
		activity.dismissProgress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.reset_back_settings);

		setContentView(R.layout.main);

		retailModePref = (SwitchPreference) findPreference("dct_retail_mode");
		retailModePref.setDefaultValue(true);
		retailModePref.setOnPreferenceChangeListener(this);
		autoResetPref = (ListPreference) findPreference("auto_reset_timer");
		autoResetPref.setDefaultValue(Integer.toString(10));
		autoResetPref.setOnPreferenceChangeListener(this);

		prefs = getSharedPreferences("retailAgent", MODE_PRIVATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onStaServiceConnectd() {
		try {
			long screenTimeout = staService.getAutoResetTimer();
			// A service value of 0 becomes 10 in the local copy. Any other value is cast to int.
			currentTimer = screenTimeout == 0 ? 10
					: (int) screenTimeout;

			autoResetPref.setValue(Integer.toString((int) screenTimeout));
			retailModeEnabled = !staService.isRetailModeDisabled();
			retailModePref.setChecked(retailModeEnabled);
			updateTimerSummary(screenTimeout);

		} catch (RemoteException e) {
			Log.d(LOG_TAG, "Retail Agent Service Exception", e);
		}
	}

	/**
	 * Picks the label of the last list value not above currentTimeout. With values 5, 10 and 30
	 * and a timeout of 20, the loop ends on 10. If no value qualifies, the first entry is used,
	 * and a negative timeout clears the summary. Each entry value must parse as a long.
	 */
	private void updateTimerSummary(long currentTimeout) {
		CharSequence summary;
		if (currentTimeout < 0) {
			summary = "";
		} else {
			final CharSequence[] entries = autoResetPref.getEntries();
			final CharSequence[] values = autoResetPref.getEntryValues();
			int best = 0;
			for (int i = 0; i < values.length; i++) {
				long timeout = Long.parseLong(values[i].toString());
				if (currentTimeout >= timeout) {
					best = i;
				}
			}
			summary = autoResetPref.getContext().getString(
					R.string.reset_back_timeout_summary, entries[best]);
		}
		autoResetPref.setSummary(summary);
	}

	public boolean onPreferenceChange(Preference preference, Object objValue) {
		final String key = preference.getKey();
		if ("auto_reset_timer".equals(key)) {
			// objValue is the newly chosen list value, given as a String.
			int value = Integer.parseInt((String) objValue);
			if (value != currentTimer) {

				currentTimer = value;
				try {
					updateTimerSummary(value);
					staService.setAutoResetTimer(value);
				} catch (NumberFormatException e) {
					Log.e(LOG_TAG, "could not persist screen timeout setting", e);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, "Retail Agent Service Exception", e);
				}
			}
			// The toast appears for every timer selection, including one equal to currentTimer.
			Toast.makeText(getApplicationContext(),
					getString(R.string.reset_timer_successful),
					Toast.LENGTH_SHORT).show();
		} else if ("dct_retail_mode".equals(key)) {
			boolean retailModeOn = (Boolean) objValue;

			// The first change of the switch sets "isFirstRetailModeOnorOff" to false. Later
			// changes leave it false.
			if (prefs.getBoolean("isFirstRetailModeOnorOff", true)) {
				prefs.edit()
						.putBoolean(
								"isFirstRetailModeOnorOff",
								false).commit();
			}

			// Only an actual change starts the task, so choosing the current state again does
			// nothing.
			if (retailModeOn != retailModeEnabled) {
				retailModeEnabled = retailModeOn;
				progressDialog = new ProgressDialog(this);
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				new RetailModeTask(this).execute(retailModeOn);

			}
		}

		// Returning true lets the preference keep the new value.
		return true;
	}

	@Override
	protected void onResume() {

		if (staService != null) {
			try {
				// Re-reads the service on resume so the switch reflects changes made while away.
				// This step is skipped until the service has connected.
				retailModeEnabled = !staService.isRetailModeDisabled();
				retailModePref.setChecked(retailModeEnabled);
			} catch (RemoteException e) {
				Log.d(LOG_TAG, "Retail Agent Service Exception", e);
			}
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Lets RetailModeTask change the text. It has no effect when no dialog is showing.
	 */
	public static void updateMessageProgress(String text) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(text);
		}
	}

}
