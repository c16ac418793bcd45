// Stand-in for the Play services ad SDK: callbacks of an ad's loading.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
