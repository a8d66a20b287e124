/*
 * Lets the signed-in user edit their public profile and pick a theme, with a live preview above
 * the form. When the view is created it fills the form from the profile cached by SessionManager,
 * or from plain session fields when none is cached. It then requests the theme list and the server
 * profile without waiting for either. Each successful fetch or save rewrites the cache and rebinds
 * the views on the UI thread. Saving merges the form text into the cached profile, turning
 * comma-separated fields into JSON arrays, and sends it with the session token.
 */
package com.ixnetra.tapcod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    private final ProfileApiService profileApiService = new ProfileApiService();
    private final ThemeApiService themeApiService = new ThemeApiService();
    /**
     * Holds the themes in the same order as the spinner adapter built from them, so a spinner
     * position is directly an index here; it stays empty until loadThemes succeeds.
     */
    private final List<ThemeData> themes = new ArrayList<>();
    private SessionManager sessionManager;
    private Spinner themeSpinner;
    private TextView profileStatus;
    private TextView previewName;
    private TextView previewHeadline;
    private TextView previewTheme;
    private TextView previewLink;
    private TextInputEditText nameInput;
    private TextInputEditText designationInput;
    private TextInputEditText companyInput;
    private TextInputEditText phoneInput;
    private TextInputEditText emailInput;
    private TextInputEditText whatsappInput;
    private TextInputEditText websiteInput;
    private TextInputEditText socialInput;
    private TextInputEditText galleryInput;
    private TextInputEditText aboutInput;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(requireContext());
        themeSpinner = view.findViewById(R.id.themeSpinner);
        profileStatus = view.findViewById(R.id.profileStatusText);
        previewName = view.findViewById(R.id.profilePreviewName);
        previewHeadline = view.findViewById(R.id.profilePreviewHeadline);
        previewTheme = view.findViewById(R.id.profilePreviewTheme);
        previewLink = view.findViewById(R.id.profilePreviewLink);
        nameInput = view.findViewById(R.id.profileNameInput);
        designationInput = view.findViewById(R.id.profileDesignationInput);
        companyInput = view.findViewById(R.id.profileCompanyInput);
        phoneInput = view.findViewById(R.id.profilePhoneInput);
        emailInput = view.findViewById(R.id.profileEmailInput);
        whatsappInput = view.findViewById(R.id.profileWhatsappInput);
        websiteInput = view.findViewById(R.id.profileWebsiteInput);
        aboutInput = view.findViewById(R.id.profileAboutInput);
        socialInput = view.findViewById(R.id.profileSocialInput);
        galleryInput = view.findViewById(R.id.profileGalleryInput);
        Button saveButton = view.findViewById(R.id.profileSaveButton);
        saveButton.setOnClickListener(v -> saveProfile());

        UiEffects.animateEntrance(view.findViewById(R.id.profileContent));

        // Binding the cached profile first shows saved data at once, before the network fetch
        // below replaces it.
        ProfileData cachedProfile = sessionManager.getProfile();
        if (cachedProfile != null) {
            bindProfile(cachedProfile);
        } else {
            // With no cached profile, the preview falls back to the session name, or to the
            // username when the name is blank, and the form starts with only name and email filled
            // in.
            previewName.setText(sessionManager.getName().isBlank() ? sessionManager.getUsername() : sessionManager.getName());
            previewHeadline.setText("Add your headline, company, and links to sharpen your public profile.");
            previewTheme.setText("MINIMAL");
            previewLink.setText(TapCodLinks.publicProfile(sessionManager.getCardId()));
            emailInput.setText(sessionManager.getEmail());
            nameInput.setText(sessionManager.getName());
        }

        // Neither request waits for the other, so each completion path sets the spinner selection
        // from the profile data it can see, whichever finishes last.
        loadThemes();
        loadProfile();
    }

    private void loadProfile() {
        profileApiService.fetchProfile(sessionManager.getCardId(), sessionManager.getToken(), new ApiCallback<ProfileData>() {
            @Override
            public void onSuccess(ProfileData result) {
                // The cache is written before the activity check, so a fetch that finishes after
                // the fragment is detached still updates the stored profile.
                sessionManager.saveProfile(result);
                // getActivity() is null once the fragment is detached; returning here avoids
                // requireActivity() throwing.
                if (getActivity() == null) {
                    return;
                }
                // Views are touched only through runOnUiThread, because Android views must be
                // updated on the main thread and the callback's thread is decided by the service.
                requireActivity().runOnUiThread(() -> {
                    bindProfile(result);
                    profileStatus.setText(R.string.profile_loaded);
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> profileStatus.setText(readableError(message)));
            }
        });
    }

    private void loadThemes() {
        themeApiService.fetchThemes(new ApiCallback<List<ThemeData>>() {
            @Override
            public void onSuccess(List<ThemeData> result) {
                // The list is refilled before the detach check, so selectedThemeId and
                // findThemeIndex see the new themes even when no views are updated.
                themes.clear();
                themes.addAll(result);
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    List<String> names = new ArrayList<>();
                    for (ThemeData theme : result) {
                        names.add(theme.name);
                    }
                    // Names are added in result order, which keeps spinner positions aligned with
                    // indexes into themes.
                    themeSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names));
                    // Reading the cached profile here covers the case where loadProfile finished
                    // first, since its bindProfile skipped the selection while themes was still
                    // empty.
                    ProfileData profileData = sessionManager.getProfile();
                    if (profileData != null) {
                        themeSpinner.setSelection(findThemeIndex(profileData.theme));
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> profileStatus.setText(readableError(message)));
            }
        });
    }

    private void bindProfile(ProfileData profileData) {
        // A null or blank display name falls back to the session username, and that one value
        // feeds both the input and the preview.
        String displayName = profileData.displayName != null && !profileData.displayName.isBlank()
                ? profileData.displayName
                : sessionManager.getUsername();
        nameInput.setText(displayName);
        designationInput.setText(profileData.headline);
        companyInput.setText(profileData.company);
        phoneInput.setText(profileData.phone);
        emailInput.setText(profileData.email);
        whatsappInput.setText(profileData.whatsapp);
        websiteInput.setText(profileData.website);
        aboutInput.setText(profileData.bio);
        // Social links and gallery are JSON arrays shown as comma-separated text; jsonArrayToCsv
        // keeps only the url of each link object, so the link type is guessed again from the URL
        // on the next save.
        socialInput.setText(jsonArrayToCsv(profileData.socialLinks));
        galleryInput.setText(jsonArrayToCsv(profileData.gallery));

        previewName.setText(displayName);
        previewHeadline.setText(profileData.headline == null || profileData.headline.isBlank()
                ? "Add a short one-line headline for your public identity."
                : profileData.headline);
        // A missing theme shows as MINIMAL; Locale.US keeps the upper-casing independent of the
        // device language.
        previewTheme.setText((profileData.theme == null || profileData.theme.isBlank() ? "minimal" : profileData.theme).toUpperCase(Locale.US));
        previewLink.setText(TapCodLinks.publicProfile(profileData.cardId == null || profileData.cardId.isBlank() ? sessionManager.getCardId() : profileData.cardId));

        // Selection waits until themes have loaded, because before that there is no adapter for
        // findThemeIndex's index to point into.
        if (!themes.isEmpty()) {
            themeSpinner.setSelection(findThemeIndex(profileData.theme));
        }
    }

    private void saveProfile() {
        // Starting from the cached profile keeps fields this form does not edit; username and
        // cardId are taken from the session only when they are blank.
        ProfileData currentProfile = sessionManager.getProfile() == null ? new ProfileData() : sessionManager.getProfile();
        currentProfile.username = currentProfile.username == null || currentProfile.username.isBlank() ? sessionManager.getUsername() : currentProfile.username;
        currentProfile.cardId = currentProfile.cardId == null || currentProfile.cardId.isBlank() ? sessionManager.getCardId() : currentProfile.cardId;
        // Each form field overwrites the cached value, so clearing an input saves an empty string
        // rather than keeping the old value.
        currentProfile.displayName = textOf(nameInput);
        currentProfile.headline = textOf(designationInput);
        currentProfile.company = textOf(companyInput);
        currentProfile.phone = textOf(phoneInput);
        currentProfile.email = textOf(emailInput);
        currentProfile.whatsapp = textOf(whatsappInput);
        currentProfile.website = textOf(websiteInput);
        currentProfile.bio = textOf(aboutInput);
        currentProfile.socialLinks = csvToSocialArray(textOf(socialInput));
        // links is derived from the website and the parsed social links, so it must be built after
        // socialLinks has been set.
        currentProfile.links = buildLinks(currentProfile.website, currentProfile.socialLinks);
        currentProfile.gallery = csvToStringArray(textOf(galleryInput));
        currentProfile.theme = selectedThemeId();

        // The saving message stays until a callback replaces it with the saved message or an
        // error.
        profileStatus.setText(R.string.profile_saving);
        profileApiService.updateProfile(sessionManager.getToken(), currentProfile, new ApiCallback<ProfileData>() {
            @Override
            public void onSuccess(ProfileData result) {
                sessionManager.saveProfile(result);
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    bindProfile(result);
                    profileStatus.setText(R.string.profile_saved);
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> profileStatus.setText(readableError(message)));
            }
        });
    }

    private String selectedThemeId() {
        // With no adapter the position is -1, and any position outside themes falls back to the
        // minimal theme id.
        int selectedIndex = themeSpinner.getSelectedItemPosition();
        if (selectedIndex >= 0 && selectedIndex < themes.size()) {
            return themes.get(selectedIndex).themeId;
        }
        return "minimal";
    }

    private int findThemeIndex(String themeId) {
        // Null or blank ids count as minimal, and an id not found in themes gives 0, the first
        // spinner entry; with themes [classic, minimal] and a null themeId the result is 1.
        String requested = themeId == null || themeId.isBlank() ? "minimal" : themeId;
        for (int index = 0; index < themes.size(); index++) {
            if (requested.equals(themes.get(index).themeId)) {
                return index;
            }
        }
        return 0;
    }

    private String textOf(TextInputEditText input) {
        // A null Editable gives an empty string and whitespace-only input trims to one, so callers
        // never receive null.
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    private JSONArray csvToStringArray(String csv) {
        JSONArray array = new JSONArray();
        if (csv.isBlank()) {
            return array;
        }
        // Empty parts are dropped, so " a, ,b " becomes ["a","b"] and a blank string gives an
        // empty array.
        for (String part : csv.split(",")) {
            String value = part.trim();
            if (!value.isBlank()) {
                array.put(value);
            }
        }
        return array;
    }

    private JSONArray csvToSocialArray(String csv) {
        JSONArray array = new JSONArray();
        if (csv.isBlank()) {
            return array;
        }
        for (String part : csv.split(",")) {
            String value = part.trim();
            if (value.isBlank()) {
                continue;
            }
            // The checks run in order, so text containing both youtube and http is typed youtube,
            // and text with none of the markers, such as a bare handle, becomes custom.
            JSONObject link = new JSONObject();
            try {
                // Guess the link type from the URL text
                String type = value.contains("linkedin") ? "linkedin"
                        : value.contains("instagram") ? "instagram"
                        : value.contains("youtube") ? "youtube"
                        : value.contains("http") ? "website"
                        : "custom";
                link.put("type", type);
                link.put("url", value);
                array.put(link);
            } catch (Exception ignored) {
            }
        }
        return array;
    }

    private JSONArray buildLinks(String website, JSONArray socialLinks) {
        JSONArray links = new JSONArray();
        if (website != null && !website.isBlank()) {
            // When a website is given, it is always the first entry and always has the fixed id
            // website.
            JSONObject websiteLink = new JSONObject();
            try {
                websiteLink.put("id", "website");
                websiteLink.put("label", "Website");
                websiteLink.put("url", website);
                websiteLink.put("type", "website");
                links.put(websiteLink);
            } catch (Exception ignored) {
            }
        }
        for (int index = 0; index < socialLinks.length(); index++) {
            // optJSONObject returns null for entries that are not objects, and those entries are
            // skipped.
            JSONObject item = socialLinks.optJSONObject(index);
            if (item == null) {
                continue;
            }
            JSONObject link = new JSONObject();
            try {
                String type = item.optString("type", "custom");
                // The id pairs the type with the position in socialLinks, so two links of one type
                // stay distinct; an instagram link at index 2 gets id instagram_2 and label
                // Instagram.
                link.put("id", type + "_" + index);
                link.put("label", type.substring(0, 1).toUpperCase(Locale.US) + type.substring(1));
                link.put("url", item.optString("url"));
                link.put("type", type);
                links.put(link);
            } catch (Exception ignored) {
            }
        }
        return links;
    }

    private String jsonArrayToCsv(JSONArray array) {
        // Null and empty arrays both give an empty string, so the input shows nothing instead of
        // the text null.
        if (array == null || array.length() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Entries are joined with a comma and a space, so ["a","b"] becomes "a, b", which
        // csvToStringArray splits back into the same two values.
        for (int index = 0; index < array.length(); index++) {
            if (index > 0) {
                builder.append(", ");
            }
            Object item = array.opt(index);
            if (item instanceof JSONObject) {
                builder.append(((JSONObject) item).optString("url"));
            } else {
                builder.append(String.valueOf(item));
            }
        }
        return builder.toString();
    }

    private String readableError(String message) {
        // A blank message becomes a generic line and any message containing authentication
        // required becomes a sign-in prompt; all other server text is shown as it is.
        if (message == null || message.isBlank()) {
            return "We could not update your profile right now.";
        }
        if (message.contains("authentication required")) {
            return "Your session expired. Please sign in again.";
        }
        return message;
    }
}
