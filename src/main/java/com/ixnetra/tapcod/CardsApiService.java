/*
 * Loads the user's cards on a private single-thread executor. One authenticated GET returns a JSON
 * array, each element becomes a CardData, and the list goes to the callback on the worker thread.
 */
package com.ixnetra.tapcod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public final class CardsApiService {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final JsonHttpClient client = new JsonHttpClient();

    public void fetchCards(String token, ApiCallback<List<CardData>> callback) {
        executor.execute(() -> {
            try {
                JSONArray response = client.getArray(ApiEndpoints.cards(), token);
                List<CardData> cards = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    // getJSONObject throws when an element is not an object, so a single bad
                    // element fails the whole call through onError instead of being skipped.
                    cards.add(CardData.fromJson(response.getJSONObject(i)));
                }
                callback.onSuccess(cards);
            } catch (Exception exception) {
                callback.onError(exception.getMessage());
            }
        });
    }
}
