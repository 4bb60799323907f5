// Stand-in for Google Mobile Ads' ad listener (not served, and an ad service).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
