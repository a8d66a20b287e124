/*
 * Builds absolute request URLs by appending fixed paths to one shared API base, so every service
 * addresses the same host. The methods hold no state and only concatenate strings.
 */
package com.ixnetra.tapcod;

public final class ApiEndpoints {

    /**
     * Computed once when the class loads, as the configured base plus /api, so cards() yields base
     * + "/api/cards".
     */
    private static final String BASE_URL = BuildConfig.TAPCOD_API_BASE_URL + "/api";

    private ApiEndpoints() {
    }

    public static String login() {
        return BASE_URL + "/auth/login";
    }

    public static String register() {
        return BASE_URL + "/auth/register";
    }

    public static String refresh() {
        return BASE_URL + "/auth/refresh";
    }

    public static String authMe() {
        return BASE_URL + "/auth/me";
    }

    /**
     * cardId is appended without encoding, so it must already be a valid path segment.
     */
    public static String profile(String cardId) {
        return BASE_URL + "/profiles/" + cardId;
    }

    public static String profileMe() {
        return BASE_URL + "/profiles/me";
    }

    public static String analyticsDashboard() {
        return BASE_URL + "/analytics/dashboard";
    }

    public static String cards() {
        return BASE_URL + "/cards";
    }

    public static String leads() {
        return BASE_URL + "/leads";
    }

    public static String orders() {
        return BASE_URL + "/payments/orders";
    }

    public static String createOrder() {
        return BASE_URL + "/payments/create-order";
    }
}
