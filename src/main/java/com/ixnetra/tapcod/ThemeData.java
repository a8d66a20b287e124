/*
 * Immutable theme record holding an id, display name, accent colour string and description,
 * created directly, through preset, or from JSON with defaults for absent keys.
 */
package com.ixnetra.tapcod;

import org.json.JSONObject;

public final class ThemeData {
    public final String themeId;
    public final String name;
    public final String accent;
    public final String description;

    public ThemeData(String themeId, String name, String accent, String description) {
        this.themeId = themeId;
        this.name = name;
        this.accent = accent;
        this.description = description;
    }

    /**
     * A missing "theme_id" falls back to "id", but the name falls back only to "theme_id", so JSON
     * carrying just "id" yields an empty name.
     */
    public static ThemeData fromJson(JSONObject object) {
        return new ThemeData(
                object.optString("theme_id", object.optString("id")),
                object.optString("name", object.optString("theme_id")),
                object.optString("accent", "#B65534"),
                object.optString("description", "TapCod theme")
        );
    }

    public static ThemeData preset(String themeId, String name, String accent, String description) {
        return new ThemeData(themeId, name, accent, description);
    }
}
