/*
 * Shows a banner from the ad network and, when none loads, lets the screen fall back to house ads.
 * onCreateAd initializes the network. onResumeAd places a fresh AdView and forwards a failed load
 * to the screen's onAdFailedToLoad. LoadAds fetches a JSON list of house ads off the main thread
 * and delivers it as CustomAD objects.
 */
package com.norverio.filefolderlocker.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The banners of the screens: the ad network's, or else the house ads
 */
public class AdsManager {

    public static void onCreateAd(Activity activity) {
        MobileAds.initialize(activity);
    }

    /**
     * Asks the ad network for a banner in the view with the given id; without one the screen's
     * onAdFailedToLoad runs
     */
    public static void onResumeAd(final BaseActivity activity, int viewId) {
        ViewGroup container = activity.findViewById(viewId);
        AdView adView = new AdView(activity);
        // Clearing first keeps repeated resumes from stacking banners in the same container.
        container.removeAllViews();
        container.addView(adView);
        // The listener is attached before loadAd so that a failure cannot be missed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                activity.onAdFailedToLoad(errorCode);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the list of house ads, a JSON array of objects with adMediaUrl and adStoreUrl, and hands
     * a non-empty list to onCustomAdLoaded
     */
    public abstract static class LoadAds extends AsyncTask<String, Void, List<CustomAD>> {
        private Activity activity;

        public LoadAds(Activity activity) {
            this.activity = activity;
        }

        public abstract void onCustomAdLoaded(List<CustomAD> ads);

        @Override
        protected List<CustomAD> doInBackground(String... urls) {
            List<CustomAD> ads = new ArrayList<>();
            try (InputStream in = new URL(urls[0]).openStream()) {
                // The \\A delimiter makes next() return the whole body; an empty body throws, and
                // the catch turns that into an empty list.
                JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ad = array.getJSONObject(i);
                    ads.add(new CustomAD(ad.getString("adMediaUrl"), ad.getString("adStoreUrl")));
                }
            } catch (Exception e) {
                Log.w("AdsManager", "no house ads: " + e);
            }
            return ads;
        }

        @Override
        protected void onPostExecute(List<CustomAD> ads) {
            // The list is never null here; an empty list or a finishing screen skips the callback.
            if (!ads.isEmpty() && !activity.isFinishing()) {
                onCustomAdLoaded(ads);
            }
        }
    }

    public static class CustomAD {
        private String adMediaUrl;
        private String adStoreUrl;

        public CustomAD(String adMediaUrl, String adStoreUrl) {
            this.adMediaUrl = adMediaUrl;
            this.adStoreUrl = adStoreUrl;
        }

        public String getAdMediaUrl() {
            return adMediaUrl;
        }

        public String getAdStoreUrl() {
            return adStoreUrl;
        }
    }
}
