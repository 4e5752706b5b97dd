// Stand-in for Google Mobile Ads (play-services-ads, not served by the registry): the members this game calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An ad that loads at once and shows nothing on screen: show() only counts the showing of a
 * loaded ad, which is then used up until the next loadAd, and tells the listener it closed.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    /** How many times an ad was shown. */
    public int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shown++;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
