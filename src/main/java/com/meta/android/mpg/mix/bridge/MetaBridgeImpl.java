/*
 * Reaches into the hosting app's code through reflection. It finds a host Context by scanning
 * window views for one whose toString carries a marker, loads classes with that Context's
 * ClassLoader, fetches module objects through a registry's get(Class), and invokes their methods.
 * Every entry point goes through getContext, which returns null outside sandbox mode, so calls
 * then report false or null, or a fixed version code. The Context is cached weakly and found again
 * after it is collected. Version data is read lazily from static fields and kept in instance
 * fields.
 */
package com.meta.android.mpg.mix.bridge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.meta.android.mpg.mix.util.Base64Util;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.WindowViewUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射实现的 {@link MetaBridge}
 */
public final class MetaBridgeImpl implements MetaBridge {


    public static final String LOG_TAG = "fGa";

    /**
     * 在窗口 View 的 toString 中查找的标记
     */
    public static final String TARGET_VIEW_MARK = Base64Util.decode("UXVpdEdhbWVGbG9hdFZpZXc=");

    /**
     * The class names are stored encoded and decoded once when this class loads; each names a
     * module interface that is looked up through the registry.
     */
    public static final String HOME_MODULE_CLASS = Base64Util.decode("Y29tLm1ldGEucm91dGVyLmludGVyZmFjZXMuYnVzaW5lc3MuaG9tZS5JSG9tZU1vZHVsZQ==");
    public static final String USER_MODULE_CLASS = Base64Util.decode("Y29tLm1ldGEucm91dGVyLmludGVyZmFjZXMuYnVzaW5lc3MubG9naW4uSUxvZ2luTW9kdWxl");
    public static final String BROADCAST_MODULE_CLASS = Base64Util.decode("Y29tLm1ldGEucm91dGVyLmludGVyZmFjZXMuYnVzaW5lc3MucGxheS5JUGxheU1vZHVsZQ==");

    /**
     * Class holding the static META_VERSION_CODE and META_VERSION_NAME fields that loadMetaVersion
     * reads.
     */
    public static final String VERSION_CONFIG_CLASS = Base64Util.decode("Y29tLm1ldGEuY29uZmlnLkxpYkJ1aWxkQ29uZmln");
    /**
     * Registry class whose static INSTANCE exposes get(Class), used by getModuleInstance.
     */
    public static final String MODULE_REGISTRY_CLASS = Base64Util.decode("Y29tLm1ldGEucm91dGVyLk1vZHVsZXNNZ3I=");

    /**
     * Held weakly so the cache does not keep the Context alive; getContext finds it again once it
     * is cleared.
     */
    public WeakReference<Context> contextRef;

    /**
     * Zero and null mean not yet loaded; the getters call loadMetaVersion while they stay so,
     * which means a failed load is retried on every call.
     */
    public int versionCode;
    public String versionName;

    /**
     * Lazy holder: the instance is created on first access to InstanceHolder, and JVM class
     * initialisation makes that happen once.
     */
    public static class InstanceHolder {
        public static final MetaBridgeImpl instance = new MetaBridgeImpl();

        public static MetaBridgeImpl getInstance() {
            return instance;
        }
    }

    public MetaBridgeImpl() {

    }

    public static String getTag() {
        return LOG_TAG;
    }

    public static MetaBridgeImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public Context getContext() {
        // Outside sandbox mode no lookup happens, and every bridge call that needs the Context
        // returns early.
        if (!MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            return null;
        }
        // Rescans the window views when nothing is cached or the referent was collected; a failed
        // scan caches a reference to null, so the next call scans again.
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(findContext());
        }
        return contextRef.get();
    }

    @Override
    public boolean goHome() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // Any reflection failure is caught and reported as false, including a missing class or
        // method or an exception thrown inside the called method.
        try {
            Class<?> homeModuleCls = loadClass(HOME_MODULE_CLASS);

            Method goHomeMethod = homeModuleCls.getMethod("goHome", Context.class);
            Object homeModule = getModuleInstance(homeModuleCls);
            Logger.debug(LOG_TAG, "goHome", homeModule);
            goHomeMethod.invoke(homeModule, context);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(LOG_TAG, "invokeGoHome Exception", e.toString());
        }
        return false;
    }

    @Override
    public boolean refreshUserInfo() {
        return refreshUserInfo(null);
    }

    @Override
    public boolean refreshUserInfo(UserListener listener) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            // RefreshHandler stands in for a Kotlin Function1 callback, whose invoke receives the
            // refreshed user.
            RefreshHandler handler = new RefreshHandler(listener);

            Class<?> userModuleCls = loadClass(USER_MODULE_CLASS);
            Class<?> function1Cls = loadClass("kotlin.jvm.functions.Function1");
            // The proxy is defined in the Context's ClassLoader, so the Function1 it implements is
            // the same Class that the looked-up method's parameter type refers to.
            Object refreshUserInfoObj = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{function1Cls}, handler);

            Method refreshUserInfoMethod = userModuleCls.getMethod("refreshUserInfo", function1Cls);
            Object userModule = getModuleInstance(userModuleCls);
            refreshUserInfoMethod.invoke(userModule, refreshUserInfoObj);
            Logger.debug(LOG_TAG, "refreshUserInfo invoke");
            // true only means the call returned without throwing; the listener runs whenever the
            // callback is invoked.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(LOG_TAG, "invokeMetaRefreshUserInfo Exception", e.toString());
        }
        return false;
    }

    /**
     * 代理 Function1，invoke 时把第一个参数（宿主的当前用户）交给 listener，并原样返回
     */
    public static class RefreshHandler implements InvocationHandler {
        private final UserListener listener;

        public RefreshHandler(UserListener listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Logger.debug(getTag(), "InvocationHandler invoke", method.getName(), args[0]);
                if ("invoke".equals(method.getName())) {
                    if (listener != null) {
                        listener.onUser(args[0]);
                    }
                    // The argument is returned unchanged so that the callback has a result value.
                    return args[0];
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.debug(getTag(), "InvocationHandler Exception", e.toString());
            }
            return null;
        }
    }

    /**
     * Reads both static fields with a null receiver. If a field lookup fails, nothing is assigned
     * and the method returns false. If getInt succeeds but reading the name then fails,
     * versionCode keeps its new value.
     */
    public boolean loadMetaVersion() {
        try {
            Class<?> configCls = loadClass(VERSION_CONFIG_CLASS);
            Field versionCodeField = configCls.getField("META_VERSION_CODE");
            Field versionNameField = configCls.getField("META_VERSION_NAME");

            versionCode = versionCodeField.getInt(null);
            // String.valueOf turns a null field value into the text "null", so versionName is
            // never null after a successful read.
            versionName = String.valueOf(versionNameField.get(null));
            Logger.debug(LOG_TAG, "versionCode", versionCode, "versionName", versionName);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(LOG_TAG, "invokeMetaConfig Exception", e.toString());
        }
        return false;
    }

    @Override
    public int getVersionCode() {
        if (!MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            // Outside sandbox mode a fixed code is returned without any lookup.
            return 9999999;
        }
        // Zero stands for "not loaded", so a real version code of 0 would trigger a reload on
        // every call.
        if (versionCode == 0) {
            loadMetaVersion();
        }
        return versionCode;
    }

    @Override
    public String getVersionName() {
        if (!MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            return null;
        }
        if (versionName == null) {
            loadMetaVersion();
        }
        return versionName;
    }

    /**
     * Resolves a module by calling get(moduleCls) on the registry's static INSTANCE and returns
     * null without a Context. Reflection exceptions propagate to the caller's catch block.
     */
    public final Object getModuleInstance(Class<?> moduleCls) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        // Loaded from the Context's loader without initialising, as loadClass does.
        Class<?> registryCls = Class.forName(MODULE_REGISTRY_CLASS, false, context.getClassLoader());
        Method invokeMethod = registryCls.getMethod("get", Class.class);
        Field instanceField = registryCls.getField("INSTANCE");

        Object instance = instanceField.get(null);
        return invokeMethod.invoke(instance, moduleCls);
    }

    @Override
    public boolean sendBroadcast(Intent intent) {
        // Same flow as goHome: load the module interface, find its method, fetch the module from
        // the registry, then invoke.
        if (getContext() == null) {
            return false;
        }

        try {
            Class<?> broadcastModuleCls = loadClass(BROADCAST_MODULE_CLASS);

            Method sendBroadcastMethod = broadcastModuleCls.getMethod("sendBroadcast", Intent.class);

            Object broadcastModule = getModuleInstance(broadcastModuleCls);
            Logger.debug(LOG_TAG, "sendBroadcast", broadcastModule);
            sendBroadcastMethod.invoke(broadcastModule, intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(LOG_TAG, "invokeSendBroadcast Exception", e.toString());
        }
        return false;
    }

    /**
     * 找Context
     */
    public final Context findContext() {
        try {
            ArrayList<View> windowViews = WindowViewUtil.getWindowViews();
            if (windowViews == null) {
                Logger.debug(LOG_TAG + "没有拿到的view列表");
                return null;
            }

            Logger.debug(LOG_TAG + "拿到的view列表" + windowViews.size());

            Logger.debug(LOG_TAG, "fetchContext-===>>>", TARGET_VIEW_MARK);

            // Returns the Context of the first direct child of the first marked window view that
            // has children; marked views without children are skipped. Any exception ends the scan
            // with null.
            for (View v : windowViews) {
                if (!v.toString().contains(TARGET_VIEW_MARK)) {
                    continue;
                }
                Logger.debug(LOG_TAG, TARGET_VIEW_MARK, v.toString());
                List<View> childList = collectChildViews(v);
                if (childList.isEmpty()) {
                    continue;
                }
                Context context = childList.get(0).getContext();
                Logger.debug(LOG_TAG, "context", context);
                return context;
            }
        } catch (Throwable e) {
            Logger.debug("fetchContext Exception", e.toString());
        }
        return null;
    }

    /**
     * 用当前 Context 的 ClassLoader 加载类，不做初始化
     */
    public final Class<?> loadClass(String name) throws ClassNotFoundException {
        // initialize=false defers static initialisers until the class is first used. Callers have
        // already checked getContext, so the null return here is a fallback.
        Context context = getContext();
        if (context == null) {
            return null;
        }

        return Class.forName(name, false, context.getClassLoader());
    }

    /**
     * 收集直接子视图
     */
    public final List<View> collectChildViews(View rootView) {
        List<View> childViews = new ArrayList<>();
        // A view that is not a ViewGroup yields an empty list, which findContext treats as no
        // match.
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View rawChildView = viewGroup.getChildAt(index);
                childViews.add(rawChildView);
            }
        }
        return childViews;
    }
}
