/*
 * Binds a list of radio stations, each a map of strings, into RecyclerView rows and turns a row
 * tap into playback. Each row's layout holds two alternative sub-layouts, and the row's position
 * parity picks which one shows. Tapping a row copies that station's fields into static fields on
 * Constant, then calls playnow, setdata and getdata on the hosting MainActivity in that order.
 */
package com.belnolix.guatemalaradio.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnolix.guatemalaradio.Constant;
import com.belnolix.guatemalaradio.MainActivity;
import com.belnolix.guatemalaradio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Main_adapter extends RecyclerView.Adapter<Main_adapter.MyViewHolder> {

    /**
     * Station rows, each keyed by the constants below; the caller's list is kept by reference, so
     * outside changes must be followed by adapter notifications.
     */
    ArrayList<HashMap<String, String>> menuItems;
    /**
     * Must be a MainActivity, because the click handler casts it to one.
     */
    Context context;

    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String SLOGAN = "slogan";
    static final String INFO = "info";
    static final String WEBSITE = "website";
    static final String STREAM = "stream";
    static final String LOGO = "logo";


    public Main_adapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        menuItems = arraylist;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_adapter, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // Both sub-layouts get an explicit visibility each time because recycled holders keep the
        // previous row's state; position 0 shows "two", position 3 shows "one".
        if (position % 2 == 0) {
            myViewHolder.one.setVisibility(View.GONE);
            myViewHolder.two.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.two.setVisibility(View.GONE);
            myViewHolder.one.setVisibility(View.VISIBLE);
        }


        String logo = menuItems.get(position).get(LOGO);
        final String name = menuItems.get(position).get(KEY_NAME);
        String slogan = menuItems.get(position).get(SLOGAN);
        // Slogan must be non-null or replaceAll throws; the listed byte sequences are swapped for
        // the accented letters in the code, and the cleaned text is used for display and for
        // Constant.SLOGAN.
        final String finalSlogan = slogan.replaceAll("Ã©", "é").replaceAll("Ã©x", "éx").replaceAll("Ãº", "ú").replaceAll("Ã±", "ñ").replaceAll("Ã\u00ad", "í").replaceAll("Ã³", "ó").replaceAll("Ã¡", "á").replaceAll("Â´s", "´s");


        // The logo is loaded into both image views since either sub-layout may be the visible one.
        Glide.with(context).load(logo).into(myViewHolder.image1);
        Glide.with(context).load(logo).into(myViewHolder.image2);

        myViewHolder.fm_name.setText(name);
        myViewHolder.fm_name1.setText(name);
        myViewHolder.description1.setText(finalSlogan);
        myViewHolder.description.setText(finalSlogan);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the map by the position captured at bind time; each key read here must
                // exist, since toString on a missing value throws.
                Constant.streamurl = menuItems.get(position).get(STREAM).toString();
                Constant.INFO = menuItems.get(position).get(INFO).toString();
                Constant.KEY_NAME = menuItems.get(position).get(KEY_NAME).toString();
                Constant.SLOGAN = finalSlogan;
                Constant.WEBSITE = menuItems.get(position).get(WEBSITE).toString();
                Constant.LOGO = menuItems.get(position).get(LOGO).toString();
                // All Constant fields are set before the MainActivity calls below run.
                Constant.imageurl = "";


                ((MainActivity) context).playnow();
                ((MainActivity) context).setdata();
                ((MainActivity) context).getdata();
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

   /**
    * Caches the views of both sub-layouts so binding needs no repeated lookups.
    */
   public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image1, image2;
        RelativeLayout one, two;
        TextView fm_name1, description1, description, fm_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.image1 = itemView.findViewById(R.id.image1);
            this.image2 = itemView.findViewById(R.id.image2);
            this.one = itemView.findViewById(R.id.one);
            this.two = itemView.findViewById(R.id.two);
            this.fm_name1 = itemView.findViewById(R.id.fm_name1);
            this.description1 = itemView.findViewById(R.id.description1);
            this.description = itemView.findViewById(R.id.description);
            this.fm_name = itemView.findViewById(R.id.fm_name);

        }

    }
}
