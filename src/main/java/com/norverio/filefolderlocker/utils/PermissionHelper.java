/*
 * Keeps one shared helper that lists the permissions the app's manifest requests, finds those not
 * yet granted, and shows a blocking error dialog that ends the activity. getInstance creates the
 * helper on the first call and on later calls only swaps the static activity, so every method
 * works on the activity passed most recently.
 */
package com.norverio.filefolderlocker.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Application permission  helper class
 */
public class PermissionHelper {
    /**
     * Static, so the constructor and setCurrentActivity both write the one field shared by the
     * single instance.
     */
    private static Activity activity;
    private static PermissionHelper mPermissionHelper;
    public static final int REQUEST_GRANT_PERMISSION = 1;
    public static final int REQUEST_GRANT_OVERLAY_PERMISSION = 2;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public synchronized static PermissionHelper getInstance(Activity activity) {
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(activity);
        } else {
            setCurrentActivity(activity);
        }
        return mPermissionHelper;
    }

    private static void setCurrentActivity(Activity activity) {
        PermissionHelper.activity = activity;
    }

    public boolean isMarshmallowOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Asks the package manager for this app's requested permissions; any failure is printed and
     * null is returned.
     */
    public String[] getManifestPermissions() {
        PackageInfo packageInfo;
        try {
            String packageName = activity.getPackageName();
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            return packageInfo.requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public List<String> getDeniedPermissions() {
        List<String> permissionList = new ArrayList<>();
        try {
            Locale.getDefault();
            // If getManifestPermissions returns null, the loop throws and the catch absorbs it,
            // leaving an empty list.
            String[] permissionNames = getManifestPermissions();
            for (String permission :
                    permissionNames) {
                // SYSTEM_ALERT_WINDOW is skipped, so it never appears in the denied list.
                if (!permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionList;
    }

    /**
     * The dialog cannot be cancelled; its only button dismisses it and finishes the current
     * activity. The method returns true as soon as the dialog is shown.
     */
    public boolean showErrorDialog() {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("Error")
                .setMessage("You have to allow all the permission to access this application.")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                }).show();
        return true;
    }

}
