/*
 * Receives an API service's result or error message, and is called from that service's worker
 * thread.
 */
package com.ixnetra.tapcod;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onError(String message);
}
