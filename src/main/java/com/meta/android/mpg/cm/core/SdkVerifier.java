package com.meta.android.mpg.cm.core;

import com.meta.android.mpg.cm.net.Callback;
import com.meta.android.mpg.cm.net.RequestBuilder;
import com.meta.android.mpg.cm.net.RequestSenderFactory;
import com.meta.android.mpg.cm.net.Response;
import com.meta.android.mpg.cm.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public final class SdkVerifier {

    public static <T> void verifyApp(final String packageName, final String appKey,
                                     final Callback<Response<T>> callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("gamePackage", packageName);
                params.put("appKey", appKey);

                RequestBuilder builder = new RequestBuilder().params(params).post()
                    .url("https://api.sdk-service.example/apiserv/api/intermodal/sdkVerification");

                RequestSenderFactory.create().send(builder, callback);
            }
        });
    }

}
