package com.talnora.core.callback;

/**
 * Answer of an EfunHttpRequest, given on the main thread.
 */
public interface EfunHttpRequestCallback<T> {

    void onCancelled();

    /**
     * result is never null: a null parse goes to onFailed instead.
     */
    void onSuccess(T result);

    void onFailed(String errorMsg);
}
