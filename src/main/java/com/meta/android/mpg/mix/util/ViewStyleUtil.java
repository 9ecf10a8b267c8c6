/*
 * Helpers for styled UI: text with a clickable part after a plain prefix, and a solid
 * rounded-rectangle background drawable.
 */
package com.meta.android.mpg.mix.util;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewStyleUtil {
    /**
     * Only content is clickable, since the span runs from index.length() to the end. For example,
     * index "1. " with content "Terms" makes characters 3 to 8 clickable. The TextView needs a
     * link movement method for taps to reach the span, and a null callback makes a tap do nothing.
     */
    public static SpannableStringBuilder buildClickableText(String index, String content, ClickCallback callback) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(index);
        ssb.append(content);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (callback != null) {
                    callback.onClick(view);
                }
            }
        }, index.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public interface ClickCallback {
        void onClick(View view);
    }

    /**
     * radius is in pixels and applies to all four corners. color is an ARGB int.
     */
    public static GradientDrawable createRoundedDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
