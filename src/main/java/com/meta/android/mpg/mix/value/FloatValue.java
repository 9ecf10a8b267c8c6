/*
 * Immutable float holder tagged with Marker, defaulting to zero.
 */
package com.meta.android.mpg.mix.value;

public class FloatValue implements Marker {
    public final float value;

    public FloatValue() {
        this(0);
    }

    public FloatValue(float f) {
        this.value = f;
    }
}
