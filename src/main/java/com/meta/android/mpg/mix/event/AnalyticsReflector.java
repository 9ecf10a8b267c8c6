/*
 * Wraps an analytics library that is reached only through reflection. It loads that library's
 * classes by name through the host Context's class loader and caches the resolved Class, Method
 * and Constructor objects in fields of one lazily created instance. getToggleValue reads a switch
 * value, createEvent builds an event object, and sendEvent pushes an event and a parameter map
 * through a kind, put, send builder chain. sendEvent looks up kind with the Class that createEvent
 * stores in eventClass, so createEvent must run on the same instance before sendEvent.
 */
package com.meta.android.mpg.mix.event;

import android.content.Context;

import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.util.Base64Util;
import com.meta.android.mpg.mix.util.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 埋点统计库的反射封装
 */
public final class AnalyticsReflector {

    public static AnalyticsReflector instance;

    /**
     * Fully qualified class names are kept encoded and decoded once when the class initializes;
     * the decoded strings are what loadClass receives.
     */
    public static final String TOGGLE_CONTROL_CLASS_NAME = Base64Util.decode("Y29tLm1ldGEuYW5hbHl0aWNzLmxpYnJhLlRvZ2dsZUNvbnRyb2w=");
    public static final String EVENT_CLASS_NAME = Base64Util.decode("Y29tLm1ldGEuYW5hbHl0aWNzLkV2ZW50");
    public static final String ANALYTICS_CLASS_NAME = Base64Util.decode("Y29tLm1ldGEuYW5hbHl0aWNzLkFuYWx5dGljcw==");
    public static final String ANALYTICS_BUILDER_CLASS_NAME = Base64Util.decode("Y29tLm1ldGEuYW5hbHl0aWNzLkFuYWx5dGljcyRCdWlsZGVy");
    public Class<?> toggleControlClass;
    public Method toggleGetValueMethod;
    public Constructor eventConstructor;
    public Class<?> eventClass;
    public Class analyticsClass;
    public Class<?> analyticsBuilderClass;
    public Method analyticsKindMethod;
    public Method builderPutMethod;
    public Method builderSendMethod;

    /**
     * Lazily creates the shared instance and checks again under the class lock, so concurrent
     * first callers end up with one object.
     */
    public static AnalyticsReflector getInstance() {
        if (instance == null) {
            synchronized (AnalyticsReflector.class) {
                if (instance == null) {
                    instance = new AnalyticsReflector();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the bridge has no Context yet, so callers must handle a null Class.
     * Passing false to Class.forName loads the class without running its static initializers.
     */
    public final Class<?> loadClass(String className) throws ClassNotFoundException {
        Context context = MetaBridgeProvider.getBridge().getContext();
        if (context == null) {
            return null;
        } else {
            return Class.forName(className, false, context.getClassLoader());
        }
    }


    /**
     * Looks up getValue(String, Object) on first use and reuses it afterwards. If loadClass
     * returned null for lack of a Context, getDeclaredMethod throws NullPointerException, which
     * callers such as FloatingBallToggle catch.
     */
    public <T> Object getToggleValue(String key, T def) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (toggleControlClass == null || toggleGetValueMethod == null) {
            toggleControlClass = loadClass(TOGGLE_CONTROL_CLASS_NAME);
            toggleGetValueMethod = toggleControlClass.getDeclaredMethod("getValue", String.class, Object.class);
            toggleGetValueMethod.setAccessible(true);
        }
        return toggleGetValueMethod.invoke(toggleControlClass, key, def);
    }

    /**
     * Never throws: a missing Context returns null, and any reflection failure prints the stack
     * trace and returns null. A host version code of 3000000 or more selects the two-String
     * constructor. A lower code, for example 2999999, selects the three-argument constructor with
     * false as the flag. The constructor is looked up again on every call.
     */
    @SuppressWarnings("unchecked")
    public Object createEvent(String name, String id) {
        Object evt = null;
        try {
            if (eventClass == null) {
                eventClass = loadClass(EVENT_CLASS_NAME);
            }
            if (eventClass == null) {
                return null;
            }
            if (MetaBridgeProvider.getBridge().getVersionCode() >= 3000000) {
                eventConstructor = eventClass.getDeclaredConstructor(String.class, String.class);
                evt = eventConstructor.newInstance(name, id);
            } else {
                eventConstructor = eventClass.getDeclaredConstructor(String.class, String.class, boolean.class);
                evt = eventConstructor.newInstance(name, id, Boolean.FALSE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return evt;
    }

    /**
     * Unlike createEvent, reflection failures propagate to the caller. SandboxEventSender and
     * EventCache use that exception to decide whether an event stays cached. The three builder
     * methods are looked up and made accessible on every call, even though the classes themselves
     * are cached.
     */
    public void sendEvent(Object evt, Map<String, Object> data) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (analyticsClass == null || analyticsBuilderClass == null) {
            analyticsClass = loadClass(ANALYTICS_CLASS_NAME);
            analyticsBuilderClass = loadClass(ANALYTICS_BUILDER_CLASS_NAME);
        }
        if (analyticsClass == null || analyticsBuilderClass == null) {
            return;
        }
        builderPutMethod = analyticsBuilderClass.getDeclaredMethod("put", Map.class);
        builderSendMethod = analyticsBuilderClass.getDeclaredMethod("send");
        analyticsKindMethod = analyticsClass.getDeclaredMethod("kind", eventClass);
        Method.setAccessible(new AccessibleObject[]{builderPutMethod, builderSendMethod, analyticsKindMethod}, true);
        Logger.debug(String.format("init reflect api, Event=%s, Analytics=%s, ToggleControl=%s", eventClass, analyticsClass, toggleControlClass));
        // kind is invoked with a null receiver and the event to obtain a builder. send is then
        // called on whatever put returned, so put must hand back the builder.
        Object builder = analyticsKindMethod.invoke(null, evt);
        Object builderWithData = builderPutMethod.invoke(builder, data);
        builderSendMethod.invoke(builderWithData);
    }
}
