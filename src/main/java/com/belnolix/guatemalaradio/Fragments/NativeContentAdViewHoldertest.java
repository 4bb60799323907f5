/*
 * Wraps a row view that must be a NativeContentAdView, or the cast throws. It registers the
 * headline, body, advertiser, image and logo children with the ad view, so each asset of a content
 * ad has its place.
 */
package com.belnolix.guatemalaradio.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.belnolix.guatemalaradio.R;

/** Holds an addlayoutmain row and registers its asset views on the ad view. */
public class NativeContentAdViewHoldertest extends RecyclerView.ViewHolder {

    public NativeContentAdViewHoldertest(View view) {
        super(view);
        NativeContentAdView adView = (NativeContentAdView) view;
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setImageView(adView.findViewById(R.id.ad_image));
        adView.setLogoView(adView.findViewById(R.id.ad_logo));
    }
}
