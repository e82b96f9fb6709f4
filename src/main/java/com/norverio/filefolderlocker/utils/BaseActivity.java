/*
 * Common base of the screens: a no-op ad-failure hook for subclasses to override, and a shared
 * check of permission results.
 */
package com.norverio.filefolderlocker.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The base of every screen
 */
public class BaseActivity extends Activity {

    /**
     * Called when the ad network has no banner for this screen
     *
     * @param errorCode the ad network's error code
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the helper's request code is checked. The first denied result shows the error
        // dialog once and stops; an empty result array, as for a cancelled request, shows nothing.
        if (requestCode == PermissionHelper.REQUEST_GRANT_PERMISSION) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.getInstance(this).showErrorDialog();
                    return;
                }
            }
        }
    }
}
