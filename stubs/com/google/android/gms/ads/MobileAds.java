/*
 * Stand-in for the ad network's SDK, which is not served here: it sets nothing up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The body is empty here, whereas the library starts its SDK when this is called.
     */
    public static void initialize(Context context) {
    }
}
