/*
 * Serializable list entry holding either a payload or a header flag with text; subclasses supply
 * the item type.
 */
package com.meta.android.mpg.mix.list;

import java.io.Serializable;

public abstract class ListItem<T> implements Serializable {
    public boolean isHeader = false;
    public String header = null;
    public T t;

    public ListItem(T obj) {
        this.t = obj;
    }

    public ListItem(boolean isHeader, String text) {
        this.isHeader = isHeader;
        this.header = text;
    }

    public abstract int getItemType();
}
