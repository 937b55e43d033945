/*
 * Requests one native ad for the given ad unit. When the loader delivers it, the callback inflates
 * the given layout as a NativeAdView, fills the headline and makes that view the frame's only
 * child. The callback runs after refreshNativeAd has returned, so mNativeAd and adView are still
 * null right after the call.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanvanex.tracker.hunting.ghostscanner.prank.R;

/**
 * Loads a native ad into a screen's frame. Until one arrives, mNativeAd and adView stay null and
 * the frame stays empty.
 */
public class AdUtils {

    public NativeAd mNativeAd;
    public View adView;

    public void refreshNativeAd(Activity activity, int layoutId, FrameLayout frame, String adUnitId, String size) {
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId).forNativeAd(nativeAd -> {
            mNativeAd = nativeAd;
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(layoutId, null);
            TextView headline = adView.findViewById(R.id.ad_headline);
            headline.setText(nativeAd.getHeadline());
            // The headline view is registered before setNativeAd so that the ad view knows which
            // child shows the headline when it binds the ad.
            adView.setHeadlineView(headline);
            adView.setNativeAd(nativeAd);
            this.adView = adView;
            // The frame is cleared first, so repeated calls leave only the newest ad in it.
            frame.removeAllViews();
            frame.addView(adView);
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
