package com.samsung.dct.sta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.dct.utils.StaUtils;

/** The app's start: the licence check while no content is installed, the main settings after. */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StaUtils.isContentsInstalled(this)) {
            startActivity(new Intent(this, DcaMainActivity.class));
            finish();
        } else {
            startActivityForResult(new Intent(this, LicenseCheckActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }
}
