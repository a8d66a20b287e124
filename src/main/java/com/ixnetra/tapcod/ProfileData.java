/*
 * Mutable profile model that maps between the server's profile JSON and the app. fromJson accepts
 * several key spellings and a nested or flat contact layout, fills in defaults, and derives
 * website from the link arrays and upiId from the payments array. toJson writes the editable
 * fields back, nests the contact details and merges upiId into a copy of payments. The collections
 * stay JSONArray objects in both directions.
 */
package com.ixnetra.tapcod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileData {
    public String id;
    public String userId;
    public String username;
    public String cardId;
    public String displayName;
    public String avatar;
    public String headline;
    public String company;
    public String phone;
    public String email;
    public String whatsapp;
    public String bio;
    public String theme;
    public String website;
    public String upiId;
    /**
     * The arrays start empty, so a fresh instance writes empty arrays rather than leaving them
     * out.
     */
    public JSONArray socialLinks = new JSONArray();
    public JSONArray links = new JSONArray();
    public JSONArray portfolio = new JSONArray();
    public JSONArray gallery = new JSONArray();
    public JSONArray payments = new JSONArray();

    public ProfileData() {
    }

    public JSONObject toJson() {
        try {
            JSONObject root = new JSONObject();
            root.put("avatar", avatar);
            root.put("displayName", displayName);
            root.put("headline", headline);
            root.put("company", company);
            root.put("theme", theme);
            root.put("bio", bio);

            // Phone, email and whatsapp go out nested under contact, the shape fromJson prefers
            // when reading.
            JSONObject contact = new JSONObject();
            contact.put("phone", phone);
            contact.put("email", email);
            contact.put("whatsapp", whatsapp);
            root.put("contact", contact);
            // Social links are written under both spellings, matching the two keys fromJson
            // accepts.
            root.put("social_links", socialLinks);
            root.put("socialLinks", socialLinks);
            root.put("links", links);
            root.put("portfolio", portfolio);
            root.put("gallery", gallery);
            // Payments come from buildPaymentsArray, so an edited upiId reaches the server inside
            // the array.
            root.put("payments", buildPaymentsArray());
            return root;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static ProfileData fromJson(JSONObject object) {
        ProfileData data = new ProfileData();
        // When a contact object exists, it alone supplies phone, email and whatsapp. With contact
        // set to {} and a top-level phone, phone ends up "".
        JSONObject contact = object.optJSONObject("contact");
        JSONArray socialLinks = object.optJSONArray("socialLinks");
        if (socialLinks == null) {
            socialLinks = object.optJSONArray("social_links");
        }

        data.id = object.optString("_id");
        data.userId = object.optString("userId", object.optString("user_id"));
        data.username = object.optString("username");
        data.cardId = object.optString("cardId", object.optString("card_id"));
        // Display name falls back to name, then to the username already read above.
        data.displayName = object.optString("displayName", object.optString("name", data.username));
        data.avatar = object.optString("avatar", object.optString("profile_image"));
        data.headline = object.optString("headline", object.optString("designation"));
        data.company = object.optString("company");
        data.phone = contact != null ? contact.optString("phone") : object.optString("phone");
        data.email = contact != null ? contact.optString("email") : object.optString("email");
        data.whatsapp = contact != null ? contact.optString("whatsapp") : object.optString("whatsapp");
        data.bio = object.optString("bio", object.optString("about"));
        // Theme defaults to "minimal" when neither theme nor theme_id is present.
        data.theme = object.optString("theme", object.optString("theme_id", "minimal"));
        data.socialLinks = socialLinks != null ? socialLinks : new JSONArray();
        data.links = object.optJSONArray("links") != null ? object.optJSONArray("links") : new JSONArray();
        data.portfolio = object.optJSONArray("portfolio") != null ? object.optJSONArray("portfolio") : new JSONArray();
        data.gallery = object.optJSONArray("gallery") != null ? object.optJSONArray("gallery") : new JSONArray();
        data.payments = object.optJSONArray("payments") != null ? object.optJSONArray("payments") : new JSONArray();
        // The derived values are computed last, after missing arrays have been replaced by empty
        // ones.
        data.website = extractWebsite(data.links, data.socialLinks);
        data.upiId = extractPaymentValue(data.payments, "upi");
        return data;
    }

    public static ProfileData fromJson(String json) {
        try {
            // Invalid JSON gives a blank profile rather than an exception.
            return fromJson(new JSONObject(json));
        } catch (Exception ignored) {
            return new ProfileData();
        }
    }

    /**
     * Keeps the other payment entries; the first upi entry, or a new one, carries upiId. A blank
     * upiId leaves the entries as they are.
     */
    private JSONArray buildPaymentsArray() throws JSONException {
        // Copies the array through its string form, so editing the upi entry never changes
        // this.payments itself.
        JSONArray payments = new JSONArray(this.payments.toString());
        if (upiId == null || upiId.isBlank()) {
            return payments;
        }
        for (int index = 0; index < payments.length(); index += 1) {
            JSONObject item = payments.optJSONObject(index);
            if (item != null && "upi".equals(item.optString("type"))) {
                // Only the first upi entry is updated; any later ones are kept unchanged.
                item.put("value", upiId);
                return payments;
            }
        }

        JSONObject payment = new JSONObject();
        try {
            payment.put("type", "upi");
            payment.put("value", upiId);
            payments.put(payment);
        } catch (Exception ignored) {
        }
        return payments;
    }

    /**
     * links wins over socialLinks; socialLinks is read only when links yields no URL at all.
     */
    private static String extractWebsite(JSONArray links, JSONArray socialLinks) {
        String websiteFromLinks = extractUrlFromCollection(links, "website");
        if (!websiteFromLinks.isBlank()) {
            return websiteFromLinks;
        }
        return extractUrlFromCollection(socialLinks, "website");
    }

    private static String extractUrlFromCollection(JSONArray items, String preferredType) {
        if (items == null) {
            return "";
        }

        // First pass: look for an entry of the preferred type with a non-blank url.
        for (int index = 0; index < items.length(); index += 1) {
            JSONObject item = items.optJSONObject(index);
            if (item == null) {
                continue;
            }
            String url = item.optString("url");
            String type = item.optString("type");
            if (preferredType.equals(type) && !url.isBlank()) {
                return url;
            }
        }

        // Second pass: take any entry with a url. Example: for
        // [{type:github,url:A},{type:website,url:B}] the first pass returns B; without the website
        // entry this pass returns A.
        for (int index = 0; index < items.length(); index += 1) {
            JSONObject item = items.optJSONObject(index);
            if (item == null) {
                continue;
            }
            String url = item.optString("url");
            if (!url.isBlank()) {
                return url;
            }
        }

        return "";
    }

    private static String extractPaymentValue(JSONArray payments, String type) {
        if (payments == null) {
            return "";
        }
        for (int index = 0; index < payments.length(); index += 1) {
            JSONObject item = payments.optJSONObject(index);
            if (item == null) {
                continue;
            }
            // The first entry of the given type wins, even when its value is blank.
            if (type.equals(item.optString("type"))) {
                return item.optString("value");
            }
        }
        return "";
    }
}
