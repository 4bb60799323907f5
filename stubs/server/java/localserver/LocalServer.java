// Local replacement of the servers that the app names and that can't be had here: the station-list
// host (radio-list.example), the stations' ICY streams and last.fm's artist.getInfo. One HTTPS server
// on 127.0.0.1:443 answers for all of them from the files in stubs/data; stubs/hosts points the
// hosts here and the build's self-signed certificate (target/stubs.jks) is the JVM's trust store.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public final class LocalServer {
    static final Path DATA = Paths.get("stubs", "data");
    static final String IMAGES = "https://radio-list.example/images/";
    // A stream sends a metadata block every METAINT audio bytes, a block every BLOCK_MS, a new
    // title every TITLE_BLOCKS blocks, and ends after STREAM_BLOCKS blocks.
    static final int METAINT = 8192, BLOCK_MS = 100, TITLE_BLOCKS = 50, STREAM_BLOCKS = 300;

    private static HttpsServer server;

    private LocalServer() {
    }

    /** Starts the server unless it runs already in this JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        } catch (BindException e) {
            return; // started by another class loader of this JVM (Robolectric sandboxes)
        }
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", LocalServer::handle);
        s.start();
        server = s;
    }

    /** Stops the server; start() brings it back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/apps/stationlist.xml")) {
                send(exchange, 200, "text/xml", Files.readAllBytes(DATA.resolve("stationlist.xml")));
            } else if (path.startsWith("/images/") && Files.isRegularFile(DATA.resolve(path.substring(1)))) {
                send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve(path.substring(1))));
            } else if (path.startsWith("/stream/")) {
                stream(exchange, Integer.parseInt(path.substring("/stream/".length())));
            } else if (path.equals("/2.0/")) {
                artistInfo(exchange);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /**
     * Station n's stream: filler audio; with "Icy-MetaData: 1", a metadata block every METAINT
     * bytes whose titles come in turn from playlist.txt, station n starting at its n-th line.
     */
    private static void stream(HttpExchange exchange, int n) throws Exception {
        NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(DATA.resolve("stationlist.xml").toFile()).getElementsByTagName("item");
        Element station = (Element) items.item(n - 1);
        boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        List<String> playlist = Files.readAllLines(DATA.resolve("playlist.txt"), StandardCharsets.UTF_8);
        var headers = exchange.getResponseHeaders();
        headers.set("Content-Type", "audio/mpeg");
        headers.set("icy-name", text(station, "name"));
        headers.set("icy-description", text(station, "slogan"));
        headers.set("icy-genre", text(station, "genre"));
        headers.set("icy-br", text(station, "bitrate"));
        headers.set("icy-url", text(station, "website"));
        if (metadata) {
            headers.set("icy-metaint", String.valueOf(METAINT));
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        // Zero bytes under an audio/mpeg type, so there are no MPEG frames a player could decode,
        // unlike a station's real stream.
        byte[] audio = new byte[METAINT];
        try {
            // Ends after 300 blocks, about 30 s at 100 ms each, where a live station's stream runs
            // on.
            for (int block = 0; block < STREAM_BLOCKS; block++) {
                out.write(audio);
                if (metadata) {
                    out.write(block % TITLE_BLOCKS == 0
                            ? metadataBlock(playlist.get((n - 1 + block / TITLE_BLOCKS) % playlist.size()))
                            : new byte[1]);
                }
                out.flush();
                Thread.sleep(BLOCK_MS);
            }
        } catch (IOException gone) {
            // The client went away.
        }
    }

    /** A length byte (in 16-byte units) and StreamTitle='…'; padded with zeros. */
    static byte[] metadataBlock(String title) {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int units = (text.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    private static String text(Element station, String name) {
        return station.getElementsByTagName(name).item(0).getTextContent();
    }

    /** last.fm's artist.getInfo, answered from artists.txt (name=image file) in last.fm's JSON shape. */
    private static void artistInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String artist = query.getOrDefault("artist", "");
        String image = null;
        for (String line : Files.readAllLines(DATA.resolve("artists.txt"), StandardCharsets.UTF_8)) {
            int eq = line.lastIndexOf('=');
            if (eq > 0 && line.substring(0, eq).equalsIgnoreCase(artist)) {
                image = IMAGES + line.substring(eq + 1);
            }
        }
        String json;
        // api_key and format are not read, while last.fm requires an api_key and answers XML
        // unless format=json is given.
        if (!"artist.getinfo".equalsIgnoreCase(query.get("method")) || image == null) {
            json = "{\"error\":6,\"message\":\"The artist you supplied could not be found\",\"links\":[]}";
        } else {
            StringBuilder images = new StringBuilder();
            for (String size : new String[]{"small", "medium", "large", "extralarge", "mega"}) {
                images.append(images.length() == 0 ? "" : ",")
                        .append("{\"#text\":\"").append(image).append("\",\"size\":\"").append(size).append("\"}");
            }
            json = "{\"artist\":{\"name\":\"" + artist.replace("\\", "\\\\").replace("\"", "\\\"")
                    + "\",\"image\":[" + images + "]}}";
        }
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
