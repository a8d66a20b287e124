/*
 * Fetches update metadata with a blocking HTTP GET to the build-configured URL, buffers the whole
 * body in memory, parses it as JSON and maps it to AppUpdateInfo. Network, HTTP and parse failures
 * all propagate to the caller as exceptions.
 */
package com.ixnetra.tapcod;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class UpdateApiService {

    public AppUpdateInfo fetchLatestVersion() throws Exception {

        URL url = new URL(
                BuildConfig.TAPCOD_UPDATE_API_URL
        );

        HttpURLConnection connection =
                (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("GET");
        // Connecting and each read wait at most 8 seconds before a SocketTimeoutException is
        // thrown.
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("Accept", "application/json");

        // For an error status (400 or above) getInputStream throws, so no body is parsed.
        try (
                BufferedInputStream inputStream = new BufferedInputStream(
                        connection.getInputStream()
                );

                ByteArrayOutputStream output = new ByteArrayOutputStream()
        ) {
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }

            // The body is decoded as UTF-8 whatever charset the server declares.
            JSONObject json = new JSONObject(
                    output.toString(StandardCharsets.UTF_8.name())
            );

            // "version" and "apk_url" are required and throw JSONException when absent; the other
            // fields fall back to defaults.
            return new AppUpdateInfo(
                    json.getInt("version"),
                    json.optString("versionName", ""),
                    json.getString("apk_url"),
                    json.optBoolean("force", false),
                    json.optString("message", "")
            );

        } finally {
            // Runs whether reading or parsing succeeded or threw.
            connection.disconnect();
        }
    }
}
