// Replacement of com.vodyasov.amr (not served), written from MainActivity's calls: what the
// metadata reader reports, always on the main thread.
package com.vodyasov.amr;

import java.util.List;

public interface OnNewMetadataListener {
    /** The stream's icy- headers, once per start: name, description, bitrate, genre and url. */
    void onNewHeaders(String stringUri, List<String> name, List<String> desc, List<String> br,
                      List<String> genre, List<String> info);

    /** Each new StreamTitle of the stream's metadata. */
    void onNewStreamTitle(String stringUri, String streamTitle);
}
