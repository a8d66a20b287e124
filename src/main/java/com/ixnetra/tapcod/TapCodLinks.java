/*
 * Holds the fixed web addresses the app opens, and builds a public profile address by appending a
 * card id to the profile path.
 */
package com.ixnetra.tapcod;

public final class TapCodLinks {
    public static final String LANDING = "https://app.nfcprofile.example/";
    public static final String AUTH = "https://app.nfcprofile.example/auth.html";
    public static final String BUY = "https://app.nfcprofile.example/auth.html?intent=buy&product=NFC_CARD";
    public static final String WORKSPACE = "https://app.nfcprofile.example/app.html";

    private TapCodLinks() {
    }

    /**
     * cardId is appended as given, with no encoding.
     */
    public static String publicProfile(String cardId) {
        return "https://app.nfcprofile.example/p/" + cardId;
    }
}
