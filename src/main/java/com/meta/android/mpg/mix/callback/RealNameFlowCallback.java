package com.meta.android.mpg.mix.callback;

import android.app.Activity;

/**
 * 实名弹窗与实名流程的结果监听
 */
public abstract class RealNameFlowCallback {

    /**
     * 弹窗所在的 Activity，确认后由监听者关闭
     */
    public Activity dialogActivity;

    /**
     * 点击弹窗确认：只记下弹窗所在的 Activity，实名信息修改完成后再回调 onConfirm()
     */
    public void onConfirm(Activity activity) {
        this.dialogActivity = activity;
    }

    /**
     * 实名信息已更新
     */
    public void onRealNameUpdated() {
        onConfirm();
    }

    public abstract void onConfirm();

    public void onCancel() {
    }
}
