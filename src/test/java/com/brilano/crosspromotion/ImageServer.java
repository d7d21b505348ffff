/*
 * A throwaway local HTTP server for image-loading tests. Each request path is matched against the
 * size pattern and answered with a freshly encoded transparent PNG of that size, or with an empty
 * 404.
 */
package com.brilano.crosspromotion;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Serves images on 127.0.0.1 for the cross-promotion tests: /WxH.png is a W x H PNG, any other path is a 404. */
public class ImageServer {
    private static final Pattern SIZE = Pattern.compile("/(\\d+)x(\\d+)\\.png");
    private final HttpServer server;

    public ImageServer() throws IOException {
        // Port 0 lets the system pick a free port, and url() later reads the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Matcher m = SIZE.matcher(exchange.getRequestURI().getPath());
            byte[] body = m.matches() ? png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : null;
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) exchange.getResponseBody().write(body);
            // Closing the exchange ends the response, whether or not a body was written.
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The pixels of a new ARGB image are all zero, so the PNG is fully transparent, and only
        // its size matters to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }
}
