package com.belnolix.guatemalaradio;

/**
 * State shared by MainActivity, the adapters and the two services: the chosen station, what is
 * playing now and which screen is visible.
 */
public class Constant {
    // The chosen station, filled by a list row before MainActivity.playnow().
    public static String streamurl = "";
    /**
     * Set together by Image_adapter.select and replaced on each choice.
     */
    public static String KEY_NAME = "";
    public static String SLOGAN = "";
    public static String INFO = "";
    public static String WEBSITE = "";
    public static String LOGO = "";

    // Now playing: the artist image from last.fm and the notification's title and text.
    public static String imageurl = "";
    /**
     * The notification's title and text. Notification_Service reads them on every post.
     */
    public static String songname = "";
    public static String cityname = "";

    // The visible screen: "home", "list", "player" or "report"; "" while the splash shows.
    public static String openis = "";
    // "yes" while the volume is up, "no" while muted.
    public static String volumeup = "yes";
    // "yes" once native ads are merged into the station list.
    public static String isloaded = "no";
    // The play flag: true while the user wants the stream playing.
    public static boolean playpause_mess = false;
    /**
     * Cleared together with playpause_mess when the notification pauses.
     */
    public static boolean isplaying = false;

    // Intent actions of Services and Notification_Service.
    public static final String ACTION_ENABLE_STICKING = "com.belnolix.guatemalaradio.ENABLE_STICKING";
    /**
     * Services treats this like any action other than ACTION_ENABLE_STICKING and returns
     * START_NOT_STICKY.
     */
    public static final String ACTION_DISABLE_STICKING = "com.belnolix.guatemalaradio.DISABLE_STICKING";

    // last.fm's artist.getInfo, before and after the artist's name. Put your own last.fm API key
    // in place of YOUR_LASTFM_API_KEY.
    public static final String LASTFM = "https://ws.audioscrobbler.com/2.0/?method=artist.getinfo&artist=";
    public static final String LASTFMSUB = "&api_key=YOUR_LASTFM_API_KEY&format=json";
}
