/*
 * Receives raw API results: the success body, or the failure code, text and cause.
 */
package vn.prireza.conversation.network;

public interface APIListener {
    void onSuccess(String response);
    void onFailure(int code, String response, Throwable t);
}
