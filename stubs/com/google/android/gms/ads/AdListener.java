/*
 * Stand-in for the ad network's SDK, which is not served here: what a banner tells its screen.
 */
package com.google.android.gms.ads;

/**
 * Only the failure callback is here; the library's AdListener also has others, such as onAdLoaded
 * and onAdClosed.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
