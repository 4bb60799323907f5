/*
 * Runs the radio app's screen. It downloads a station list as XML on a background thread, polls
 * every two seconds until parsing ends, and binds the stations to two RecyclerViews, with native
 * ads spliced in when the ads flag is set. Four layouts (home, list, report, player) are switched
 * by hand, and the static Constant.openis records which one is showing so back presses reach the
 * matching back control. Playback runs in Services and is mirrored by Notification_Service.
 * Constant.playpause_mess records whether the user wants sound, and the play/pause, call-state and
 * audio-focus handlers all read it to pause and restart the stream. Stream metadata is split into
 * two text parts, and the first part drives an artist image lookup.
 */
package com.belnolix.guatemalaradio;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.belnolix.guatemalaradio.Adapters.Image_adapter;
import com.belnolix.guatemalaradio.Adapters.Imageadpads;
import com.belnolix.guatemalaradio.Adapters.Main_adapter;
import com.belnolix.guatemalaradio.Adapters.Main_adp_ads;
import com.belnolix.guatemalaradio.Services.Notification_Service;
import com.belnolix.guatemalaradio.Services.Services;
import com.belnolix.guatemalaradio.Xmlparser.XMLParser;
import com.squareup.picasso.Picasso;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;
import com.vodyasov.amr.UserAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Station data is kept twice: menuItems holds one map per station for the plain adapters, and
 * mRecyclerViewItems holds models plus native ads for the ad-aware adapters. fetch fills both.
 */
public class MainActivity extends AppCompatActivity {

    static final String URL = "https://radio-list.example/apps/stationlist.xml"; // xml file url, read this file

    /**
     * Tag names read from each item element. The same strings key the HashMap built for each
     * station, so a map entry's key matches the child tag it came from.
     */
    static final String KEY_ITEM = "item"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String SLOGAN = "slogan";
    static final String INFO = "info";
    static final String LOGO = "logo";
    static final String WEBSITE = "website";
    static final String STREAM = "stream";
    /**
     * Parse status shared between the fetch thread and setadap. "no" means pending or already
     * handled, "yes" means a full parse, and "ex" means an exception. Being static, it outlives
     * one activity instance.
     */
    static String parsed = "no";
    /**
     * This is only a start value. loadNativeAd replaces it with (station count + 1) / 5 on each
     * call.
     */
    int ads = 3;
    /**
     * Read once when the activity is created. getdata compares it with KITKAT to decide whether to
     * start metadata extraction.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;
    ImageView menu_main, menu_back, play_pause, play_pause_main, image_back, mute,back_list,mail_back,back_list2,info,share;
    Animation anim;
    ArrayList<HashMap<String, String>> menuItems;
    Image_adapter adapter_image;
    Main_adapter adapter_main;
    RecyclerView rv_image;
    RecyclerView rv_main;
    TextView song_name, artist,song_name_player,artist_name_player, r_slogan,radio_name;
    ImageView main_image;
    LinearLayout exit, about, player, radio, report;
    RelativeLayout lay, lay2,mini_player, player_lay, report_errors,menu1,splash,fragment_container,fragment_container2;
    private InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAdinfo;
    AdRequest adRequest,adRequest2,adRequest3;
    private AdView mAdView, adView3,mAdView2;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManager2;
    private AudioManager audioManager = null;
    SeekBar volume_seek;
    /**
     * Last nonzero volume step. It is set when the seek bar moves above 0 and when mute is tapped,
     * and unmuting restores it, or 10 when it is still 0.
     */
    int pr;
    public static String RECIEVER_NOTI_PLAYPAUSE = "hello1";

    /**
     * Mixed list handed to the ad-aware adapters. It holds Model_class entries from fetch and,
     * after insertAdsInMenuItems, NativeAd entries at spread positions. getRecyclerViewItems
     * returns this same list.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Native ads collected by the loadNativeAd chain in arrival order. insertAdsInMenuItems places
     * them in that order.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Created on first use by lastfmapi and reused for later lookups.
     */
    private RequestQueue requestQueue;
    EditText user_email;
    EditText report_text;
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAdView = (AdView) findViewById(R.id.adView);
        mail_back = (ImageView) findViewById(R.id.mail_back);
        adView3 = (AdView) findViewById(R.id.adView3);
        mAdView2 = (AdView) findViewById(R.id.adView2);
        adRequest = new AdRequest.Builder().build();
        adRequest3 = new AdRequest.Builder().build();
        adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adView3.loadAd(adRequest3);
        mAdView2.loadAd(adRequest2);
        mInterstitialAd = new InterstitialAd(this);
        interstitialAdinfo = new InterstitialAd(this);
        // With the ads flag off, the interstitials get empty unit ids and the banners are hidden.
        // The interstitial loads just below still run in both cases.
        if (getResources().getBoolean(R.bool.ads)) {
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.intr_add));
            interstitialAdinfo.setAdUnitId(getResources().getString(R.string.intr_add_exit));
        } else if (!getResources().getBoolean(R.bool.ads)) {
            mInterstitialAd.setAdUnitId("");
            interstitialAdinfo.setAdUnitId("");
            mAdView.setVisibility(View.GONE);
            adView3.setVisibility(View.GONE);
            mAdView2.setVisibility(View.GONE);
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAdinfo.loadAd(new AdRequest.Builder().build());

        user_email = (EditText) findViewById(R.id.user_email);
        report_text = (EditText) findViewById(R.id.report_text);
        submit = (Button) findViewById(R.id.submit);

        lay = (RelativeLayout) findViewById(R.id.lay);
        lay2 = (RelativeLayout) findViewById(R.id.lay2);
        player_lay = (RelativeLayout) findViewById(R.id.player_lay);
        mini_player = (RelativeLayout) findViewById(R.id.mini_player);
        report_errors = (RelativeLayout) findViewById(R.id.report_errors);
        splash = (RelativeLayout)findViewById(R.id.splash);
        fragment_container2 = (RelativeLayout)findViewById(R.id.fragment_container2);
        fragment_container = (RelativeLayout)findViewById(R.id.fragment_container);
        menu_main = (ImageView) findViewById(R.id.menu_main);
        menu_back = (ImageView) findViewById(R.id.menu_back);
        play_pause = (ImageView) findViewById(R.id.play_pause);
        play_pause_main = (ImageView) findViewById(R.id.play_pause_main);
        song_name = (TextView) findViewById(R.id.song_name);
        artist = (TextView) findViewById(R.id.artist);
        rv_image = (RecyclerView) findViewById(R.id.rv_image);
        rv_main = (RecyclerView) findViewById(R.id.rv_main);
        image_back = (ImageView) findViewById(R.id.image_back);
        back_list = (ImageView) findViewById(R.id.back_list);
        back_list2 = (ImageView) findViewById(R.id.back_list2);
        main_image = (ImageView) findViewById(R.id.main_image);
        info=(ImageView)findViewById(R.id.info);
        share=(ImageView)findViewById(R.id.share);
        mute = (ImageView) findViewById(R.id.volume);
        volume_seek = (SeekBar) findViewById(R.id.volume_seek);
        player = (LinearLayout) findViewById(R.id.player);
        radio = (LinearLayout) findViewById(R.id.radio);
        about = (LinearLayout) findViewById(R.id.about);
        report = (LinearLayout) findViewById(R.id.report);
        exit = (LinearLayout) findViewById(R.id.exit);
        radio_name = (TextView) findViewById(R.id.radio_name);
        r_slogan = (TextView) findViewById(R.id.r_slogan);
        song_name_player = (TextView) findViewById(R.id.song_name_player);
        artist_name_player = (TextView) findViewById(R.id.artist_name_player);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager2 = new LinearLayoutManager(this);

        rv_image.setLayoutManager(mLayoutManager);
        rv_main.setLayoutManager(mLayoutManager2);
        menuItems = new ArrayList<HashMap<String, String>>();
        // Call state changes pause and restart playback, as handled in phoneStateListener.
        TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Request audio focus for playback
        am.requestAudioFocus(focusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        // The seek bar's range and position follow the device's music stream, so one bar step
        // equals one volume index. Example: a max of 15 and a current volume of 7 give a bar of
        // 0..15 at 7.
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volume_seek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volume_seek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Flags 0 change the volume without the system volume panel. Touch, the volume
                    // keys and the mute button all move the bar, so this is the one place that
                    // sets the stream volume and the mute icon.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                    if (volume_seek.getProgress() == 0) {
                        mute.setImageResource(R.drawable.mute_icon);
                        Constant.volumeup = "no";
                    } else if (volume_seek.getProgress() > 0) {
                        pr = volume_seek.getProgress();
                        Constant.volumeup = "yes";
                        mute.setImageResource(R.drawable.highvolume_icon);
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // The splash stays for 5000 ms. Then the home layout shows and openis becomes home, so
        // back presses route to exit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.setVisibility(View.GONE);
                Constant.openis = "home";
                lay2.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
                lay.setVisibility(View.VISIBLE);
            }
        }, 5000);

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Showdialoge(view);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit shows the exit interstitial first when one is ready. Its onAdClosed then
                // opens the confirm dialog, so both paths end at Showdialoge().
                if (interstitialAdinfo.isLoaded()) {
                    interstitialAdinfo.show();
                } else {
                    Showdialoge();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the email field, then the report text. An empty field gets an inline
                // error and nothing is sent. The email text becomes the mail subject and the
                // report text the body, sent to a fixed support address through a chooser limited
                // to one mail app package. The catch shows a toast when that launch fails.
                if (!user_email.getText().toString().equalsIgnoreCase("") && user_email != null) {
                    if (report_text.getText().toString().equalsIgnoreCase("")) {
                        report_text.setError("should not be empty");
                    } else {
                        String text1 = user_email.getText().toString();
                        String text2 = report_text.getText().toString();
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@station.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, "" + text1);
                        i.putExtra(Intent.EXTRA_TEXT, "" + text2);
                        try {
                            i.setPackage("com.google.android.gm");
                            startActivity(Intent.createChooser(i, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, "There are no gmail installed.", Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {
                    user_email.setError("should not be empty");
                }

            }

        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Showdialogeinfo(view);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Shares plain text holding the current station name (Constant.KEY_NAME) and a
                    // store link built from this app's package name. Any failure is ignored.
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Radio Ejemplo");
                    String shareBody = "Estoy escuchando " + Constant.KEY_NAME + " Descarguela en: \n";
                    shareIntent.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            shareBody
                                    + "https://play.google.com/store/apps/details?id="
                                    + getApplicationContext().getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Compartir con..."));
                } catch (Exception e) {
                }
            }
        });

        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mute toggles on Constant.volumeup. Muting saves the current step in pr and sets
                // the bar to 0, and the seek bar listener then sets the stream to 0. Unmuting
                // restores pr, or 10 when pr is 0, and SeekBar clamps 10 to its max. Example: at
                // step 7, two taps give 0, then 7.
                if (Constant.volumeup.equalsIgnoreCase("yes")) {

                    pr = volume_seek.getProgress();
                    volume_seek.setProgress(0);
                    Constant.volumeup = "no";
                    mute.setImageResource(R.drawable.mute_icon);
                } else if (Constant.volumeup.equalsIgnoreCase("no")) {
                    if (pr == 0) {
                        volume_seek.setProgress(10);
                        mute.setImageResource(R.drawable.highvolume_icon);
                    } else {
                        volume_seek.setProgress(pr);

                        mute.setImageResource(R.drawable.highvolume_icon);
                    }
                    Constant.volumeup = "yes";
                }

            }
        });

        // Starts the station download. The results are bound later by setadap's polling, not here.
        fetch();
        // The radio menu entry reuses menu_main's handler, so both open the station list the same
        // way.
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu_main.callOnClick();
            }
        });
        menu_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the station list directly, with no interstitial.
                Constant.openis = "list";
                lay2.setVisibility(View.VISIBLE);
                lay.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
            }
        });

        // After the interstitial closes, a new one is requested and the list shows. So back_list
        // with a loaded ad ends on the same screen as its no-ad branch.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Constant.openis = "list";
                lay.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
                lay2.setVisibility(View.VISIBLE);

            }
        });
        // Closing the exit interstitial requests another one, then opens the exit confirmation.
        interstitialAdinfo.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAdinfo.loadAd(new AdRequest.Builder().build());
                Showdialoge();
            }
        });
        // Back from the report screen hides the keyboard, then returns home.
        mail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The clicked view's window token is there even when no view has focus.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Constant.openis = "home";
               lay2.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
                lay.setVisibility(View.VISIBLE);
                report_errors.setVisibility(View.GONE);
            }
        });
        // The second back arrow shares back_list's ad-or-list logic.
        back_list2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back_list.callOnClick();
            }
        });
        back_list.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // From the player, back goes to the list, through the interstitial when one is
                // loaded. Otherwise a load is started for next time and the list shows at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Constant.openis = "list";
                    lay.setVisibility(View.GONE);
                    report_errors.setVisibility(View.GONE);
                    lay2.setVisibility(View.VISIBLE);
                    player_lay.setVisibility(View.GONE);
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        // Like the other screen switches, this sets openis and shows one of the four layouts while
        // hiding the rest. onBackPressed relies on openis matching the visible layout.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.openis = "report";
                report_errors.setVisibility(View.VISIBLE);
                lay.setVisibility(View.GONE);
                lay2.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
            }
        });

        // playnow also uses this handler to switch to the player after starting a station.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.openis = "player";
                player_lay.setVisibility(View.VISIBLE);
                lay.setVisibility(View.GONE);
                lay2.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
            }
        });
        // From the list, back goes home with no ad.
        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.openis = "home";
                lay.setVisibility(View.VISIBLE);
                lay2.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
            }
        });

        // Both play buttons toggle through handleplaypause, which also updates both icons.
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleplaypause();
            }
        });
        play_pause_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleplaypause();
            }
        });


    }
    /**
     * Starts the native ad chain at count 0.
     */
    private void loadNativeAd() {
        loadNativeAd(0);
    }

    /**
     * Marks Constant.isloaded as yes once the ads are in, and loadNativeAd skips insertion while
     * that flag is yes. With no ads collected, it returns before setting the flag.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }
        // Spread the ads evenly through the list, first one at position 5. Example: 20 stations
        // and 3 ads give offset 20/3+1 = 7, so ads go in at 5, 12 and 19. Each insert shifts later
        // items by one, and the offset counts that shift. A list too short for an index, such as
        // 4 stations with 1 ad, gets the ad at its end.
        int offset = (mRecyclerViewItems.size()/mNativeAds.size())+1;
        int index = 5;
        for (NativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(Math.min(index, mRecyclerViewItems.size()), ad);
            index = index + offset;
        }
        Constant.isloaded = "yes";
    }

    /**
     * Loads native ads one at a time. Every success or failure calls this again with the count
     * plus one, so the chain reaches its target even when ads fail. The target is (items + 1) / 5.
     * Example: 20 stations give 21/5 = 4 ads, and 3 stations give 0, so loadMenu runs at once with
     * no ads. At the target, ads are spliced in unless already done, then the adapters are bound.
     */
    private void loadNativeAd(final int adLoadCount) {
        ads=(mRecyclerViewItems.size()+1)/5;
        if (adLoadCount >= ads) {
            if (Constant.isloaded.equalsIgnoreCase("yes")){
                // finish
            }else if (Constant.isloaded.equalsIgnoreCase("no")){
                insertAdsInMenuItems();
            }
            loadMenu();
            return;
        }
        // One AdLoader per attempt accepts either native format. Whichever arrives is stored, and
        // the next attempt begins.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ads));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAds.add(ad);
                loadNativeAd(adLoadCount + 1);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                mNativeAds.add(ad);
                loadNativeAd(adLoadCount + 1);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                loadNativeAd(adLoadCount + 1);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Binds the ad-aware adapters to both lists, using the mixed items and the raw maps. The
     * placeholder containers go INVISIBLE, so they keep their layout space. An exception from an
     * adapter is logged, and binding stops at that adapter.
     */
    private void loadMenu() {
        fragment_container.setVisibility(View.INVISIBLE);
        fragment_container2.setVisibility(View.INVISIBLE);
            try {
                Imageadpads adapter_image = new Imageadpads(MainActivity.this,mRecyclerViewItems, menuItems);
                rv_image.setAdapter(adapter_image);
                Main_adp_ads adapter_main = new Main_adp_ads(MainActivity.this,mRecyclerViewItems, menuItems);
                rv_main.setAdapter(adapter_main);
            }catch (Exception e){
                Log.d("exceptioception", "exception is on Mainactivitytest 245");
            }
    }

    /**
     * Pauses on a ringing or active call and restarts after it. Ringing pauses only while playback
     * is wanted (playpause_mess true), while off-hook pauses whenever a player exists. Neither
     * clears playpause_mess. So on idle, a wanted stream is started again from Constant.streamurl
     * and both services and icons are refreshed; otherwise the player is stopped and the mini
     * player's icon shows play. Exceptions in every branch are swallowed.
     */
    PhoneStateListener phoneStateListener
            = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing
                try {
                    Log.d("call_status","ringing");

                    if (Constant.playpause_mess == true) {
                        if (Services.exoPlayer != null) {
                            Services.pausefm();
                            // After pausing, Notification_Service is sent the sticking action
                            // again.
                            Intent intent = new Intent(MainActivity.this, Notification_Service.class);
                            intent.setAction(Constant.ACTION_ENABLE_STICKING);
                            startService(intent);

                        }

                    }
                } catch (Exception w) {
                    w.getMessage();
                }

            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active
                try {
                    Log.d("call_status","Offhook");
                    if (Services.exoPlayer != null) {
                        if (Services.exoPlayer != null) {
                            Services.pausefm();
                            Intent intent = new Intent(MainActivity.this, Notification_Service.class);
                            intent.setAction(Constant.ACTION_ENABLE_STICKING);
                            startService(intent);
                        }
                    }
                } catch (Exception w) {
                    w.getMessage();
                }
            }

            if (TelephonyManager.CALL_STATE_IDLE == state ) {
                // call ended or no call in progress: resume if playback was on
                try {
                    if (Services.exoPlayer != null) {
                        Log.d("call_status", "ideal");
                        if (Constant.playpause_mess == true) {
                            Services.initialize(MainActivity.this, Constant.streamurl);
                            Constant.playpause_mess = true;
                            Intent intent = new Intent(MainActivity.this, Services.class);
                            intent.setAction(Constant.ACTION_ENABLE_STICKING);
                            startService(intent);
                            Intent intent11 = new Intent(MainActivity.this, Notification_Service.class);
                            intent11.setAction(Constant.ACTION_ENABLE_STICKING);
                            startService(intent11);
                            play_pause.setImageResource(R.drawable.pause_icon);
                            play_pause_main.setImageResource(R.drawable.pause_icon_2);
                        } else if (Constant.playpause_mess == false) {
                            Services.exoPlayer.stop();
                            play_pause.setImageResource(R.drawable.play_icon);
                        }
                    }

                } catch (Exception w) {
                    w.getMessage();
                }
            }
        }
    };
    /**
     * Reacts to the audio focus requested in onCreate. When playback is wanted, gain restores full
     * volume, re-initializes the stream and restarts Services. Both kinds of loss pause without
     * clearing playpause_mess, so a later gain resumes. A duckable loss lowers the volume to 0.2,
     * and gain sets 1.0 again.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // Resume playback
                            if (Services.exoPlayer != null) {
                                if (Constant.playpause_mess == true) {
                                    Services.exoPlayer.setVolume(1.0f);
                                    Services.initialize(MainActivity.this, Constant.streamurl);
                                    Constant.playpause_mess = true;
                                    Intent intent = new Intent(MainActivity.this, Services.class);
                                    intent.setAction(Constant.ACTION_ENABLE_STICKING);
                                    startService(intent);
                                }
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Services.pausefm();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Services.pausefm();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            if (Services.exoPlayer != null)
                                Services.exoPlayer.setVolume(0.2f);
                            break;
                    }
                }
            };


    /**
     * Resets parsed to "no" and parses the XML on a new thread, then calls setadap at once on the
     * calling thread, and setadap keeps polling until the thread sets "yes" or "ex". Each item
     * element yields one map in menuItems and one Model_class in mRecyclerViewItems, in document
     * order. So index i refers to the same station in both lists until ads are inserted.
     */
    private void fetch() {
        parsed = "no";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XMLParser parser = new XMLParser();
                    String xml = parser.getXmlFromUrl(URL); // getting XML

                    // getting DOM element
                    NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_ITEM);
                    // looping through all item nodes <item>
                    menuItems.clear();
                    mRecyclerViewItems.clear();
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value

                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_NAME, parser.getValue(e, KEY_NAME));
                        map.put(SLOGAN, parser.getValue(e, SLOGAN));
                        map.put(INFO, parser.getValue(e, INFO));
                        map.put(LOGO, parser.getValue(e, LOGO));
                        map.put(WEBSITE, parser.getValue(e, WEBSITE));
                        map.put(STREAM, parser.getValue(e, STREAM));

                        String name = parser.getValue(e, KEY_NAME);
                        String slogan = parser.getValue(e, SLOGAN);
                        String info = parser.getValue(e, INFO);
                        String logo = parser.getValue(e, LOGO);
                        String website = parser.getValue(e, WEBSITE);
                        String stream = parser.getValue(e, STREAM);
                        // Both lists are cleared above, so a retry after a partial failure keeps
                        // no models from the earlier attempt.
                        mRecyclerViewItems.add(new Model_class(name,slogan,info,logo,website,stream));

                        menuItems.add(map);
                        Log.d("my_info_text", parser.getValue(e, INFO));
                    }
                    // Set only after every item is read. Any exception, such as a failed download
                    // or bad XML, sets "ex" instead, and setadap then offers a retry.
                    parsed = "yes";

                } catch (Exception e) {

                    parsed = "ex";
                    Log.d("Exception_to_parse", "" + e);

                }
            }
        }).start();
        setadap();
    }

    /**
     * Polls the parse status. "yes" binds the lists, through the native ad chain when the ads flag
     * is set or straight to the plain adapters otherwise. "no" checks again in 2000 ms via delay.
     * "ex" asks whether to retry: retry calls fetch, and the other button finishes the activity.
     * Each handled result resets parsed to "no" without scheduling a delay, so polling stops.
     * Example: a 3 s download is seen by the check at 4 s.
     */
    private void setadap() {
        if (parsed.equalsIgnoreCase("yes")) {
            Log.d("menuItemsize", "" + menuItems.size());

            if (getResources().getBoolean(R.bool.ads)) {
                rv_image.setVisibility(View.VISIBLE);
                rv_main.setVisibility(View.VISIBLE);
                loadNativeAd();
                parsed = "no";
            }else if(!getResources().getBoolean(R.bool.ads)){
                fragment_container.setVisibility(View.INVISIBLE);
                fragment_container2.setVisibility(View.INVISIBLE);
                rv_image.setVisibility(View.VISIBLE);
                rv_main.setVisibility(View.VISIBLE);
                adapter_image = new Image_adapter(MainActivity.this, menuItems);
                rv_image.setAdapter(adapter_image);
                adapter_main = new Main_adapter(MainActivity.this, menuItems);
                rv_main.setAdapter(adapter_main);
                parsed = "no";
            }
        } else if (parsed.equalsIgnoreCase("no")) {
            delay();
        }
        else if (parsed.equalsIgnoreCase("ex")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("\nError al conectarse al servidor ...");
            builder.setMessage("\u00bfQuieres refrescar?");
            builder.setPositiveButton("AHORA", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fetch();
                }
            });
            builder.setNegativeButton("LUEGO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
            parsed = "no";
        }
    }
    /**
     * Schedules one more setadap check on this thread's looper after 2000 ms.
     */
    private void delay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setadap();
            }
        }, 2000);
    }

    /**
     * Starts the station whose stream address is already in Constant.streamurl. It shows the mini
     * player and switches to the player layout through the player button's handler. It then marks
     * playback wanted and starts both services with the sticking action, and both icons switch to
     * pause.
     */
    public void playnow() {
        mini_player.setVisibility(View.VISIBLE);
        player.callOnClick();
        Services.initialize(this, Constant.streamurl);
        Constant.playpause_mess = true;
        Intent intent = new Intent(MainActivity.this, Services.class);
        intent.setAction(Constant.ACTION_ENABLE_STICKING);
        startService(intent);
        Intent intent1 = new Intent(MainActivity.this, Notification_Service.class);
        intent1.setAction(Constant.ACTION_ENABLE_STICKING);
        startService(intent1);
        play_pause.setImageResource(R.drawable.pause_icon);
        play_pause_main.setImageResource(R.drawable.pause_icon_2);
    }

    /**
     * Shows the station name, and on API levels above KITKAT starts reading in-stream metadata
     * from Constant.streamurl. Until a title arrives, Constant.songname and Constant.cityname hold
     * the station name and slogan.
     */
    public void getdata(){
        song_name.setText(Constant.KEY_NAME);
        song_name_player.setText(Constant.KEY_NAME);
        if (currentapiVersion> Build.VERSION_CODES.KITKAT) {
            Uri uri = Uri.parse(Constant.streamurl);
            song_name.setText(Constant.KEY_NAME);
            artist_name_player.setText(Constant.SLOGAN);
            artist.setText(Constant.SLOGAN);
            Constant.songname = Constant.KEY_NAME;
            Constant.cityname = Constant.SLOGAN;
            OnNewMetadataListener mListener = new OnNewMetadataListener() {
                @Override
                public void onNewStreamTitle(String url, String title) {
                    Log.d("title2", title);
                    String headtitle;
                    // Links (with one trailing space) and the StreamUrl= prefix are removed.
                    // Example: "Artist - Song StreamUrl=" followed by a link becomes "Artist -
                    // Song ", which then shows "Artist " and "Song".
                    if (title.contains("http")){
                        headtitle = title.replaceAll("https?://\\S+\\s?", "");
                        Log.d("title", headtitle);
                        if (headtitle.contains("StreamUrl=")){
                            headtitle = headtitle.replace("StreamUrl=","");
                            Log.d("title1", headtitle);
                        }
                    } else if (title.contains("StreamUrl=")) {
                        headtitle = title.replace("StreamUrl=","");
                    }else {
                        headtitle = title;
                    }
                    // A title with a dash triggers the image lookup and is split into two parts. A
                    // title without one falls back to the station name as the song text.
                    if (headtitle.contains("-")) {
                        // The text before the first dash, trimmed, is used as the artist for the
                        // image lookup. Example: "Artist - Song" and "Artist-Song" give "Artist".
                        String imageurl = headtitle.substring(0, headtitle.indexOf("-")).trim();
                        lastfmapi(imageurl);
                        if (headtitle.contains("-")) {

                            StringTokenizer tokens = new StringTokenizer(headtitle, "-");
                            String first = tokens.nextToken();
                            // Only the first two dash-separated parts are shown. A title such as
                            // "-Song" or "Artist -" has a single token, and the second is empty.
                            String second = tokens.hasMoreTokens() ? tokens.nextToken() : "";

                            // The first part goes untrimmed to both song views, and trimmed copies
                            // of both parts go to Constant.songname and Constant.cityname. The
                            // trimmed second part goes to both artist views.
                            song_name.setText(first);
                            song_name_player.setText(first);
                            Constant.songname = first.trim();
                            Constant.cityname = second.trim();
                            artist.setText(second.trim());
                            artist_name_player.setText(second.trim());
                        } else {

                            song_name.setText(imageurl);
                            song_name_player.setText(imageurl);
                            Constant.songname = headtitle;
                            Constant.cityname = Constant.SLOGAN;
                            artist.setText(Constant.SLOGAN);
                            artist_name_player.setText(Constant.SLOGAN);

                        }
                        Log.d("imageurl", imageurl);

                        // Notification_Service is sent the sticking action again after the texts
                        // change.
                        Intent intent_notifi = new Intent(getApplicationContext(), Notification_Service.class);
                        intent_notifi.setAction(Constant.ACTION_ENABLE_STICKING);
                        startService(intent_notifi);
                    } else {
                        // An empty title resets both song views to the station name. Any other
                        // dash-less title changes only the player's song view and songname.
                        if (headtitle.isEmpty()) {
                            song_name.setText(Constant.KEY_NAME);
                            song_name_player.setText(Constant.KEY_NAME);
                            Constant.songname = Constant.KEY_NAME;
                        } else {
                            song_name_player.setText(Constant.KEY_NAME);
                            Constant.songname = Constant.KEY_NAME;
                        }
                    }

                }

                @Override
                public void onNewHeaders(String s, List<String> list, List<String> list1, List<String> list2, List<String> list3, List<String> list4) {
                }
            };

            // Uses the shared manager instance, which onDestroy stops. The Windows Media Player
            // user agent is sent with the stream request.
            AudiostreamMetadataManager.getInstance().setUri(uri)
                            .setOnNewMetadataListener(mListener)
                            .setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER)
                            .start(); // stop() to stop extraction metadata
        }

    }


    /**
     * Looks up an artist image. It sends a GET to Constant.LASTFM plus the encoded artist plus
     * Constant.LASTFMSUB, and on success loads the address into both image views with Picasso and
     * sends Notification_Service the sticking action. Network errors are ignored.
     */
    public void lastfmapi(String title) {
        // One queue serves every lookup, so its dispatcher threads start only once.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        // The artist text is URL-encoded, so spaces and reserved characters such as '&' stay
        // part of the artist's name.
        String artistParam;
        try {
            artistParam = URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this fallback is not expected to run. If it did, it
            // would send the raw text.
            artistParam = title;
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.LASTFM + artistParam + Constant.LASTFMSUB, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TagChat", "" + response);
                        try {

                            // The fourth entry of the artist's image array supplies the address.
                            // Missing keys, or an array shorter than four, throw JSONException,
                            // which is caught and leaves the images unchanged.
                            Constant.imageurl = response.getJSONObject("artist").getJSONArray("image")
                                    .getJSONObject(3).getString("#text");
                            if (!Constant.imageurl.equalsIgnoreCase("") && Constant.imageurl != null) {

                                Picasso.with(MainActivity.this).load(Constant.imageurl).into(main_image);
                                Picasso.with(MainActivity.this).load(Constant.imageurl).into(image_back);
                                Intent intent_notifi = new Intent(getApplicationContext(), Notification_Service.class);
                                intent_notifi.setAction(Constant.ACTION_ENABLE_STICKING);
                                startService(intent_notifi);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }


        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Toggles on playpause_mess. When off, it initializes the stream from Constant.streamurl,
     * starts both services and shows pause icons. When on, it pauses, clears isplaying and the
     * flag, shows play icons and sends the notification action again. Clearing the flag here is
     * what keeps the call and focus handlers from restarting playback.
     */
    public void handleplaypause() {
        if (Constant.playpause_mess == false) {
            Services.initialize(this, Constant.streamurl);
            Constant.playpause_mess = true;
            Intent intent = new Intent(MainActivity.this, Services.class);
            intent.setAction(Constant.ACTION_ENABLE_STICKING);
            startService(intent);
            Intent notify = new Intent(MainActivity.this, Notification_Service.class);
            notify.setAction(Constant.ACTION_ENABLE_STICKING);
            startService(notify);
            play_pause.setImageResource(R.drawable.pause_icon);
            play_pause_main.setImageResource(R.drawable.pause_icon_2);
        } else if (Constant.playpause_mess == true) {
            Services.pausefm();
            Constant.isplaying = false;
            play_pause.setImageResource(R.drawable.play_icon);
            play_pause_main.setImageResource(R.drawable.play_icon_2);
            Constant.playpause_mess = false;
            Intent notify = new Intent(MainActivity.this, Notification_Service.class);
            notify.setAction(Constant.ACTION_ENABLE_STICKING);
            startService(notify);

        }

    }

    /**
     * The volume keys move the seek bar by one step, and its listener sets the stream volume.
     * Returning true consumes the key, so the system does not change the volume a second time.
     * Presses past 0 or past max are clamped by the bar and do nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            int val = volume_seek.getProgress();
            volume_seek.setProgress(val += 1);
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            int val = volume_seek.getProgress();
            volume_seek.setProgress(val -= 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyUp(int keyCode,    KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Fills the player header from Constant: the slogan after the same replacements used by the
     * info popup, the station name, and the logo loaded with Glide into both image views.
     */
    public void setdata(){
        // repair UTF-8 text that was decoded as Latin-1
        String removeEnter1 = Constant.SLOGAN.replaceAll("\u00c3\u00a9", "\u00e9");
        String removeEnter2 = removeEnter1.replaceAll("\u00c3\u00a9x", "\u00e9x");
        String removeEnter3 = removeEnter2.replaceAll("\u00c3\u00ba", "\u00fa");
        String removeEnter4 = removeEnter3.replaceAll("\u00c3\u00b1", "\u00f1");
        String removeEnter5 = removeEnter4.replaceAll("\u00c3\u00ad", "\u00ed");
        String removeEnter6 = removeEnter5.replaceAll("\u00c3\u00b3", "\u00f3");
        String removeEnter7 = removeEnter6.replaceAll("\u00c3\u00a1", "\u00e1");
        String removeEnter8 = removeEnter7.replaceAll("\u00c2\u00b4s", "\u00b4s");
        r_slogan.setText(removeEnter8);
        radio_name.setText(Constant.KEY_NAME);
        Glide.with(this).load(Constant.LOGO).into(main_image);
        Glide.with(this).load(Constant.LOGO).into(image_back);

    }
    /**
     * About popup, a focusable PopupWindow centered over v. Any touch on the close icon dismisses
     * it. If the dimming cast or update throws, the exception is ignored and the popup stays
     * undimmed.
     */
    public void Showdialoge(View v) {
        View poppy_view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog, null);
        ImageView close_popup = (ImageView) poppy_view.findViewById(R.id.cancle);
        final PopupWindow popup = new PopupWindow(poppy_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(v, Gravity.CENTER, 0, 0);

        close_popup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popup.dismiss();
                return true;
            }
        });
        try {
            // just to dim the screen when the dialog is shown
            View container = (View) popup.getContentView().getParent();
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.7f;
            wm.updateViewLayout(container, p);

        } catch (Exception c) {
        }

    }
    /**
     * Station details popup filled from Constant: name, slogan, info and website. Close and dim
     * handling match Showdialoge(View).
     */
    public void Showdialogeinfo(View v) {
        View poppy_view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_info, null);
        ImageView close_popup = (ImageView) poppy_view.findViewById(R.id.cancle);
        TextView radio_name = (TextView) poppy_view.findViewById(R.id.radio_name);
        TextView r_slogan = (TextView) poppy_view.findViewById(R.id.slogan);
        TextView r_info = (TextView) poppy_view.findViewById(R.id.info);
        TextView r_site = (TextView) poppy_view.findViewById(R.id.website);
        radio_name.setText(Constant.KEY_NAME);
        r_slogan.setText(Constant.SLOGAN);
        // repair UTF-8 text that was decoded as Latin-1
        String removeEnter1 = Constant.INFO.replaceAll("\u00c3\u00a9", "\u00e9");
        String removeEnter2 = removeEnter1.replaceAll("\u00c3\u00a9x", "\u00e9x");
        String removeEnter3 = removeEnter2.replaceAll("\u00c3\u00ba", "\u00fa");
        String removeEnter4 = removeEnter3.replaceAll("\u00c3\u00b1", "\u00f1");
        String removeEnter5 = removeEnter4.replaceAll("\u00c3\u00ad", "\u00ed");
        String removeEnter6 = removeEnter5.replaceAll("\u00c3\u00b3", "\u00f3");
        String removeEnter7 = removeEnter6.replaceAll("\u00c3\u00a1", "\u00e1");
        String removeEnter8 = removeEnter7.replaceAll("\u00c2\u00b4s", "\u00b4s");
        // The info text may hold HTML markup and entities: they are rendered, not shown as text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            r_info.setText(Html.fromHtml(removeEnter8, Html.FROM_HTML_MODE_LEGACY));
        } else {
            r_info.setText(Html.fromHtml(removeEnter8));
        }
        r_site.setText(Constant.WEBSITE);
        final PopupWindow popup = new PopupWindow(poppy_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(v, Gravity.CENTER, 0, 0);

        close_popup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popup.dismiss();
                return true;
            }
        });
        try {
            // just to dim the screen when the dialog is shown
            View container = (View) popup.getContentView().getParent();
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.7f;
            wm.updateViewLayout(container, p);
        } catch (Exception c) {
        }

    }
    /**
     * Returns the live list, not a copy, so changes made by callers show up in this activity's
     * list data.
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }
    /**
     * Routes back by Constant.openis: home goes to exit, player to back_list, list to menu_back,
     * and report to mail_back. Any other value does nothing, so the press is ignored.
     */
    @Override
    public void onBackPressed() {
        if (Constant.openis.equalsIgnoreCase("home")) {
            exit.callOnClick();
        } else if (Constant.openis.equalsIgnoreCase("player")) {
            back_list.callOnClick();
        } else if (Constant.openis.equalsIgnoreCase("list")) {
            menu_back.callOnClick();
        } else if(Constant.openis.equalsIgnoreCase("report")){
            mail_back.callOnClick();
        }
    }
    /**
     * Exit confirmation with no title, not closed by outside touches. Yes calls onDestroy
     * directly, whose steps stop the services and end the process. No only closes the dialog.
     */
    public void Showdialoge() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialogexit);
        TextView tv_yes, tv_no;
        tv_yes = (TextView) dialog.findViewById(R.id.tv_yes);
        tv_no = (TextView) dialog.findViewById(R.id.tv_no);
        dialog.show();
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                onDestroy();
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Tears down playback: stops both services with the disable action, clears notifications,
     * stops metadata reading, then stops and releases the player before killing the process.
     * Killing the process resets all static state, such as the Constant and Services fields, so
     * the next launch starts fresh.
     */
    @Override
    protected void onDestroy() {

        Intent intent = new Intent(MainActivity.this, Services.class);
        intent.setAction(Constant.ACTION_DISABLE_STICKING);
        stopService(intent);
        Intent notify = new Intent(MainActivity.this, Notification_Service.class);
        notify.setAction(Constant.ACTION_DISABLE_STICKING);
        stopService(notify);
        Log.d("called", "distroy");
        clearNotification();
        AudiostreamMetadataManager.getInstance().stop();
        // Stops media player
        if (Services.exoPlayer != null) {
            Services.exoPlayer.stop();
            Services.exoPlayer.release();
        }

        // Kills the process
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }
    /**
     * Cancels the service's notification id, then every notification this app has posted.
     */
    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Notification_Service.NOTIFICATION_ID);
        notificationManager.cancelAll();//to cancel all notification
    }



}
