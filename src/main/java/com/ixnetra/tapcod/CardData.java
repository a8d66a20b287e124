/*
 * Immutable description of one card from the cards list, parsed leniently from JSON.
 */
package com.ixnetra.tapcod;

import org.json.JSONObject;

public final class CardData {

    public final String cardId;
    public final String cardType;
    public final String shareMethod;
    public final String cardLabel;
    public final String status;

    public CardData(String cardId, String cardType, String shareMethod, String cardLabel, String status) {
        this.cardId = cardId;
        this.cardType = cardType;
        this.shareMethod = shareMethod;
        this.cardLabel = cardLabel;
        this.status = status;
    }

    /**
     * Accepts either cardId or card_id. An absent type, share method, label or status becomes
     * QR_CARD, qr, a fixed label or active, respectively.
     */
    public static CardData fromJson(JSONObject json) {
        return new CardData(
                json.optString("cardId", json.optString("card_id")),
                json.optString("cardType", "QR_CARD"),
                json.optString("shareMethod", "qr"),
                json.optString("cardLabel", "TapCod profile"),
                json.optString("status", "active")
        );
    }
}
