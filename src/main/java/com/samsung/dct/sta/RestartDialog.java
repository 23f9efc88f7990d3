/*
 * Non-cancelable alert asking for a restart, with one button whose label counts down from 10.
 * onStart launches CountdownTask once. The task and RestartClickListener use the static accessors
 * to relabel the button and to reboot.
 */
package com.samsung.dct.sta;

import android.app.AlertDialog;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.samsung.dct.retailagent.global.library.R;

import unnamed.RestartClickListener;
import unnamed.CountdownTask;

public class RestartDialog extends AlertDialog {

	private AsyncTask<Integer, Integer, Void> countdownTask;

	// Accessors used by the click listener and the countdown task.
	public static String buildButtonLabelFor(RestartDialog dialog, int remaining) {
		return dialog.buildButtonLabel(remaining);
	}

	public static void rebootDeviceFor(RestartDialog dialog) {
		dialog.rebootDevice();
	}

	public RestartDialog(Context context) {
		super(context);

		setTitle(R.string.system_will_be_restart_for_applying_customized_contents);
		setCancelable(false);

		setButton(DialogInterface.BUTTON_POSITIVE,
				buildButtonLabel(10),
				new RestartClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The null check keeps a repeated onStart from launching a second countdown.
		if (countdownTask == null) {
			countdownTask = new CountdownTask(this);
			countdownTask.execute(10);
		}
	}

	private void rebootDevice() {
		EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getContext()
				.getSystemService("enterprise_policy");
		edm.getRestrictionPolicy().allowPowerOff(true);
		edm.reboot(getContext().getString(R.string.reboot_reason));
	}

	/**
	 * For example, a remaining count of 7 gives the restart_now text followed by "(7)".
	 */
	private String buildButtonLabel(int remaining) {
		StringBuilder sb = new StringBuilder(getContext().getString(
				R.string.restart_now));
		sb.append("(" + remaining + ")");
		return sb.toString();
	}

}
