/*
 * Only for system-installed copies, ensures the native library named in nativeLibNames[0] exists
 * under lib/ in the app's data directory. When it is absent, the file is copied from the APK's
 * lib/armeabi/ entry. An existing file is left untouched, and I/O errors are logged rather than
 * thrown; a copy that one interrupts is deleted.
 */
package com.samsung.dct.sta;

import android.app.Application;
import android.util.Log;

import com.samsung.dct.utils.StaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class RetailAgentApplication extends Application {
	
	private static final String[] nativeLibNames = {
		"libload-strings.so"
	};

	@Override
	public void onCreate() {
		super.onCreate();
		
		if (StaUtils.isSystemApplication(this)) {
			// The parent of getFilesDir is the app's data directory, so the target becomes
			// lib/libload-strings.so beneath it.
			String dataDir = getFilesDir().getParent();
			File dataDirFile = new File(dataDir, "lib" + File.separator + nativeLibNames[0]);
			if (dataDirFile.exists()) {
				return;
			} else {
				InputStream inputStream = null;
				FileOutputStream outputStream = null;
				ZipFile zipFile = null;
				try {
					zipFile = new ZipFile(getPackageCodePath());
					inputStream = zipFile.getInputStream(zipFile.getEntry("lib/armeabi/" + nativeLibNames[0]));
					outputStream = new FileOutputStream(dataDirFile);
					int len = 0;
					// Copies in 65536-byte chunks. The loop stops once read returns 0 or -1.
					byte[] buffer = new byte[0x10000];
					while ((len = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, len);
					}
				} catch (IOException e) {
					Log.e(RetailAgentApplication.class.getSimpleName(), e.getMessage(), e);
					// A partial copy is removed, so a later start copies the library again.
					dataDirFile.delete();
				} finally {
					// Each stream is closed in its own try, so a failure closing one still lets
					// the others close.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							Log.e(RetailAgentApplication.class.getSimpleName(), e.getMessage(), e);
						}
					}
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							Log.e(RetailAgentApplication.class.getSimpleName(), e.getMessage(), e);
						}
					}
					if (zipFile != null) {
						try {
							zipFile.close();
						} catch (IOException e) {
							Log.e(RetailAgentApplication.class.getSimpleName(), e.getMessage(), e);
						}
					}
				}
			}
		}
	}

}
