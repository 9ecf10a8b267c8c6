/*
 * Reads the floating-ball switch from the reflected toggle store with true as the supplied
 * default. It returns false when any lookup, invocation, cast or unboxing of a null result throws.
 */
package com.meta.android.mpg.mix.event;

/**
 * 悬浮球开关
 */
public class FloatingBallToggle {

    public static boolean isFloatingBallEnabled() {
        try {
            return (Boolean) AnalyticsReflector.getInstance().getToggleValue("key_intermodal_sdk_floating_ball_toggle", Boolean.TRUE);
        } catch (Exception e) {
            return false;
        }
    }
}
