/*
 * Stand-in for the ad network's SDK, which is not served here: a request for a banner.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * This builder takes no settings, unlike the library's, which offers methods such as
         * addKeyword before build.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
