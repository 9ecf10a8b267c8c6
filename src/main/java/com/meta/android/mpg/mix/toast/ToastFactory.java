package com.meta.android.mpg.mix.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastFactory {

    /**
     * duration：0 短，1 长
     */
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
