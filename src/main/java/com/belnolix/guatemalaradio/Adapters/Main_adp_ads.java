/*
 * Feeds a RecyclerView from one mixed list holding station objects and two kinds of native ads,
 * choosing each row's layout from the runtime type of its item. getItemViewType classifies the
 * item, onCreateViewHolder inflates the matching layout, and onBindViewHolder looks the type up
 * again and fills either an ad view or a station row. Station rows alternate between two
 * sub-layouts by position parity. A tapped station's fields are copied into static Constant fields
 * before playnow, setdata and getdata run on the hosting MainActivity.
 */
package com.belnolix.guatemalaradio.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.belnolix.guatemalaradio.Constant;
import com.belnolix.guatemalaradio.Fragments.NativeAppInstallAdViewHoldertest;
import com.belnolix.guatemalaradio.Fragments.NativeContentAdViewHoldertest;
import com.belnolix.guatemalaradio.MainActivity;
import com.belnolix.guatemalaradio.Model_class;
import com.belnolix.guatemalaradio.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Main_adp_ads extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int NUMBER_OF_ADS;
    /**
     * Mixed rows: NativeAppInstallAd, NativeContentAd or Model_class objects; its size is the item
     * count, ads included.
     */
    private final List<Object> mRecyclerViewItems;
    /**
     * Binding below reads stations from mRecyclerViewItems, not from this list.
     */
    ArrayList<HashMap<String, String>> menuItems;
    private final Context mContext;
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String SLOGAN = "slogan";
    static final String INFO = "info";
    static final String WEBSITE = "website";
    static final String STREAM = "stream";
    static final String LOGO = "logo";
    int newpos = 0;

    /**
     * View type ids; 0 doubles as the fallback for anything that is not an ad.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;


    /**
     * Holds both alternating sub-layouts of a station row, looked up once per inflated view.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image1, image2;
        RelativeLayout one, two;
        TextView fm_name1, description1, description, fm_name;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            one = itemView.findViewById(R.id.one);
            two = itemView.findViewById(R.id.two);
            fm_name1 = itemView.findViewById(R.id.fm_name1);
            description1 = itemView.findViewById(R.id.description1);
            description = itemView.findViewById(R.id.description);
            fm_name = itemView.findViewById(R.id.fm_name);
        }
    }


    /**
     * The context must be a MainActivity, as the station click handler casts it.
     */
    public Main_adp_ads(Context context, List<Object> recyclerViewItems, ArrayList<HashMap<String, String>> arraylist) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        this.menuItems = arraylist;

    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        try {

            // An exception here, such as an out-of-range position, is logged and the row falls
            // back to the station type.
            Object recyclerViewItem = mRecyclerViewItems.get(position);

            if (recyclerViewItem instanceof NativeAppInstallAd) {
                return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
            } else if (recyclerViewItem instanceof NativeContentAd) {
                return NATIVE_CONTENT_AD_VIEW_TYPE;
            }
            Log.d("d", "exceptioception" + mRecyclerViewItems.size());


        } catch (Exception e) {

            Log.d("exceptioception", "an error occured" + e);

        }

        // Every item that is not one of the two ad classes is treated as a station row.
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // The ad layouts must have NativeAppInstallAdView and NativeContentAdView as their roots,
        // because binding casts holder.itemView to those classes.
        switch (viewType) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                View nativeAppInstallLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.addlayoutappmain,
                                parent, false);

                return new NativeAppInstallAdViewHoldertest(nativeAppInstallLayoutView);
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                View nativeContentLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.addlayoutmain,
                                parent, false);
                return new NativeContentAdViewHoldertest(nativeContentLayoutView);
            case MENU_ITEM_VIEW_TYPE:
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.main_adapter, parent, false);
                return new MenuItemViewHolder(menuItemLayoutView);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The type comes from the item again, so the item at a position must not change between
        // create and bind without a notification.
        switch (getItemViewType(position)) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) mRecyclerViewItems
                        .get(position);

                populateAppInstallAdView(nativeAppInstallAd, (NativeAppInstallAdView) holder.itemView);
                break;

            case NATIVE_CONTENT_AD_VIEW_TYPE:
                NativeContentAd nativeContentAd = (NativeContentAd) mRecyclerViewItems.get(position);
                populateContentAdView(nativeContentAd, (NativeContentAdView) holder.itemView);
                break;

            default:
                MenuItemViewHolder myViewHolder = (MenuItemViewHolder) holder;
                // Parity counts ad rows too: with station, ad, station at 0, 1, 2, both stations
                // show "two".
                if (position % 2 == 0) {
                    myViewHolder.one.setVisibility(View.GONE);
                    myViewHolder.two.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.two.setVisibility(View.GONE);
                    myViewHolder.one.setVisibility(View.VISIBLE);
                }


                // Non-ad items must be Model_class instances, or this cast throws.
                final Model_class station = (Model_class) mRecyclerViewItems.get(position);
                final String slogan = station.getSlogan();
                // Same cleanup as the map-based adapter; getSlogan must not return null.
                final String finalSlogan = slogan.replaceAll("Ã©", "é").replaceAll("Ã©x", "éx").replaceAll("Ãº", "ú").replaceAll("Ã±", "ñ").replaceAll("Ã\u00ad", "í").replaceAll("Ã³", "ó").replaceAll("Ã¡", "á").replaceAll("Â´s", "´s");

                final String name = station.getName();
                String logo = station.getLogo();


                // Both image views get the logo because either sub-layout may be showing.
                Glide.with(mContext).load(logo).into(myViewHolder.image1);
                Glide.with(mContext).load(logo).into(myViewHolder.image2);

                myViewHolder.fm_name.setText(name);
                myViewHolder.fm_name1.setText(name);
                myViewHolder.description1.setText(finalSlogan);
                myViewHolder.description.setText(finalSlogan);


                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click reads the station object captured at bind, not a list index,
                        // so it stays with the row's item.
                        Constant.streamurl = station.getStream();
                        Constant.INFO = station.getInfo();
                        Constant.KEY_NAME = station.getName();
                        Constant.SLOGAN = finalSlogan;
                        Constant.WEBSITE = station.getWebsite();
                        Constant.LOGO = station.getLogo();
                        // Constant fields are all set before the MainActivity calls run.
                        Constant.imageurl = "";



                        ((MainActivity) mContext).playnow();
                        ((MainActivity) mContext).setdata();
                        ((MainActivity) mContext).getdata();

                    }
                });
                break;
        }
    }

    /**
     * Reads the whole stream as ISO-8859-1 text and closes the stream whether or not reading
     * succeeds.
     */
    private String getResponseString(InputStream inputStream) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
        StringBuilder builder = new StringBuilder();

        try {
            String line;
            // readLine drops line endings, so each line gets "\n" back; "a\r\nb" becomes "a\nb\n",
            // with a trailing newline even when the input lacked one.
            while ((line = reader.readLine()) != null) {

                builder.append(line + "\n");
            }
        } finally {
            // Closing the underlying stream in finally happens even when readLine throws.
            inputStream.close();
        }
        return builder.toString();
    }

    /**
     * Fills the install-ad asset views; the icon is read without a null check, so it must be
     * present.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        // Missing optional assets are set INVISIBLE, which keeps their space in the layout, and
        // present ones are set VISIBLE again since views are recycled.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }
        // The rating is a boxed number, unwrapped to a float for the RatingBar.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Registers the ad with its view after every asset view has been filled.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Fills the content-ad asset views; headline, body and advertiser are set without null checks.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());

        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // The list itself is used without a null check; only its first image is shown.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        // When an ad has no images, the image view is cleared, so a recycled view does not keep the
        // last ad's image.
        ((ImageView) adView.getImageView()).setImageDrawable(images.size() > 0 ? images.get(0).getDrawable() : null);

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo hides the view but keeps its space; a present one is shown again for
        // recycled views.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Registers the content ad with its view once its assets are in place.
        adView.setNativeAd(nativeContentAd);
    }
}
