/*
 * Holds one order as immutable strings built from a JSON object whose keys may use camelCase or
 * snake_case. Each field tries its preferred key, then the alternates, and ends in a default;
 * amount keeps whatever JSON value is present as text.
 */
package com.ixnetra.tapcod;

import org.json.JSONObject;

public final class OrderData {
    public final String orderId;
    public final String productType;
    public final String cardType;
    public final String brandingType;
    public final String status;
    public final String fulfillmentStatus;
    public final String createdAt;
    public final String amount;

    public OrderData(
            String orderId,
            String productType,
            String cardType,
            String brandingType,
            String status,
            String fulfillmentStatus,
            String createdAt,
            String amount
    ) {
        this.orderId = orderId;
        this.productType = productType;
        this.cardType = cardType;
        this.brandingType = brandingType;
        this.status = status;
        this.fulfillmentStatus = fulfillmentStatus;
        this.createdAt = createdAt;
        this.amount = amount;
    }

    /**
     * Missing keys give "" from optString, except branding, which defaults to "tapcod", and
     * fulfillmentStatus, which falls back to status and then "pending". Amount goes through
     * String.valueOf, so an absent key becomes the text "null" and a number 799.0 becomes "799.0".
     */
    public static OrderData fromJson(JSONObject object) {
        return new OrderData(
                object.optString("razorpayOrderId", object.optString("order_id", object.optString("_id"))),
                object.optString("productType"),
                object.optString("cardType", object.optString("card_type")),
                object.optString("brandingType", object.optString("branding_type", "tapcod")),
                object.optString("status"),
                object.optString("fulfillmentStatus", object.optString("status", "pending")),
                object.optString("createdAt", object.optString("created_at")),
                String.valueOf(object.opt("amount"))
        );
    }
}
