package net.syneren.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;

import net.syneren.common.Core;
import net.syneren.common.utils.gson.GsonProvider;

/**
 * Uploads text to a paste server that speaks the hastebin protocol. The server is the
 * "hastebin-url" setting of the plug-in's config.yml, by default a server on this machine.
 */
public class Hastebin {

    private static final String DEFAULT_URL = "http://localhost:7777";

    private static String getUrl() {
        String url = Core.getPlugin().getConfig().getString("hastebin-url", DEFAULT_URL);
        // One trailing slash is removed so that "/documents" is not joined as "//documents".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Returns the link to the paste; with raw, the link to its plain text.
     */
    public static String post(String text, boolean raw) throws IOException {
        String base = getUrl();
        // Network IO on the calling thread; each of the timeouts below is 5 seconds.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/documents").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            // Any non-2xx answer throws, e.g. 404 or 500.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("Paste server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                // The server's JSON answer must hold a "key" field.
                JsonObject response = GsonProvider.readObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                String key = response.get("key").getAsString();
                // e.g. base + "/raw/" + key with raw, base + "/" + key without.
                return base + (raw ? "/raw/" : "/") + key;
            }
        } finally {
            // Runs on failure too, so the connection is always closed.
            connection.disconnect();
        }
    }
}
