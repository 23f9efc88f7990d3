package unnamed;

import android.content.Intent;

import com.samsung.dct.sta.CarrierCertActivity;

class StartCarrierCertRunnable implements Runnable {
    final LicenseCheckCallback callback;

    StartCarrierCertRunnable(LicenseCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.setResult(101);
        this.callback.activity.startActivity(new Intent(this.callback.activity, CarrierCertActivity.class));
        this.callback.activity.finish();
    }
}
