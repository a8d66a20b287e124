/*
 * Loads and creates orders off the calling thread. Each call is queued on this service's single
 * background thread, which runs the HTTP request, turns the JSON into OrderData and reports
 * through the callback on that same thread. With one thread per service instance, its requests run
 * one after another in submission order.
 */
package com.ixnetra.tapcod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApiService {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final JsonHttpClient client = new JsonHttpClient();

    public void fetchUserOrders(String token,
                                ApiCallback<List<OrderData>> callback) {
        executor.execute(() -> {
            try {
                String url = ApiEndpoints.orders();
                JSONArray array = client.getArray(url, token);
                List<OrderData> orders = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    orders.add(OrderData.fromJson(array.getJSONObject(i)));
                }
                callback.onSuccess(orders);
            } catch (Exception error) {
                // Every failure ends here, whether network, HTTP status or JSON parsing, carrying
                // the exception's message, which may be null.
                callback.onError(error.getMessage());
            }
        });
    }

    public void createOrder(String token,
                            String productType,
                            String cardType,
                            String brandingType,
                            String customLogoUrl,
                            ApiCallback<OrderData> callback) {
        executor.execute(() -> {
            try {
                String url = ApiEndpoints.createOrder();
                JSONObject payload = new JSONObject();
                payload.put("productType", productType);
                payload.put("cardType", cardType);
                payload.put("brandingType", brandingType);
                // The logo field is sent only when non-null and non-blank; otherwise the key is
                // left out of the payload.
                if (customLogoUrl != null && !customLogoUrl.isBlank()) {
                    payload.put("customLogoUrl", customLogoUrl);
                }

                JSONObject json = client.post(url, token, payload);
                OrderData order = OrderData.fromJson(
                        json.optJSONObject("order") != null ? json.optJSONObject("order") : json
                );
                callback.onSuccess(order);
            } catch (Exception error) {
                callback.onError(error.getMessage());
            }
        });
    }
}
