/*
 * These tests serve one fixed XML body from a JDK HttpServer on a free local port and check
 * XMLParser against it. They check that a declared UTF-8 charset decodes the body, that no charset
 * means Latin-1, that a 404 throws IOException, and that getValue reads the first element of a
 * name or returns empty text.
 */
package com.belnolix.guatemalaradio.Xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class XMLParserTest {
    private static final String XML = "<stations><item><name>Caf\u00e9</name><name>Second</name></item></stations>";
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void serve() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = XML.getBytes(StandardCharsets.UTF_8);
            // Only /utf8 declares a charset. /missing gets a 404, and every other path gets a 200
            // with the same body.
            exchange.getResponseHeaders().set("Content-Type", path.equals("/utf8") ? "text/xml; charset=UTF-8" : "text/xml");
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void bodyIsDecodedByTheDeclaredCharsetElseLatin1() throws Exception {
        XMLParser parser = new XMLParser();
        assertEquals(XML, parser.getXmlFromUrl(base + "utf8"));
        // Read as Latin-1, the two UTF-8 bytes of é become two characters. The expected string
        // therefore differs from XML only at that spot.
        assertEquals(new String(XML.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1),
                parser.getXmlFromUrl(base + "plain"));
    }

    @Test
    public void errorStatusIsThrown() {
        assertThrows(IOException.class, () -> new XMLParser().getXmlFromUrl(base + "missing"));
    }

    @Test
    public void valueIsTheFirstElementOfThatNameOrEmpty() throws Exception {
        XMLParser parser = new XMLParser();
        Element item = (Element) parser.getDomElement(XML).getElementsByTagName("item").item(0);
        // The item holds two name elements, and the first one is returned.
        assertEquals("Caf\u00e9", parser.getValue(item, "name"));
        // A tag the element does not contain gives an empty string, not null.
        assertEquals("", parser.getValue(item, "logo"));
    }
}
