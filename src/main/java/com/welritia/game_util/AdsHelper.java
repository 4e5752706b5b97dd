/*
 * Holds one interstitial ad for the whole process in a static field. initAds builds it on the
 * first call, sets its unit id from a string resource and starts a load through loadAd. showAds
 * later displays it unless the caller reports that ad removal was bought. loadAd needs the ad to
 * exist, so initAds must run first.
 */
package com.welritia.game_util;

import android.content.Context;
import android.util.Log;

import com.welritia.dominoesmultiplayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {

    /**
     * Null until initAds first builds it, then shared by every caller for the life of the process.
     */
    public static InterstitialAd interstitialAd;

    public static void initAds(Context context) {
        try {
            Log.e("Ads Class", "initAds Called...........................................................!");
            // Later calls skip creation and only reload the existing ad.
            if (interstitialAd == null) {

                Log.e("Ads Class", "initAds Inside IF...........................................................!");
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(context.getString(R.string.ADMOB_INTERSTITIAL_ID));

            } else {
                Log.e("Ads Class", "mInterstitial IS NOT NULL");
            }
            loadAd();

            // An ad holds a single listener, so this one, set after loadAd, replaces the logging
            // listener that loadAd just attached.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        } catch (Exception exp) {
            AppLog.log("Ads Class", "initAds == EXP == " + exp);
            exp.printStackTrace();
        }
    }

    /**
     * Shows nothing when is_adpurchased is true or the ad was never built; exceptions are printed,
     * not rethrown.
     */
    public static void showAds(final boolean is_adpurchased) {

        try {
            AppLog.log("Ads Class", "Show Ads called............! isAdsDisabled = " + is_adpurchased);

            if (interstitialAd != null) {
                Log.e("Ads Class", "Show Ads called............! mInterstitial not null ");
                if (!is_adpurchased) {
                    interstitialAd.show();
                }
            } else {
                AppLog.log("Ads Class", "mInterstitial is null");
            }
        } catch (Exception exp) {
            AppLog.log("Ads Class", "showAds == EXP == " + exp);
            exp.printStackTrace();
        }
    }

    /**
     * Throws NullPointerException if called before initAds has built the ad, and nothing in this
     * method catches it. Each call sends a fresh default request and attaches a listener that only
     * logs ad events.
     */
    public static void loadAd() {
        Log.e("AdsClass", "LoadAd: ");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("AdsClass", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("AdsClass", "onAdFailedToLoad: ");
            }

            @Override
            public void onAdOpened() {
                Log.e("AdsClass", "onAdOpened: ");
            }

            @Override
            public void onAdClicked() {
                Log.e("AdsClass", "onAdClicked: ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("AdsClass", "onAdLeftApplication: ");
            }

            @Override
            public void onAdClosed() {
                Log.e("AdsClass", "onAdClosed: ");
            }
        });
    }
}
