/*
 * Binds each station map of the list to a row showing its logo and name, and turns a tap into a
 * station choice. The static select writes the station's fields into Constant's shared state and
 * only then asks MainActivity to play and show the station, so MainActivity reads a fully set
 * station. Imageadpads reuses both select and ViewHolder for its station rows, so the two home
 * lists behave alike.
 */
package com.belnolix.guatemalaradio.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnolix.guatemalaradio.Constant;
import com.belnolix.guatemalaradio.MainActivity;
import com.belnolix.guatemalaradio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home screen's station rows (rv_image): the logo and name of each station map. Tapping a row
 * chooses the station just as a Main_adapter row does.
 */
public class Image_adapter extends RecyclerView.Adapter<Image_adapter.ViewHolder> {

    /**
     * The caller's list itself is kept, not a copy, so changes to it show only after the adapter
     * is notified.
     */
    ArrayList<HashMap<String, String>> menuItems;
    Context context;

    public Image_adapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        menuItems = arraylist;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the click listener below captures this row's map. The listener is set
        // again on every bind, so a recycled row never keeps an earlier station.
        final HashMap<String, String> station = menuItems.get(position);
        holder.bind(context, station.get(Main_adapter.KEY_NAME), station.get(Main_adapter.LOGO));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read with Main_adapter's key constants. The slogan must be
                // present, since select calls replaceAll on it and a null would throw.
                select(context, station.get(Main_adapter.STREAM), station.get(Main_adapter.INFO),
                        station.get(Main_adapter.KEY_NAME), station.get(Main_adapter.SLOGAN),
                        station.get(Main_adapter.WEBSITE), station.get(Main_adapter.LOGO));
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Fills the shared station state, with the slogan repaired as the list rows repair it, then
     * starts playback and shows the station; context must be the MainActivity.
     */
    static void select(Context context, String stream, String info, String name, String slogan, String website, String logo) {
        Constant.streamurl = stream;
        Constant.INFO = info;
        Constant.KEY_NAME = name;
        Constant.SLOGAN = slogan.replaceAll("Ã©", "é").replaceAll("Ã©x", "éx").replaceAll("Ãº", "ú").replaceAll("Ã±", "ñ").replaceAll("Ã\u00ad", "í").replaceAll("Ã³", "ó").replaceAll("Ã¡", "á").replaceAll("Â´s", "´s");
        Constant.WEBSITE = website;
        Constant.LOGO = logo;
        // Cleared so the previous station's artist image is not shown, and so Notification_Service
        // sees a changed URL and drops its cached picture.
        Constant.imageurl = "";
        ((MainActivity) context).playnow();
        ((MainActivity) context).setdata();
        ((MainActivity) context).getdata();
    }

    /** A home row: the station's logo and name. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
        }

        void bind(Context context, String stationName, String stationLogo) {
            Glide.with(context).load(stationLogo).into(logo);
            name.setText(stationName);
        }
    }
}
