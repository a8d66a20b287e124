/*
 * Checks the JSON models' parsing rules. These are which alternative key names each model accepts,
 * which default fills a missing or blank field, and how ProfileData writes back. It also checks
 * cookie lookup on JsonHttpClient responses. Each assertion joins several fields into one string
 * or list, so a single comparison covers them.
 */
package com.ixnetra.tapcod;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fallbacks by which the screens read what the backend sends. */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {
    @Test
    public void profileDataReadsEitherSpellingAndFallsBack() throws Exception {
        // Snake-case keys. A website-typed link wins over the blog link, the empty-URL github link
        // is skipped, and the UPI comes from the payments entry.
        ProfileData flat = ProfileData.fromJson("{\"card_id\":\"c1\",\"username\":\"ann\",\"designation\":\"Designer\","
                + "\"phone\":\"1\",\"about\":\"Hi\",\"theme_id\":\"aurora\","
                + "\"social_links\":[{\"type\":\"github\",\"url\":\"https://gh.example/ann\"}],"
                + "\"links\":[{\"type\":\"github\",\"url\":\"\"},{\"type\":\"blog\",\"url\":\"https://blog.example\"},"
                + "{\"type\":\"website\",\"url\":\"https://ann.example\"}],\"payments\":[{\"type\":\"upi\",\"value\":\"ann@upi\"}]}");
        assertEquals("c1|ann|Designer|1|Hi|aurora|https://ann.example|ann@upi", String.join("|", flat.cardId,
                flat.displayName, flat.headline, flat.phone, flat.bio, flat.theme, flat.website, flat.upiId));
        // socialLinks holds only the social_links entry; the three links entries are not added to
        // it.
        assertEquals(1, flat.socialLinks.length());

        // Nested shape. contact.email fills email, the top-level phone is not used here so phone
        // is empty, a missing theme defaults to minimal, and with no website link the blog URL
        // becomes the website.
        ProfileData nested = ProfileData.fromJson("{\"name\":\"Ann\",\"phone\":\"top\",\"contact\":{\"email\":\"a@x\"},"
                + "\"links\":[{\"type\":\"blog\",\"url\":\"https://blog.example\"}]}");
        assertEquals("Ann|minimal||a@x|https://blog.example", String.join("|",
                nested.displayName, nested.theme, nested.phone, nested.email, nested.website));
        // A website link with an empty URL gives an empty website, not null.
        assertEquals("", ProfileData.fromJson("{\"socialLinks\":[{\"type\":\"website\",\"url\":\"\"}]}").website);
        // Text that is not JSON still yields a profile, with an empty gallery instead of an
        // exception.
        assertEquals(0, ProfileData.fromJson("not json").gallery.length());
    }

    @Test
    public void profileDataWritesContactSocialLinksAndTheCurrentUpi() throws Exception {
        ProfileData profile = ProfileData.fromJson("{\"socialLinks\":[{\"type\":\"x\",\"url\":\"u\"}],\"contact\":{\"phone\":\"9\"}}");
        profile.upiId = "ann@upi";
        JSONObject json = profile.toJson();
        assertEquals("9", json.getJSONObject("contact").getString("phone"));
        // toJson writes the social links under both the camel and the snake key, with identical
        // content.
        assertEquals(json.getJSONArray("socialLinks").toString(), json.getJSONArray("social_links").toString());
        // The UPI set on the field survives a write and a read. The second round below shows that
        // a later change replaces the earlier value.
        assertEquals("ann@upi", ProfileData.fromJson(json).upiId);

        ProfileData paid = ProfileData.fromJson(json);
        paid.upiId = "changed@upi";
        assertEquals("changed@upi", ProfileData.fromJson(paid.toJson()).upiId);
    }

    @Test
    public void ordersCardsAndAccountsFallBackToTheirOtherKeys() throws Exception {
        // order_id wins over _id, card_type fills cardType, status fills fulfillmentStatus, a
        // missing branding type defaults to tapcod, and amount keeps the number's text, 1999.0.
        OrderData snake = OrderData.fromJson(new JSONObject("{\"order_id\":\"o1\",\"_id\":\"m1\",\"card_type\":\"metal\","
                + "\"status\":\"paid\",\"created_at\":\"2026-01-02T03:04:05Z\",\"amount\":1999.0}"));
        assertEquals(Arrays.asList("o1", "metal", "tapcod", "paid", "2026-01-02T03:04:05Z", "1999.0"), Arrays.asList(
                snake.orderId, snake.cardType, snake.brandingType, snake.fulfillmentStatus, snake.createdAt, snake.amount));
        OrderData bare = OrderData.fromJson(new JSONObject("{\"_id\":\"m1\"}"));
        // With only _id, the ID falls back to it, the status to pending, and a missing amount
        // becomes the text null.
        assertEquals(Arrays.asList("m1", "pending", "null"), Arrays.asList(bare.orderId, bare.fulfillmentStatus, bare.amount));
        // The payment order ID key also takes priority over _id.
        assertEquals("r1", OrderData.fromJson(new JSONObject("{\"razorpayOrderId\":\"r1\",\"_id\":\"m1\"}")).orderId);

        // A card with only an ID gets defaults for type, share method, label and status.
        CardData card = CardData.fromJson(new JSONObject("{\"card_id\":\"x\"}"));
        assertEquals(Arrays.asList("x", "QR_CARD", "qr", "TapCod profile", "active"),
                Arrays.asList(card.cardId, card.cardType, card.shareMethod, card.cardLabel, card.status));

        // The second argument may be null. A blank display name falls back to the username, the
        // card ID comes from the profile object, and role, plan and status get defaults.
        AuthResponse auth = AuthResponse.fromBackend("t", null, new JSONObject("{\"_id\":\"u1\",\"username\":\"ann\"}"),
                new JSONObject("{\"displayName\":\" \",\"cardId\":\"c1\"}"));
        assertEquals(Arrays.asList("u1", "c1", "ann", "user", "free", "active"),
                Arrays.asList(auth.userId, auth.cardId, auth.name, auth.role, auth.plan, auth.status));
    }

    @Test
    public void analyticsDefaultsAndFirstEntryLabels() throws Exception {
        // A non-numeric totalTaps parses as 0, and absent lists give the placeholder labels.
        AnalyticsSnapshot empty = AnalyticsSnapshot.fromJson(new JSONObject("{\"totalTaps\":\"many\"}"));
        assertEquals(0, empty.totalTaps);
        assertEquals("No clicks yet|Direct", empty.topLinkLabel() + "|" + empty.topSourceLabel());
        // The top link is the first entry's label. For sources only the first element counts, and
        // a bare string there is not read as a label, so the result stays Direct.
        AnalyticsSnapshot ranked = AnalyticsSnapshot.fromJson(new JSONObject("{\"topLinks\":[{\"label\":\"Site\"},{\"label\":\"Blog\"}],"
                + "\"sourceBreakdown\":[\"qr\",{\"label\":\"NFC\"}]}"));
        assertEquals("Site|Direct", ranked.topLinkLabel() + "|" + ranked.topSourceLabel());
    }

    @Test
    public void cookieValueTakesTheFirstNamedCookieOfAnySetCookieHeader() {
        Map<String, List<String>> headers = new java.util.HashMap<>();
        // A null-keyed status line sits among the headers, and the cookie header name is
        // lowercase; the lookup must cope with both.
        headers.put(null, List.of("HTTP/1.1 200 OK"));
        headers.put("set-cookie", List.of("refreshToken=r; Path=/", "accessToken=a1; HttpOnly", "accessToken=a2"));
        JsonHttpClient.JsonResponse response = new JsonHttpClient.JsonResponse("{}", headers, 200);
        // Of two accessToken cookies the first wins, and the attributes after the semicolon are
        // dropped.
        assertEquals("a1", response.cookieValue("accessToken"));
        // A cookie that is absent gives an empty string, not null.
        assertEquals("", response.cookieValue("missing"));
    }
}
