/*
 * Reports whether the device has an active network that is connected, asking the system
 * ConnectivityManager through the given activity.
 */
package com.norverio.filefolderlocker.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

/**
 * This is utility class which helps to check Internet is connected or not
 */
public class InternetSetting {

    public boolean isConnected(Activity mActivity) {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();
    }
}
