/*
 * Sends GET, form POST and JSON POST requests through one shared transport, with headers taken
 * from HeaderManager and then overridden by any per-call headers. init must run before any
 * request, because the transport field is only set there. A transport failure reports its HTTP
 * status code, or 555 when no response is attached, straight to the callback. A received response
 * goes to the worker executor, where ResponseTask parses the body; the parsed value or the error
 * is then posted to the callback executor.
 */
package com.meta.android.mpg.mix.http;

import android.content.Context;
import android.text.TextUtils;

import com.meta.android.mpg.mix.executor.ExecutorManager;
import com.meta.android.mpg.mix.net.HttpCallback;
import com.meta.android.mpg.mix.net.HttpClient;
import com.meta.android.mpg.mix.net.HttpClientFactory;
import com.meta.android.mpg.mix.net.HttpException;
import com.meta.android.mpg.mix.net.HttpResponse;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static ApiClient instance;

    public Context context;

    /**
     * Built only on the first init call; later init calls replace the context but keep this
     * transport.
     */
    public HttpClient transport;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Throws IllegalArgumentException when context is null, so the transport is never built
     * without one.
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("call init method to init context");
        }
        this.context = context;
        if (transport == null) {
            transport = HttpClientFactory.create(context);
        }
    }


    public <T> void postForm(final String url, final Map<String, Object> params, final ResponseCallback<T> callback) {

        // Passes null custom headers, which the null check below treats like an empty map.
        postFormWithHeaders(url, null, params, callback);
    }

    public <T> void postFormWithHeaders(final String url, final Map<String, String> customHeaders, final Map<String, Object> params, final ResponseCallback<T> callback) {

        // HeaderManager builds a new map on each call, so adding to it here does not change shared
        // state, and a custom header replaces a provider header of the same name.
        Map<String, String> headers = HeaderManager.getInstance().getHeaders();
        if (customHeaders != null && !customHeaders.isEmpty()) {
            headers.putAll(customHeaders);
        }
        // Put last, so this value replaces any Content-Type given by a provider or by the caller.
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                // An HttpException whose response has status 404 gives onFailure(404, message);
                // any other exception, or one with no response, gives 555. This call runs on the
                // transport's callback thread, not the callback executor.
                int code = 555;  //errno
                if (e instanceof HttpException) {
                    HttpResponse response = ((HttpException) e).getHttpResponse();
                    if (response != null) {
                        code = response.getStatusCode();
                    }
                }
                if (callback != null) {
                    callback.onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (callback != null) {
                    // Parsing is moved off the transport thread; with a null callback the response
                    // is dropped without being read.
                    ExecutorManager.getInstance().getWorkerExecutor().execute(new ResponseTask(response, callback));
                }
            }
        };
        transport.request(url, "POST", headers, new FormBody(params), httpCallback);
    }

    public <T> void getWithHeaders(final String url, final Map<String, String> customHeaders, final Map<String, Object> params, final ResponseCallback<T> callback) {

        Map<String, String> headers = HeaderManager.getInstance().getHeaders();
        if (customHeaders != null && !customHeaders.isEmpty()) {
            headers.putAll(customHeaders);
        }
        String realUrl = params == null || params.isEmpty()? url : UrlBuilder.buildUrl(url, params);
        final HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                int code = 555;  //errno
                if (e instanceof HttpException) {
                    HttpResponse response = ((HttpException) e).getHttpResponse();
                    if (response != null) {
                        code = response.getStatusCode();
                    }
                }
                if (callback != null) {
                    callback.onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (callback != null) {
                    ExecutorManager.getInstance().getWorkerExecutor().execute(new ResponseTask(response, callback));
                }
            }
        };
        // A GET carries no body, so null is passed.
        transport.request(realUrl, "GET", headers, null, httpCallback);
    }

    public <T> void postJson(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        // An empty map adds no headers, so only provider headers are sent.
        postJsonWithHeaders(url, new HashMap<String, String>(), params, callback);
    }

    public <T> void postJsonWithHeaders(final String url, final Map<String, String> customHeaders, final Map<String, Object> params, final ResponseCallback<T> callback) {
        Map<String, String> headers = HeaderManager.getInstance().getHeaders();
        if (customHeaders != null && !customHeaders.isEmpty()) {
            headers.putAll(customHeaders);
        }
        final HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                int code = 555;  //errno
                if (e instanceof HttpException) {
                    HttpResponse response = ((HttpException) e).getHttpResponse();
                    if (response != null) {
                        code = response.getStatusCode();
                    }
                }
                if (callback != null) {
                    callback.onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (callback != null) {
                    ExecutorManager.getInstance().getWorkerExecutor().execute(new ResponseTask(response, callback));
                }
            }
        };
        // The headers here come only from providers and custom headers; this method adds no
        // Content-Type itself.
        transport.request(url, "POST", headers, new JsonBody(params), httpCallback);
    }


    /**
     * Inner class so that deliverError can be given the enclosing ApiClient; each instance runs
     * once on the worker executor.
     */
    public class ResponseTask<T> implements Runnable {
        public HttpResponse response;
        public ResponseCallback<T> callback;

        public ResponseTask(HttpResponse response, ResponseCallback<T> callback) {
            this.response = response;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A null response or an empty body both end as error 566 without calling parse.
            String data = this.response == null ? null : this.response.getBody();

            if (TextUtils.isEmpty(data)) {
                deliverError(ApiClient.this, this.callback, 566, "Http response is empty.");
                return;
            }

            try {
                // parse runs on the worker thread; only onSuccess is posted to the callback
                // executor, and it gets the parsed value even when that value is null.
                final T parsed = this.callback.parse(data);
                ExecutorManager.getInstance().getCallbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(parsed);
                    }
                });
            } catch (Exception e) {
                // An ApiException thrown by parse passes on its own code and message; any other
                // exception becomes 477 "parse json error".
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    deliverError(ApiClient.this, this.callback, apiException.getCode(), apiException.getMessage());
                    return;
                }

                deliverError(ApiClient.this, this.callback, 477, "parse json error");
                return;
            }
        }
    }

    /**
     * Static entry point that lets ResponseTask reach dispatchError on a given client.
     */
    public static void deliverError(ApiClient client, ResponseCallback<?> callback, int errorCode, String errorMessage) {
        client.dispatchError(callback, errorCode, errorMessage);
    }

    /**
     * Does nothing for a null callback; otherwise onFailure runs on the callback executor, the
     * same thread used for onSuccess.
     */
    public final void dispatchError(final ResponseCallback<?> callback, final int errorCode, final String errorMessage) {
        if (callback != null) {
            ExecutorManager.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorCode, errorMessage);
                }
            });
        }
    }

    public <T> void get(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        // An empty header map means only provider headers are sent.
        getWithHeaders(url, new HashMap<String, String>(), params, callback);
    }
}
