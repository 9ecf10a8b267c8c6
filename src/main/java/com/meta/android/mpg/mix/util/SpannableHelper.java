/*
 * Builds styled text by appending segments to one SpannableStringBuilder and coloring the segment
 * appended last. Builder records the start and length of each appended piece, and setColor or
 * setColorHex puts a foreground color span over that range. build returns the same underlying
 * builder through a SpannableHelper wrapper.
 */
package com.meta.android.mpg.mix.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * SSB文本拼接助手
 */

public class SpannableHelper {


    public static final class Builder {

        /**
         * Offset and length of the most recent appendText. setColor uses them, so call appendText
         * before coloring; until then the range is 0 to 0.
         */
        public int length, start;
        public SpannableStringBuilder builder;

        public Builder() {
            builder = new SpannableStringBuilder();
        }

        public static SpannableStringBuilder extractBuilder(Builder textBuilder) {
            return textBuilder.builder;
        }

        /**
         * Rejects null or empty text with a NullPointerException. After appending, start is the
         * previous length: appending "ab" to "xyz" gives start 3 and length 2.
         */
        public Builder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text))
                throw new NullPointerException("SpannableHelper.Builder#text(CharSequence text) params can not be empty!");
            start = builder.length();
            length = text.length();
            builder.append(text);
            return this;
        }

        public Builder setColorHex(String colorHex) {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // on a string it cannot parse.
            int color = Color.parseColor(colorHex);
            return setColor(color);
        }

        public Builder setColor(int color) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge of the
            // range is not colored.
            builder.setSpan(span, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }


        public Spannable build() {
            // Returns the same builder object, so later appends on this Builder still change the
            // returned text.
            return SpannableHelper.extractBuilder(new SpannableHelper(this));
        }
    }

    public SpannableStringBuilder builder;

    public SpannableHelper(Builder textBuilder) {
        this.builder = Builder.extractBuilder(textBuilder);
    }

    public static SpannableStringBuilder extractBuilder(SpannableHelper textHelper) {
        return textHelper.getBuilder();
    }

    public final SpannableStringBuilder getBuilder() {
        return builder;
    }
}
