/*
 * Exposes native features to JavaScript in a WebView, with most replies built as a JSON string
 * holding code, msg and data. JavaScript can call the annotated methods directly, or pass a JSON
 * request to exec, which looks the method name up in methodCache and calls it through reflection.
 * Requests that name an asyncCallback run on the worker executor, and the result is handed to the
 * callback executor to call back into the page. The methodCache is filled from this class's own
 * annotated methods when the object is built, and again if it is found empty.
 */
package com.meta.android.mpg.mix.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.internal.feature.realname.RealNameActivity;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.analytics.EventBuilder;
import com.meta.android.mpg.mix.analytics.EventFactory;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.header.CommonHeaders;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.executor.ExecutorManager;
import com.meta.android.mpg.mix.util.JsonUtil;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.PrefsUtil;
import com.meta.android.mpg.mix.util.EmptyStrings;
import com.meta.android.mpg.mix.util.ThreadUtils;
import com.meta.android.mpg.mix.webview.WebViewHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsBridge {
    public WebView webView;
    public ExecutorManager executors;
    /**
     * Keyed by method name alone, so if two annotated methods shared a name, the later one from
     * getDeclaredMethods would replace the earlier.
     */
    public Map<String, Method> methodCache = new HashMap<>();

    public JsBridge(WebView webView) {
        this.webView = webView;
        executors = ExecutorManager.getInstance();
        cacheMethods();
    }


    @JavascriptInterface
    public String closeActivity() {
        return emptySuccessResponse();
    }

    @JavascriptInterface
    public String closeFloatBallMenu() {
        EventBus.getInstance().post(1002);
        return emptySuccessResponse();
    }

    @JavascriptInterface
    public void copyTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 执行相应的方法
     *
     * @return 同步返回方法结果，或返回 302 后异步回调结果
     */
    @JavascriptInterface
    public String exec(String methodJson) {
        Logger.debug("MetaXJsInterface", methodJson);
        int code;
        String msg;
        // An empty request is rejected with 501 before any JSON parsing is tried.
        if (EmptyStrings.isEmpty(methodJson)) {
            code = 501;
            msg = "current parameter is empty";
        } else {
            final JsRequest request = JsonUtil.fromJson(methodJson, JsRequest.class);
            // With no asyncCallback, the named method runs on the calling thread and its own
            // result string is returned directly.
            if (EmptyStrings.isEmpty(request.callback)) {
                return invokeMethod(request);
            } else {
                // With a callback, the work moves to the worker executor and the page gets 302
                // "async" at once. For {"method":"getUserUUID","asyncCallback":"cb"}, the UUID
                // response is later passed to the JS function cb.
                executors.getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        final String result = invokeMethod(request);
                        executors.getCallbackExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                WebViewHelper.callJsCallback(webView, request.callback, result);
                            }
                        });
                    }
                });
                code = 302;
                msg = "async";
            }
        }
        return buildResponse(code, msg, null);
    }

    @JavascriptInterface
    public String getAppChannel() {
        return successResponse("intermodal");
    }

    @JavascriptInterface
    public String getAppVersionCode() {
        int code = MetaBridgeProvider.getBridge().getVersionCode();
        // Clamps the reported code to at least 3000000, so 2050000 becomes 3000000 while 3100000
        // passes through unchanged.
        if (code < 3000000) {
            code = 3000000;
        }
        return successResponse(code);
    }

    @JavascriptInterface
    public String getAppVersionName() {
        return successResponse(MetaBridgeProvider.getBridge().getVersionName());
    }

    @JavascriptInterface
    public String getBaseParams() {
        // The headers are serialized to a string, so data holds JSON text rather than a nested
        // object.
        JSONObject obj = new JSONObject(CommonHeaders.getHeaders());
        return successResponse(obj.toString());
    }

    @JavascriptInterface
    public String getCacheValue(String key) {
        // Returns the raw stored value rather than a code/msg/data response, with a missing key
        // giving "".
        return PrefsUtil.getString(AppContextHolder.getContext(), key, "");
    }

    @JavascriptInterface
    public String getUserInfo() {
        return successResponse(JsonUtil.toJson(SessionManager.getInstance().getUserInfo().toUserInfo()));
    }

    @JavascriptInterface
    public String getUserUUID() {
        return successResponse(SessionManager.getInstance().getUserInfo().uuid);
    }


    /**
     * 调用方法
     */
    public final String invokeMethod(JsRequest request) {
        String method = request.method;
        // A missing param array becomes empty so that zero-argument methods can still be invoked.
        Object[] params = request.params == null ? new Object[0] : request.params;

        if (EmptyStrings.isEmpty(method)) {
            return errorResult();
        }
        // Refills the cache if it was cleared after construction.
        if (methodCache.isEmpty()) {
            cacheMethods();
        }
        try {
            Method m = methodCache.get(method);
            if (null != m) {
                // If the argument count or types do not match, invoke throws, which is logged and
                // answered with 502. Void methods such as saveValue yield null here. Because exec
                // is also annotated, it can be reached by name too.
                return (String) m.invoke(this, params);
            }
        } catch (Exception e) {
            Logger.error("MetaXJsInterface", "反射出错了.....", e);
        }
        return errorResult();
    }

    /**
     * 获取 类中所有的方法
     */
    public final void cacheMethods() {
        // getDeclaredMethods covers only this class, so inherited methods are never exposed, and
        // unannotated ones such as invokeMethod are skipped.
        Method[] methods = JsBridge.class.getDeclaredMethods();
        for (Method m : methods) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                methodCache.put(m.getName(), m);
            }
        }
    }

    /**
     * 默认错误
     */
    public String errorResult() {
        return buildResponse(502, "error", null);
    }

    public <T> String buildResponse(int code, String msg, T data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            // Android's JSONObject drops a key whose value is null, so emptySuccessResponse
            // produces {"code":200,"msg":"success"} with no data field.
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = json.toString();
        Logger.info("MetaXJsInterface", "result=" + result);
        return result;
    }

    public <T> String successResponse(T data) {
        return buildResponse(200, "success", data);
    }

    public String emptySuccessResponse() {
        return successResponse(null);
    }

    @JavascriptInterface
    public void saveValue(String key, String value) {
        PrefsUtil.putString(AppContextHolder.getContext(), key, value);
    }

    @JavascriptInterface
    public void sendStatsEvent(Map<String, String> map) {
        // Maps without a "kind" entry send nothing.
        if (null == map || !map.containsKey("kind")) {
            return;
        }
        // Removing "kind" both picks the event type and keeps it from being copied again as a
        // parameter. For example, {"kind":"k","a":"1"} creates an event for "k" with the single
        // parameter a=1.
        EventBuilder builder = EventFactory.create(map.remove("kind"));
        if (!map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.putParam(entry.getKey(), entry.getValue());
            }
        }
        builder.send();
    }

    @JavascriptInterface
    public String setNativeTitleShow(boolean show) {
        // The flag is ignored, and the call always reports success.
        return successResponse(null);
    }

    @JavascriptInterface
    public String showRealNameAuthDialog() {
        // Success is returned as soon as the activity is launched, before the user finishes; the
        // outcome reaches the page only through event 1001.
        RealNameActivity.launchWithFrom(ActivityCallbackRegistry.getInstance().getCurrentActivity(), RealNameAuthFrom.FROM_BOX_SKIN.getFrom(), new RealNameAuthenticationCallback() {
            @Override
            public void realNameAuthenticationResult(RealNameResult result) {
                if (result.isSuccess()) {
                    // 页面的 realNameAuthCallBack 由网页 Fragment 收到 1001 后调用
                    EventBus.getInstance().post(1001);

                }
            }
        });
        return successResponse(null);
    }

    @JavascriptInterface
    public void toast(final String message) {
        // Methods marked with JavascriptInterface are called on a WebView background thread, so
        // the toast is posted to the main handler.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gson fills these fields from the JSON keys "param", "method" and "asyncCallback", and any
     * key left out of the request stays null.
     */
    public static class JsRequest {
        @SerializedName("param")
        public Object[] params;
        @SerializedName("method")
        public String method;
        @SerializedName("asyncCallback")
        public String callback;
    }
}
