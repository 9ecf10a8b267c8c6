/*
 * Callback that receives a non-null Toast through onToast.
 */
package com.meta.android.mpg.mix.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface ToastCallback {
    void onToast(@NonNull Toast toast);
}
