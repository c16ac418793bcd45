package com.zallaza.whois;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Loads one interstitial ad for the given activity and shows it as soon as it arrives.
 */
public class AdmobLoadClass {

    private final static String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd interstitialAd;

    public void loadAd(Activity act){
        //check whether device supports google play services
        // Without Play services nothing is created or requested, and interstitialAd stays null.
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(act)==ConnectionResult.SUCCESS)
        {
            interstitialAd=new InterstitialAd(act);
            interstitialAd.setAdUnitId(AD_UNIT_ID);
            AdRequest adRequest=new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            //set the ad listener: show the ad as soon as it is loaded
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the ad only once loading has finished, so it appears over the activity
                    // whenever it arrives.
                    if(interstitialAd.isLoaded())
                        interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }
    }


}
