/*
 * Supplies the theme list from five hard-coded presets instead of a network request. It delivers
 * the list synchronously through the callback's onSuccess, on the caller's thread.
 */
package com.ixnetra.tapcod;

import java.util.ArrayList;
import java.util.List;

public final class ThemeApiService {
    public void fetchThemes(ApiCallback<List<ThemeData>> callback) {
        List<ThemeData> themes = new ArrayList<>();
        themes.add(ThemeData.preset("minimal", "Minimal", "#5DDCFF", "Clean and bright for everyday sharing."));
        themes.add(ThemeData.preset("obsidian", "Obsidian", "#8BE9FD", "Dark premium profile with bold contrast."));
        themes.add(ThemeData.preset("aurora", "Aurora", "#7CFFB2", "Soft glow for creators and product builders."));
        themes.add(ThemeData.preset("corporate", "Corporate", "#9CC3FF", "Balanced presentation for consulting and sales."));
        themes.add(ThemeData.preset("creative", "Creative", "#FFB1D2", "Expressive look for portfolios and studios."));
        // The callback runs before fetchThemes returns, and there is no error path here.
        callback.onSuccess(themes);
    }
}
