// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service with no ad to give.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The frame that a native ad's views are laid out in. */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    /**
     * Ignores the ad, unlike the SDK, which binds it to the registered views.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
