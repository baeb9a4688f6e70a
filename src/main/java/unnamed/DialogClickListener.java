/*
 * Handles a MainActivity dialog button press, choosing by the integer mode fixed at construction
 * whether to ask again for the activity's permission or to close everything.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.utech.downloadingapp.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Cast to MainActivity on each click, so any other object makes onClick fail with a
     * ClassCastException.
     */
    public final Object activity;

    public DialogClickListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0: ask for the permission again, 1: close the dialog and the activity
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) activity;
                // The answer reaches the activity's permission-result callback under the
                // activity's own request code.
                ActivityCompat.requestPermissions(mainActivity, new String[]{mainActivity.requiredPermission}, mainActivity.permissionRequestCode);
                return;
            case 1:
                dialog.dismiss();
                ((MainActivity) activity).finish();
                return;
        }
        // Any mode other than 0 or 1 throws a NullPointerException here.
        throw null;
    }
}
