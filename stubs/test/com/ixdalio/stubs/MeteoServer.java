/*
 * Stand-in for the meteo server, which can't be had here: an HTTP server on a loopback port that
 * answers the map-radar query with the radar JSON, computing the frames from the request and the
 * clock (the last frames at 10-minute steps up to now, UTC), and serves each frame and map layer
 * as a PNG that it renders from the radar type and the frame's index.
 */
package com.ixdalio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public class MeteoServer {

    public static final int FRAME_COUNT = 6;
    private static final long STEP = 10 * 60 * 1000;
    private static final List<String> TYPES = List.of("radar", "precip", "sat");
    private static final Color[] TYPE_COLORS = {new Color(0, 200, 0, 220), new Color(30, 90, 255, 220), new Color(255, 255, 255, 200)};

    private final HttpServer server;

    /** Starts on a free port of the loopback address. */
    public MeteoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/proxy", this::answerQuery);
        server.createContext("/image", this::answerImage);
        server.start();
    }

    /** Host and port, as Config.METEO_HOSTNAME takes them. */
    public String getHost() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerQuery(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getQuery());
        String type = query.get("type");
        if (!"mapradar".equals(query.get("cmd")) || !TYPES.contains(type)) {
            send(exchange, 400, "text/plain", "unknown query".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + getHost() + "/image?type=" + type;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long last = System.currentTimeMillis() / STEP * STEP;
        StringBuilder json = new StringBuilder("{\"background\":\"" + base + "&layer=background\",\"foreground\":\""
                + base + "&layer=foreground\",\"frames\":[");
        for (int i = 0; i < FRAME_COUNT; i++) {
            json.append(i > 0 ? "," : "").append("{\"time\":\"")
                    .append(format.format(last - (FRAME_COUNT - 1 - i) * STEP))
                    .append("\",\"url\":\"").append(base).append("&frame=").append(i).append("\"}");
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x48 image: the map's land and sea, its border and a city, or a frame's echo of the type's colour. */
    private void answerImage(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getQuery());
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        String layer = query.get("layer");
        if ("background".equals(layer)) {
            g.setColor(new Color(120, 170, 220));
            g.fillRect(0, 0, 64, 48);
            g.setColor(new Color(200, 220, 160));
            g.fillRect(0, 12, 64, 28);
        } else if ("foreground".equals(layer)) {
            g.setColor(Color.DARK_GRAY);
            g.drawRect(0, 12, 63, 28);
            g.fillOval(30, 24, 4, 4);
        } else {
            int index = Integer.parseInt(query.get("frame"));
            g.setColor(TYPE_COLORS[TYPES.indexOf(query.get("type"))]);
            g.fillOval(4 + index * 8, 14, 16, 16);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
