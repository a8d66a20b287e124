/*
 * Runs profile reads and writes against the profile-me endpoint on one background thread, so
 * requests run one at a time in the order they were submitted. Each call parses the JSON reply
 * into ProfileData and reports through the callback on that worker thread. Any exception becomes
 * onError with its message, which may be null.
 */
package com.ixnetra.tapcod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ProfileApiService {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final JsonHttpClient client = new JsonHttpClient();

    public void fetchProfile(String cardId, String token, ApiCallback<ProfileData> callback) {
        executor.execute(() -> {
            try {
                String url = ApiEndpoints.profileMe();
                JSONObject response = client.getObject(url, token);
                // Uses the String overload, which returns an empty ProfileData instead of throwing
                // on bad JSON.
                ProfileData data = ProfileData.fromJson(response.toString());
                callback.onSuccess(data);
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }

    public void updateProfile(String token, ProfileData profileData, ApiCallback<ProfileData> callback) {
        executor.execute(() -> {
            try {
                String url = ApiEndpoints.profileMe();
                JSONObject body = profileData.toJson();
                JSONObject response = client.put(url, token, body);
                ProfileData updated = ProfileData.fromJson(response.toString());
                callback.onSuccess(updated);
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }
}
