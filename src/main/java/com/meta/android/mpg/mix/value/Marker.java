package com.meta.android.mpg.mix.value;

/**
 * Marker interface.
 */
public interface Marker {
}
