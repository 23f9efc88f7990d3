/*
 * Binder callback stub handed to the install service. Each of its four install stage events
 * (applications, media extraction, file copy and device configuration) shows a matching status
 * string on the owning task's activity.
 */
package unnamed;

import android.os.RemoteException;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.CarrierCertActivity;
import com.samsung.dct.sta.service.IRetailMediaInstallerCallback;

class InstallerProgressCallback extends IRetailMediaInstallerCallback.Stub {
    final InstallRetailFilesTask task;

    InstallerProgressCallback(InstallRetailFilesTask task) {
        this.task = task;
    }

    @Override
    public void onStartInstallApplication() throws RemoteException {
        // The text is looked up by resource id on each call, and showStatusFor decides how it is
        // displayed.
        CarrierCertActivity.showStatusFor(this.task.activity, this.task.activity.getResources().getString(R.string.loading_applications));
    }

    @Override
    public void onStartExtractObb() throws RemoteException {
        CarrierCertActivity.showStatusFor(this.task.activity, this.task.activity.getResources().getString(R.string.loading_media));
    }

    @Override
    public void onStartCopyObb() throws RemoteException {
        CarrierCertActivity.showStatusFor(this.task.activity, this.task.activity.getResources().getString(R.string.copying_files));
    }

    @Override
    public void onStartCofiguringDevice() throws RemoteException {
        CarrierCertActivity.showStatusFor(this.task.activity, this.task.activity.getResources().getString(R.string.configuring_device));
    }
}
