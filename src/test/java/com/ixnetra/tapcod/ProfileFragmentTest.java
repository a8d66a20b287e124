/*
 * Edits every profile field on the Profile tab and saves, then checks three views of the result.
 * These are the on-screen preview, the profile as the backend returns it through
 * ProfileApiService, and the inputs after leaving for the dashboard and coming back.
 */
package com.ixnetra.tapcod;

import static com.ixnetra.tapcod.TestSupport.await;
import static com.ixnetra.tapcod.TestSupport.click;
import static com.ixnetra.tapcod.TestSupport.openTab;
import static com.ixnetra.tapcod.TestSupport.registerNewUser;
import static com.ixnetra.tapcod.TestSupport.text;
import static com.ixnetra.tapcod.TestSupport.type;
import static com.ixnetra.tapcod.TestSupport.uniqueName;
import static com.ixnetra.tapcod.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Test
    public void savedEditsAreStoredByTheStandInAndShownAgain() throws Exception {
        String username = uniqueName("prof");
        MainActivity activity = registerNewUser(username);
        openTab(activity, R.id.navigation_profile, R.id.profileContent);
        // The loaded status marks that the profile fetch answered and the inputs are filled.
        waitFor(() -> activity.getString(R.string.profile_loaded).equals(text(activity, R.id.profileStatusText)));
        Spinner themes = activity.findViewById(R.id.themeSpinner);
        // Five themes, with Minimal selected for a new profile.
        assertEquals(5, themes.getCount());
        assertEquals("Minimal", themes.getSelectedItem());
        assertEquals(username, text(activity, R.id.profileNameInput));
        assertEquals(username + "@example.test", text(activity, R.id.profileEmailInput));

        type(activity, R.id.profileNameInput, "Ann Lee");
        type(activity, R.id.profileDesignationInput, "Product designer");
        type(activity, R.id.profileCompanyInput, "Lee Studio");
        type(activity, R.id.profilePhoneInput, "+91 90000 00001");
        type(activity, R.id.profileEmailInput, "ann@lee.example");
        type(activity, R.id.profileWhatsappInput, "+91 90000 00002");
        type(activity, R.id.profileWebsiteInput, "https://lee.example");
        // Comma-separated social entries: two URLs and one plain handle.
        type(activity, R.id.profileSocialInput, "https://linkedin.com/in/ann, https://instagram.com/ann, ann-at-events");
        // The blank entry between commas is dropped on save, as the stored gallery below shows.
        type(activity, R.id.profileGalleryInput, "https://img.example/1.png, ,https://img.example/2.png");
        type(activity, R.id.profileAboutInput, "Designs cards.");
        // Index 2 is Aurora, which the preview shows upper-cased and the backend stores
        // lower-cased.
        themes.setSelection(2);
        click(activity, R.id.profileSaveButton);
        waitFor(() -> activity.getString(R.string.profile_saved).equals(text(activity, R.id.profileStatusText)));
        assertEquals("Ann Lee", text(activity, R.id.profilePreviewName));
        assertEquals("AURORA", text(activity, R.id.profilePreviewTheme));

        // Reads the saved profile straight from the backend with the session token, independently
        // of the fragment.
        ProfileData profile = await(callback ->
                new ProfileApiService().fetchProfile("", new SessionManager(activity).getToken(), callback));
        assertEquals("Ann Lee|Product designer|Lee Studio|+91 90000 00001|ann@lee.example|+91 90000 00002|Designs cards.|aurora",
                String.join("|", profile.displayName, profile.headline, profile.company, profile.phone, profile.email,
                        profile.whatsapp, profile.bio, profile.theme));
        assertEquals("https://lee.example", profile.website);
        assertEquals(new JSONArray("[\"https://img.example/1.png\",\"https://img.example/2.png\"]").toString(), profile.gallery.toString());
        // Each social entry gets a type taken from its URL, and the handle without a URL becomes
        // custom.
        assertEquals("linkedin|instagram|custom", join(profile.socialLinks, "type"));
        // links starts with the website, then each social entry with an ID made of its type and
        // its index in the social list.
        assertEquals("website|linkedin_0|instagram_1|custom_2", join(profile.links, "id"));
        // The label is the type with its first letter upper-cased.
        assertEquals("Linkedin", profile.links.getJSONObject(1).getString("label"));

        openTab(activity, R.id.navigation_dashboard, R.id.dashboardContent);
        // The dashboard shows the new designation as the profile headline once it has reloaded.
        waitFor(() -> "Product designer".equals(text(activity, R.id.profileHeadlineText)));
        openTab(activity, R.id.navigation_profile, R.id.profileContent);
        waitFor(() -> activity.getString(R.string.profile_loaded).equals(text(activity, R.id.profileStatusText)));
        assertEquals("Lee Studio", text(activity, R.id.profileCompanyInput));
        // The social input is rebuilt from the stored entries in their original order and spacing.
        assertEquals("https://linkedin.com/in/ann, https://instagram.com/ann, ann-at-events", text(activity, R.id.profileSocialInput));
        assertEquals("Aurora", ((Spinner) activity.findViewById(R.id.themeSpinner)).getSelectedItem());
    }

    /**
     * Joins one key's value from each object in the array, with | between values.
     */
    private static String join(JSONArray array, String key) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            joined.append(i > 0 ? "|" : "").append(array.optJSONObject(i).optString(key));
        }
        return joined.toString();
    }
}
