/*
 * Supplies headers for HeaderManager to merge; a null return is skipped.
 */
package com.meta.android.mpg.mix.http;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders();
}
