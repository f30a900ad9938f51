/*
 * Builds one POST request and runs it on a new thread. The body goes to the preferred base URL
 * plus path and, if that throws and a spare base URL is set, once more to the spare. The answer is
 * returned raw for String or parsed by Gson otherwise, and any send error, parse error or null
 * parse becomes onFailed with the exception's message. The outcome is posted to the main looper of
 * the builder's context, or the process main looper, and nothing is posted when no callback is
 * set.
 */
package com.talnora.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.lang.reflect.Type;

/**
 * An HTTP request run on its own thread: the preferred base URL first, the spare one when that
 * fails. The answer is parsed with Gson into the callback's type (String gives the raw body)
 * and handed to the callback on the main thread.
 */
public class EfunHttpRequest {

    public enum RequestType {
        post
    }

    private final Builder builder;

    private EfunHttpRequest(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        new Thread() {
            @Override
            public void run() {
                Object result;
                try {
                    String body = request();
                    // Gson gives null for an empty body, so an empty answer becomes the failure
                    // below instead of onSuccess(null).
                    result = builder.type == String.class ? body : new Gson().fromJson(body, builder.type);
                    if (result == null) {
                        throw new IllegalStateException("empty answer");
                    }
                } catch (Exception e) {
                    EfunLogUtil.logW("request " + builder.path + " failed: " + e);
                    // String.valueOf keeps the error non-null even for an exception without a
                    // message, which answer relies on to choose onFailed.
                    answer(null, String.valueOf(e.getMessage()));
                    return;
                }
                answer(result, null);
            }
        }.start();
    }

    private String request() throws Exception {
        // Only the content type follows postJson; the body bytes are sent unchanged either way.
        String contentType = builder.postJson ? "application/json; charset=UTF-8"
                : "application/x-www-form-urlencoded; charset=UTF-8";
        try {
            return HttpRequest.send(EfunStringUtil.checkUrl(builder.preferredUrl) + builder.path, builder.postBody, contentType);
        } catch (Exception e) {
            // With no spare URL the first failure is final.
            if (TextUtils.isEmpty(builder.spareUrl)) {
                throw e;
            }
            EfunLogUtil.logW("preferred url failed, trying spare: " + e);
            // An exception from the spare is not caught here, so it reaches execute and becomes
            // onFailed.
            return HttpRequest.send(EfunStringUtil.checkUrl(builder.spareUrl) + builder.path, builder.postBody, contentType);
        }
    }

    @SuppressWarnings("unchecked")
    private void answer(final Object result, final String error) {
        if (builder.callback == null) {
            return;
        }
        // Callbacks run on this looper, so they may touch the UI directly.
        Looper looper = builder.context != null ? builder.context.getMainLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                // The cast only drops the type parameter; result was parsed into the type given
                // together with this callback.
                EfunHttpRequestCallback<Object> callback = (EfunHttpRequestCallback<Object>) builder.callback;
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(error);
                }
            }
        });
    }

    public static class Builder {
        /**
         * Defaults are an empty body, an empty path and String as answer type, so a request
         * without callback(...) still sends but its answer is dropped.
         */
        private byte[] postBody = new byte[0];
        private String preferredUrl;
        private String spareUrl;
        private String path = "";
        private Context context;
        private Type type = String.class;
        private EfunHttpRequestCallback<?> callback;
        private RequestType requestType = RequestType.post;
        private boolean postJson;
        private boolean encrypt;

        public Builder postBody(byte[] postBody) {
            this.postBody = postBody;
            return this;
        }

        /**
         * Base URLs (a "/" is added where missing) and the path joined to them.
         */
        public Builder url(String preferredUrl, String spareUrl, String path) {
            this.preferredUrl = preferredUrl;
            this.spareUrl = spareUrl;
            // A null path becomes "", so the request goes to the base URL alone, with a "/"
            // appended if it lacks one.
            this.path = path == null ? "" : path;
            return this;
        }

        /**
         * Its main looper gets the callbacks.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public <T> Builder callback(Class<T> cls, EfunHttpRequestCallback<T> callback) {
            // Class answer types go through the Type overload, so both forms fill the same fields.
            return callback((Type) cls, callback);
        }

        /**
         * For generic answer types (a Gson TypeToken's getType()).
         */
        public <T> Builder callback(Type type, EfunHttpRequestCallback<T> callback) {
            this.type = type;
            this.callback = callback;
            return this;
        }

        public Builder requestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * Sends the body as application/json instead of a form.
         */
        public Builder postJson(boolean postJson) {
            this.postJson = postJson;
            return this;
        }

        /**
         * Callers pass false: bodies go out as given.
         */
        public Builder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public EfunHttpRequest build() {
            return new EfunHttpRequest(this);
        }
    }
}
