// Stand-in for Google Mobile Ads' content ad view (not served, and an ad service): it holds the
// asset views that the app registers and reads back.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View headline, body, advertiser, image, logo;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }
    public View getHeadlineView() { return headline; }
    public void setBodyView(View v) { body = v; }
    public View getBodyView() { return body; }
    public void setAdvertiserView(View v) { advertiser = v; }
    public View getAdvertiserView() { return advertiser; }
    public void setImageView(View v) { image = v; }
    public View getImageView() { return image; }
    public void setLogoView(View v) { logo = v; }
    public View getLogoView() { return logo; }

    /**
     * Empty; the real view registers the ad to track clicks and impressions.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
