/*
 * Dialog button handler that deletes both the custom and the default retail destination
 * directories and then shows a success toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.ConfigurationSettingsActivity;
import com.samsung.dct.sta.StaPath;
import com.samsung.dct.utils.FileUtils;

public class DeleteRetailFilesClickListener implements DialogInterface.OnClickListener {
    final ConfigurationSettingsActivity activity;

    public DeleteRetailFilesClickListener(ConfigurationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The two deletes do not depend on each other; the custom path is removed first.
        FileUtils.deleteDirectory(StaPath.CUSTOM_DST_PATH);
        FileUtils.deleteDirectory(StaPath.DEFAULT_DST_PATH);
        // The toast appears on every press; no result from the delete calls is read here.
        Toast.makeText(this.activity.getApplicationContext(), R.string.delete_file_successfully, Toast.LENGTH_LONG).show();
    }
}
