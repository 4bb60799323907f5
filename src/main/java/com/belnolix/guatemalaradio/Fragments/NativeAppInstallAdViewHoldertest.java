/*
 * Wraps a row view that must be a NativeAppInstallAdView, or the cast throws. It tells the ad view
 * which children show the icon, headline, body, call to action, price, store and star rating, so
 * the ad SDK knows where each asset goes.
 */
package com.belnolix.guatemalaradio.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.belnolix.guatemalaradio.R;

/** Holds an addlayoutappmain row and registers its asset views on the ad view. */
public class NativeAppInstallAdViewHoldertest extends RecyclerView.ViewHolder {

    public NativeAppInstallAdViewHoldertest(View view) {
        super(view);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    }
}
