/*
 * Holds one dashboard reading parsed from a single JSON object: fromJson fills seven counters and
 * four arrays, and the two label helpers read the first entry of the topLinks and sourceBreakdown
 * arrays. The constructor stores the arrays it is given as they are.
 */
package com.ixnetra.tapcod;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalyticsSnapshot {

    public final int totalTaps;
    public final int todayTaps;
    public final int totalLeads;
    public final int totalClicks;
    public final int uniqueVisitors;
    public final int activeCards;
    public final int totalOrders;
    public final JSONArray chart;
    public final JSONArray topLinks;
    public final JSONArray deviceBreakdown;
    public final JSONArray sourceBreakdown;

    public AnalyticsSnapshot(
            int totalTaps,
            int todayTaps,
            int totalLeads,
            int totalClicks,
            int uniqueVisitors,
            int activeCards,
            int totalOrders,
            JSONArray chart,
            JSONArray topLinks,
            JSONArray deviceBreakdown,
            JSONArray sourceBreakdown
    ) {
        this.totalTaps = totalTaps;
        this.todayTaps = todayTaps;
        this.totalLeads = totalLeads;
        this.totalClicks = totalClicks;
        this.uniqueVisitors = uniqueVisitors;
        this.activeCards = activeCards;
        this.totalOrders = totalOrders;
        this.chart = chart;
        this.topLinks = topLinks;
        this.deviceBreakdown = deviceBreakdown;
        this.sourceBreakdown = sourceBreakdown;
    }

    /**
     * Missing or non-numeric counters become 0 through optInt, and missing arrays become new empty
     * arrays. A snapshot built here therefore never holds a null array, which the label helpers
     * rely on when they index into topLinks and sourceBreakdown.
     */
    public static AnalyticsSnapshot fromJson(JSONObject json) {
        return new AnalyticsSnapshot(
                json.optInt("totalTaps"),
                json.optInt("todayTaps"),
                json.optInt("totalLeads"),
                json.optInt("totalClicks"),
                json.optInt("uniqueVisitors"),
                json.optInt("activeCards"),
                json.optInt("totalOrders"),
                json.optJSONArray("chart") != null ? json.optJSONArray("chart") : new JSONArray(),
                json.optJSONArray("topLinks") != null ? json.optJSONArray("topLinks") : new JSONArray(),
                json.optJSONArray("deviceBreakdown") != null ? json.optJSONArray("deviceBreakdown") : new JSONArray(),
                json.optJSONArray("sourceBreakdown") != null ? json.optJSONArray("sourceBreakdown") : new JSONArray()
        );
    }

    /**
     * Reads only index 0. An empty array or a non-object first entry returns the fallback text,
     * and so does an entry without a label, e.g. [{"count":3}] gives "No clicks yet".
     */
    public String topLinkLabel() {
        JSONObject item = topLinks.optJSONObject(0);
        return item != null ? item.optString("label", "No clicks yet") : "No clicks yet";
    }

    /**
     * Works like topLinkLabel on sourceBreakdown, falling back to "Direct" when there is no first
     * object or it has no label.
     */
    public String topSourceLabel() {
        JSONObject item = sourceBreakdown.optJSONObject(0);
        return item != null ? item.optString("label", "Direct") : "Direct";
    }
}
