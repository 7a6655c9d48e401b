/*
 * Stand-in for the Giphy service, which can't be reached here: what the Giphy UI SDK stand-in
 * (stubs/lib/com/giphy/sdk, GiphyGridView) loads its grid from, at the address the setting
 * Backend.GIPHY_PROPERTY names. A small store of media (State.giphyMedia, trending first):
 * GET /giphy/media?type=gif&q=words lists the media of that type whose title or tags hold every
 * word of the query, or all of them in the store's order without one (the trending set), each with
 * the address of its image; /giphy/images/ID.gif serves that image, a plain placeholder (one solid
 * shape).
 */
package backend;

import static backend.State.obj;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class GiphyRoutes {

    static final String PREFIX = "/giphy";

    private GiphyRoutes() {
    }

    static void install(Backend b) {
        String[][] media = {{"gif", "Happy dance", "party celebrate"}, {"gif", "Thumbs up", "ok yes agree"},
                {"gif", "Coffee break", "coffee morning"}, {"sticker", "Gold star", "star well done"},
                {"text", "Hello there", "hello hi"}, {"emoji", "Big smile", "smile happy"}};
        for (String[] m : media) {
            b.state.giphyMedia.add(obj("id", b.state.newId(), "type", m[0], "title", m[1], "tags", List.of(m[2].split(" ")),
                    "width", 200, "height", 150));
        }
        b.rawHttp(PREFIX + "/media", exchange -> list(b, exchange));
        b.rawHttp(PREFIX + "/images/", exchange -> image(b, exchange));
    }

    @SuppressWarnings("unchecked")
    private static void list(Backend b, HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String type = query.getOrDefault("type", "gif");
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (b.state) {
            for (Map<String, Object> m : b.state.giphyMedia) {
                String text = (m.get("title") + " " + String.join(" ", (List<String>) m.get("tags"))).toLowerCase(Locale.ROOT);
                boolean matches = type.equals(m.get("type"));
                for (String word : words) {
                    matches &= text.contains(word);
                }
                if (matches) {
                    data.add(obj("id", m.get("id"), "title", m.get("title"), "width", m.get("width"), "height", m.get("height"),
                            "url", b.httpUrl() + PREFIX + "/images/" + m.get("id") + ".gif"));
                }
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", Backend.JSON.writeValueAsBytes(obj("data", data)));
    }

    /** The media's image: its size, filled with one colour taken from its id. */
    private static void image(Backend b, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring((PREFIX + "/images/").length());
        Map<String, Object> media = null;
        synchronized (b.state) {
            for (Map<String, Object> m : b.state.giphyMedia) {
                if ((m.get("id") + ".gif").equals(name)) media = m;
            }
        }
        if (media == null) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage picture = new BufferedImage((Integer) media.get("width"), (Integer) media.get("height"), BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(media.get("id").hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "gif", out);
        send(exchange, 200, "image/gif", out.toByteArray());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                values.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
