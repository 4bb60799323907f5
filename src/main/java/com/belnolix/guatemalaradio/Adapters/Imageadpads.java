/*
 * Extends Main_adp_ads so that ad rows keep their parent's holders and binding, while rows of view
 * type 0 use Image_adapter's home-row layout and holder. The parent gets the same item list. This
 * class keeps its own reference to that list so it can cast station positions to Model_class and
 * pass their fields to Image_adapter.select.
 */
package com.belnolix.guatemalaradio.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnolix.guatemalaradio.Model_class;
import com.belnolix.guatemalaradio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen's list (rv_image) with native ads: station rows (Model_class) show as home rows,
 * ad rows as Main_adp_ads shows them.
 */
public class Imageadpads extends Main_adp_ads {
    // Main_adp_ads's view type of a station row.
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private final List<Object> mRecyclerViewItems;
    private final Context mContext;

    public Imageadpads(Context context, List<Object> recyclerViewItems, ArrayList<HashMap<String, String>> arraylist) {
        super(context, recyclerViewItems, arraylist);
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type is an ad row, so creating and binding it are left to Main_adp_ads.
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        return new Image_adapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != MENU_ITEM_VIEW_TYPE) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // Only positions whose view type is 0 reach this line, which is what makes the cast to
        // Model_class hold.
        final Model_class station = (Model_class) mRecyclerViewItems.get(position);
        ((Image_adapter.ViewHolder) holder).bind(mContext, station.getName(), station.getLogo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image_adapter.select(mContext, station.getStream(), station.getInfo(), station.getName(),
                        station.getSlogan(), station.getWebsite(), station.getLogo());
            }
        });
    }
}
