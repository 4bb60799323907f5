// Replacement of com.vodyasov.amr (not served), written from MainActivity's calls: reads the ICY
// (SHOUTcast/Icecast) metadata of an audio stream on a background thread.
package com.vodyasov.amr;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AudiostreamMetadataManager {
    private static final AudiostreamMetadataManager INSTANCE = new AudiostreamMetadataManager();

    private Uri uri;
    private OnNewMetadataListener listener;
    private UserAgent userAgent = UserAgent.WINDOWS_MEDIA_PLAYER;
    private Reader reader;

    public static AudiostreamMetadataManager getInstance() {
        return INSTANCE;
    }

    public AudiostreamMetadataManager setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public AudiostreamMetadataManager setOnNewMetadataListener(OnNewMetadataListener listener) {
        this.listener = listener;
        return this;
    }

    public AudiostreamMetadataManager setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** Stops any earlier reading, then reads the stream at the set Uri. */
    public synchronized void start() {
        stop();
        reader = new Reader(uri.toString(), listener, userAgent.value);
        reader.start();
    }

    /** Ends the reading and closes the connection. */
    public synchronized void stop() {
        if (reader != null) {
            reader.finish();
            reader = null;
        }
    }

    /** Takes the StreamTitle='…' of a metadata block, or null when it has none. */
    static String streamTitle(String metadata) {
        int start = metadata.indexOf("StreamTitle='");
        if (start < 0) {
            return null;
        }
        start += "StreamTitle='".length();
        int end = metadata.indexOf("';", start);
        return metadata.substring(start, end >= 0 ? end : Math.max(start, metadata.lastIndexOf('\'')));
    }

    private static class Reader extends Thread {
        private final String url;
        private final OnNewMetadataListener listener;
        private final String userAgent;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile boolean stopped;
        private volatile HttpURLConnection connection;

        Reader(String url, OnNewMetadataListener listener, String userAgent) {
            super("icy-metadata");
            setDaemon(true);
            this.url = url;
            this.listener = listener;
            this.userAgent = userAgent;
        }

        void finish() {
            stopped = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
            interrupt();
        }

        @Override
        public void run() {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Icy-MetaData", "1");
                connection.setRequestProperty("User-Agent", userAgent);
                DataInputStream in = new DataInputStream(connection.getInputStream());
                final List<String> name = header("icy-name"), desc = header("icy-description"),
                        br = header("icy-br"), genre = header("icy-genre"), info = header("icy-url");
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNewHeaders(url, name, desc, br, genre, info);
                    }
                });
                byte[] audio = new byte[Integer.parseInt(connection.getHeaderField("icy-metaint").trim())];
                String last = null;
                while (!stopped) {
                    in.readFully(audio);
                    byte[] block = new byte[in.readUnsignedByte() * 16];
                    in.readFully(block);
                    final String title = streamTitle(new String(block, StandardCharsets.UTF_8));
                    if (title != null && !title.equals(last)) {
                        last = title;
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                listener.onNewStreamTitle(url, title);
                            }
                        });
                    }
                }
            } catch (IOException | RuntimeException e) {
                // The stream ended, failed or was stopped, or it carries no metadata.
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private List<String> header(String key) {
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                if (key.equalsIgnoreCase(e.getKey())) {
                    return e.getValue();
                }
            }
            return Collections.emptyList();
        }

        private void deliver(final Runnable call) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped && listener != null) {
                        call.run();
                    }
                }
            });
        }
    }
}
