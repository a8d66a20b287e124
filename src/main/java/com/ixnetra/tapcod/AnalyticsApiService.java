/*
 * Loads the analytics dashboard away from the calling thread. Each fetchSnapshot call queues one
 * authenticated GET on a private single-thread executor, parses the reply into an
 * AnalyticsSnapshot and reports the result through the callback on that worker thread.
 */
package com.ixnetra.tapcod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class AnalyticsApiService {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final JsonHttpClient client = new JsonHttpClient();

    public void fetchSnapshot(String token, ApiCallback<AnalyticsSnapshot> callback) {
        executor.execute(() -> {
            try {
                JSONObject response = client.getObject(ApiEndpoints.analyticsDashboard(), token);
                callback.onSuccess(AnalyticsSnapshot.fromJson(response));
            } catch (Exception exception) {
                // Any failure, including a parse error, reaches onError with the exception
                // message, which may be null.
                callback.onError(exception.getMessage());
            }
        });
    }
}
