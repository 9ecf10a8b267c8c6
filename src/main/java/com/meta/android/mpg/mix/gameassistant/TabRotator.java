/*
 * Hands out a rotating default tab index whose counter is shared across the whole process.
 */
package com.meta.android.mpg.mix.gameassistant;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.network.MenuItem;

import java.util.List;

public class TabRotator {

    public static int counter = -1;

    public static int nextIndex() {
        List<MenuItem> items = GameConfigManager.getInstance().getConfig().menuList;
        int length = items == null ? 0 : items.size();
        counter++;
        // Starting from -1, three items give 0, 1, 2, 0 over four calls; no items give 0.
        return  length == 0 ? 0 : counter % length;
    }
}
