// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads).
// The stand-in InterstitialAd never shows an ad, so onAdClosed is never called by it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
