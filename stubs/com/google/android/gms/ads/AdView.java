/*
 * Stand-in for the ad network's SDK, which is not served here: a banner's place that never gets a
 * banner and tells its listener so.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Every load fails at once with the no-fill code, reported on the calling thread during this
     * call; the library fetches a banner in the background, may call onAdLoaded instead, and
     * throws if size or unit id are unset.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
