package com.bratenix.stubs.ads;

import android.app.Activity;

/**
 * A stand-in for the interstitial ad network. It takes ad requests but loads and shows no ad;
 * there is no network, key or account behind it.
 */
public final class InterstitialAd
{
    private InterstitialAd()
    {
    }

    /**
     * Takes the request for a full-screen ad over the activity; nothing is shown.
     */
    public static void load(Activity activity)
    {
    }
}
