/*
 * Immutable session and account summary built after authentication. It combines the tokens with
 * user, card and plan details merged from the auth-me and profile replies.
 */
package com.ixnetra.tapcod;

import org.json.JSONObject;

public final class AuthResponse {

    public final String token;
    public final String refreshToken;
    public final String userId;
    public final String cardId;
    public final String email;
    public final String name;
    public final String username;
    public final String role;
    public final String plan;
    public final String status;

    public AuthResponse(
            String token,
            String refreshToken,
            String userId,
            String cardId,
            String email,
            String name,
            String username,
            String role,
            String plan,
            String status
    ) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.userId = userId;
        this.cardId = cardId;
        this.email = email;
        this.name = name;
        this.username = username;
        this.role = role;
        this.plan = plan;
        this.status = status;
    }

    /**
     * Fields missing from the JSON get defaults. The id falls back to _id and then to an empty
     * string. Role, plan and status default to user, free and active. cardId and email become
     * empty strings when absent.
     */
    public static AuthResponse fromBackend(String accessToken, String refreshToken, JSONObject authJson, JSONObject profileJson) {
        String username = authJson.optString("username");
        // displayName falls back to the username when the profile lacks it, and the blank check
        // below also covers a displayName that is present but empty. For example, "  " yields the
        // username. The profile may be an empty object when its fetch failed.
        String displayName = profileJson.optString("displayName", username);
        return new AuthResponse(
                accessToken,
                refreshToken,
                authJson.optString("id", authJson.optString("_id")),
                profileJson.optString("cardId"),
                authJson.optString("email"),
                displayName != null && !displayName.isBlank() ? displayName : username,
                username,
                authJson.optString("role", "user"),
                authJson.optString("plan", "free"),
                authJson.optString("status", "active")
        );
    }
}
