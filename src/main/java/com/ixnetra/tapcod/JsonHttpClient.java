/*
 * Performs blocking JSON requests over HttpURLConnection. Every public method funnels into
 * execute, which sends the request, reads the whole body as UTF-8 and throws IllegalStateException
 * for any status outside 200–299. The typed helpers parse the body as a JSON object or array.
 * postResponse instead returns the raw JsonResponse so callers can also read headers and cookies.
 * Each call blocks the calling thread until the reply or a timeout.
 */
package com.ixnetra.tapcod;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonHttpClient {
    public static final class JsonResponse {
        public final String body;
        public final Map<String, List<String>> headers;
        public final int responseCode;

        JsonResponse(String body, Map<String, List<String>> headers, int responseCode) {
            this.body = body;
            // Null headers become an empty map so cookieValue can iterate without a null check.
            this.headers = headers == null ? Collections.emptyMap() : headers;
            this.responseCode = responseCode;
        }

        /**
         * Scans every Set-Cookie header, matching the key in any case, parses each value and
         * returns the value of the first cookie with exactly this name. It returns "" when none
         * matches, so a missing cookie and an empty one look the same to callers.
         */
        public String cookieValue(String cookieName) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // HttpURLConnection reports the status line under a null key, which this skips.
                if (entry.getKey() == null || !"Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                    continue;
                }

                for (String headerValue : entry.getValue()) {
                    List<HttpCookie> cookies = HttpCookie.parse(headerValue);
                    for (HttpCookie cookie : cookies) {
                        if (cookieName.equals(cookie.getName())) {
                            return cookie.getValue();
                        }
                    }
                }
            }

            return "";
        }
    }

    private static final String TAG = "API_DEBUG";

    /**
     * A body that is not a JSON object makes the constructor throw JSONException, which reaches
     * the caller like any request failure.
     */
    public JSONObject getObject(String urlString, String token) throws Exception {
        return new JSONObject(execute(urlString, "GET", token, null).body);
    }

    public JSONArray getArray(String urlString, String token) throws Exception {
        return new JSONArray(execute(urlString, "GET", token, null).body);
    }

    public JSONObject post(String urlString, String token, JSONObject payload) throws Exception {
        return new JSONObject(execute(urlString, "POST", token, payload).body);
    }

    public JSONObject put(String urlString, String token, JSONObject payload) throws Exception {
        return new JSONObject(execute(urlString, "PUT", token, payload).body);
    }

    public JsonResponse postResponse(String urlString, String token, JSONObject payload) throws Exception {
        return execute(urlString, "POST", token, payload);
    }

    private JsonResponse execute(String urlString, String method, String token, JSONObject payload) throws Exception {
        Log.d(TAG, "🚀 REQUEST → " + method + " " + urlString);

        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        connection.setRequestMethod(method);
        // Connect and read each time out after 8 seconds, so a stalled server surfaces as an
        // exception rather than a hang.
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("Accept", "application/json");

        // Authorization is added only for a non-null, non-blank token; otherwise the request goes
        // out without credentials.
        if (token != null && !token.isBlank()) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
            Log.d(TAG, "🔐 TOKEN ATTACHED");
        }

        if (payload != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Only the field count is logged, since bodies may carry credentials
            Log.d(TAG, "📦 REQUEST BODY → " + payload.length() + " fields");
            try (BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream())) {
                outputStream.write(payload.toString().getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            }
        }

        int responseCode = connection.getResponseCode();
        Log.d(TAG, "📡 RESPONSE CODE → " + responseCode);

        // Error replies are read from the error stream. When the connection has none, an empty
        // stream stands in, so the read loop still runs and the body comes out empty.
        BufferedInputStream inputStream = (responseCode >= 200 && responseCode < 300)
                ? new BufferedInputStream(connection.getInputStream())
                : new BufferedInputStream(connection.getErrorStream() == null
                        ? new ByteArrayInputStream(new byte[0])
                        : connection.getErrorStream());

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            String body = outputStream.toString(StandardCharsets.UTF_8.name());
            // Only the size is logged, since responses may carry tokens
            Log.d(TAG, "📥 RESPONSE BODY → " + body.length() + " chars");

            if (responseCode < 200 || responseCode >= 300) {
                Log.e(TAG, "❌ API ERROR → " + body);
                // The thrown message is the error body itself, or "Request failed: " plus the code
                // when the body is blank (for example "Request failed: 500"); services pass this
                // on as the callback's error text.
                throw new IllegalStateException(body.isBlank() ? ("Request failed: " + responseCode) : body);
            }

            // Headers are captured here, before the finally block disconnects.
            return new JsonResponse(body, connection.getHeaderFields(), responseCode);
        } finally {
            connection.disconnect();
        }
    }
}
