/*
 * Signs users in or registers them. Both public methods build a JSON body and pass it to
 * authenticate. On a shared worker thread, authenticate posts the body and reads the access and
 * refresh tokens from the response cookies. It then loads the account and profile with the access
 * token and delivers an AuthResponse, or a readable error, through the callback.
 */
package com.ixnetra.tapcod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class AuthApiService {

    /**
     * Because this executor is static, every instance shares one thread, and authentication
     * requests run one at a time in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final JsonHttpClient httpClient = new JsonHttpClient();

    public void login(String email, String password, ApiCallback<AuthResponse> callback) {
        JSONObject body = new JSONObject();
        // The keys are fixed non-null strings, so put does not fail here in practice. A null value
        // leaves that key out of the body.
        try {
            body.put("email", email);
            body.put("password", password);
        } catch (Exception ignored) {
        }
        authenticate(ApiEndpoints.login(), body, callback);
    }

    public void register(String username, String email, String password, ApiCallback<AuthResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", username);
            body.put("email", email);
            body.put("password", password);
        } catch (Exception ignored) {
        }
        authenticate(ApiEndpoints.register(), body, callback);
    }

    private void authenticate(String endpoint, JSONObject body, ApiCallback<AuthResponse> callback) {
        EXECUTOR.execute(() -> {
            try {
                // The request carries no token because the user is not yet signed in; the tokens
                // come back as cookies, not in the body.
                JsonHttpClient.JsonResponse authResponse = httpClient.postResponse(endpoint, null, body);
                String accessToken = authResponse.cookieValue("accessToken");
                String refreshToken = authResponse.cookieValue("refreshToken");
                // A missing refresh token is accepted. Without an access token, though, the
                // follow-up calls cannot be made, so the method fails early and the failure
                // reaches onError.
                if (accessToken == null || accessToken.isBlank()) {
                    throw new IllegalStateException("Authentication completed, but no access token was returned.");
                }

                JSONObject authMe = httpClient.getObject(ApiEndpoints.authMe(), accessToken);
                JSONObject profile;
                // The profile is optional. If fetching it fails, an empty object is used, and
                // fromBackend then falls back to the username and an empty cardId.
                try {
                    profile = httpClient.getObject(ApiEndpoints.profileMe(), accessToken);
                } catch (Exception ignored) {
                    profile = new JSONObject();
                }

                callback.onSuccess(AuthResponse.fromBackend(accessToken, refreshToken, authMe, profile));
            } catch (Exception exception) {
                callback.onError(readableError(exception.getMessage()));
            }
        });
    }

    /**
     * Maps raw server messages to user-facing text by substring, checked in order. For example, a
     * message containing "invalid credentials" maps before the JSON check, and any other message
     * starting with "{" is treated as a raw body and replaced. All other messages pass through
     * unchanged.
     */
    private String readableError(String message) {
        if (message == null || message.isBlank()) {
            return "Authentication failed. Please try again.";
        }
        if (message.contains("invalid credentials")) {
            return "Invalid email or password.";
        }
        if (message.contains("user already exists")) {
            return "That username or email is already registered.";
        }
        if (message.startsWith("{")) {
            return "Authentication failed. Please check your details and try again.";
        }
        return message;
    }
}
