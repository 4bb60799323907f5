package com.belnolix.guatemalaradio.Xmlparser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/** Downloads the station list and reads its items. */
public class XMLParser {

    /**
     * Takes the charset value, quoted or not. For example, 'text/xml; charset="UTF-8"' gives
     * UTF-8.
     */
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);

    /**
     * Returns the body of a GET of url, decoded by the charset that the response declares, else by
     * ISO-8859-1, HTTP's default. Any failure, an error status among them, is thrown to the caller.
     */
    public String getXmlFromUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A missing Content-Type, or one without a charset, keeps this default.
            String charset = "ISO-8859-1";
            String type = connection.getContentType();
            Matcher m = CHARSET.matcher(type == null ? "" : type);
            if (m.find()) {
                charset = m.group(1);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws on an error status, so the caller gets an IOException.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Decoded only after the whole body is read, so a multi-byte character split across
            // buffers stays whole. An unknown charset name throws UnsupportedEncodingException.
            return body.toString(charset);
        } finally {
            // Runs even when reading fails.
            connection.disconnect();
        }
    }

    /** Parses the XML text into a DOM document. */
    public Document getDomElement(String xml) throws Exception {
        // A malformed document throws to the caller.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /** The text of item's first element of that name, or "" when it has none. */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        // Searches all descendants, not only children, and the first match in document order wins.
        return n.getLength() > 0 ? n.item(0).getTextContent() : "";
    }
}
