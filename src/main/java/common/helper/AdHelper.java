package common.helper;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading dialog shown while a screen waits to show a loaded interstitial.
 */
public class AdHelper {

    // The dialog on screen; one at a time, dismissed by the screen that showed it.
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Activity activity) {
        loadingDialog = new ProgressDialog(activity);
        // dismissLoadingDialog compares against this owner, so another screen cannot close this
        // dialog.
        loadingDialog.setOwnerActivity(activity);
        loadingDialog.setMessage("Loading Ad...");
        // Back cannot close it; only dismissLoadingDialog does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog(Activity activity) {
        // A call from another screen, or with no dialog showing, does nothing.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == activity) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
