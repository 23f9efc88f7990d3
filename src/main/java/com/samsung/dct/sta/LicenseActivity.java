/*
 * Displays the static license layout and nothing else. The main screen's license menu item opens
 * it.
 */
package com.samsung.dct.sta;

import android.app.Activity;
import android.os.Bundle;

import com.samsung.dct.retailagent.global.library.R;

public class LicenseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.license);
	}
}
