/*
 * Title-less host for a RestartDialog. The dismiss listener finishes the activity when the dialog
 * closes.
 */
package com.samsung.dct.sta;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import unnamed.FinishOnDismissListener;

public class RestartActivity extends Activity {

	private RestartDialog dialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog = new RestartDialog(this);

		dialog.setOnDismissListener(new FinishOnDismissListener(this));

		dialog.show();

	}
	
	

}
