/*
 * Implemented by BaseDialogView; MpgDialogActivity calls bindViews after setting its layout.
 */
package com.meta.android.mpg.account.internal.feature.dialog;

public interface DialogViewBinder {
    void bindViews();
}
