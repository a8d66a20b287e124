/*
 * Keeps the signed-in user's session in one private SharedPreferences file. saveAuth writes the
 * token and account fields, and saveProfile overlays only the non-blank profile fields and caches
 * the whole profile as JSON. Themes and orders are cached as raw JSON array strings. Getters
 * return fixed defaults when a key is absent, so only the token and the cached JSON can come back
 * null. clear wipes every key, which also ends the logged-in state.
 */
package com.ixnetra.tapcod;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

public final class SessionManager {
    private static final String PREFS_NAME = "tapcod_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_CARD_ID = "card_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PLAN = "plan";
    private static final String KEY_ROLE = "role";
    private static final String KEY_STATUS = "status";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_PROFILE_JSON = "profile_json";
    private static final String KEY_THEMES_JSON = "themes_json";
    private static final String KEY_ORDERS_JSON = "orders_json";

    private final SharedPreferences preferences;

    /**
     * Using the application context means holding this object does not keep an activity alive.
     */
    public SessionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Logged in means a token is stored and is not only whitespace. getToken returns null when no
     * token was ever saved, which is why the null check comes first.
     */
    public boolean isLoggedIn() {
        return getToken() != null && !getToken().isBlank();
    }

    /**
     * All fields are written in one batched edit that is applied asynchronously. A null field in
     * the response is stored as null, which SharedPreferences treats as removing that key, so the
     * getter's default is returned afterwards.
     */
    public void saveAuth(AuthResponse response) {
        preferences.edit()
                .putString(KEY_TOKEN, response.token)
                .putString(KEY_USER_ID, response.userId)
                .putString(KEY_CARD_ID, response.cardId)
                .putString(KEY_EMAIL, response.email)
                .putString(KEY_NAME, response.name)
                .putString(KEY_USERNAME, response.username)
                .putString(KEY_PLAN, response.plan)
                .putString(KEY_ROLE, response.role)
                .putString(KEY_STATUS, response.status)
                .putString(KEY_REFRESH_TOKEN, response.refreshToken)
                .apply();
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public String getCardId() {
        return preferences.getString(KEY_CARD_ID, "");
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public String getName() {
        return preferences.getString(KEY_NAME, "");
    }

    public String getUsername() {
        return preferences.getString(KEY_USERNAME, "");
    }

    /**
     * The defaults "free", "user" and "active" apply only when the key is absent, not when a blank
     * value was stored.
     */
    public String getPlan() {
        return preferences.getString(KEY_PLAN, "free");
    }

    public String getRole() {
        return preferences.getString(KEY_ROLE, "user");
    }

    public String getStatus() {
        return preferences.getString(KEY_STATUS, "active");
    }

    public String getRefreshToken() {
        return preferences.getString(KEY_REFRESH_TOKEN, "");
    }

    /**
     * Each identity field keeps its stored value when the profile's value is null or blank. For
     * example, a profile whose displayName is "" leaves the saved name unchanged, while a
     * displayName of "Studio" replaces it.
     */
    public void saveProfile(ProfileData profileData) {
        preferences.edit()
                .putString(KEY_PROFILE_JSON, profileData.toJson().toString())
                .putString(KEY_CARD_ID, fallback(profileData.cardId, getCardId()))
                .putString(KEY_NAME, fallback(profileData.displayName, getName()))
                .putString(KEY_USERNAME, fallback(profileData.username, getUsername()))
                .putString(KEY_EMAIL, fallback(profileData.email, getEmail()))
                .apply();
    }

    /**
     * Returns null when no profile was ever cached; otherwise parsing is left to
     * ProfileData.fromJson.
     */
    public ProfileData getProfile() {
        String json = preferences.getString(KEY_PROFILE_JSON, null);
        if (json == null) {
            return null;
        }
        return ProfileData.fromJson(json);
    }

    public void saveThemes(JSONArray themes) {
        preferences.edit().putString(KEY_THEMES_JSON, themes.toString()).apply();
    }

    public String getThemesJson() {
        return preferences.getString(KEY_THEMES_JSON, null);
    }

    public void saveOrders(JSONArray orders) {
        preferences.edit().putString(KEY_ORDERS_JSON, orders.toString()).apply();
    }

    public String getOrdersJson() {
        return preferences.getString(KEY_ORDERS_JSON, null);
    }

    /**
     * Removes every key, including the token, the profile and both caches, not only the auth
     * fields.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    private String fallback(String candidate, String existing) {
        return candidate == null || candidate.isBlank() ? existing : candidate;
    }
}
