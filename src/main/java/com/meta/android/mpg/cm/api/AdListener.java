package com.meta.android.mpg.cm.api;

public interface AdListener {

    void onShow();

    void onShowFail(int code, String message);

    void onClose();

    void onClick();

    /**
     * 激励视频广告监听器
     */
    interface VideoAdListener extends AdListener {

        void onReward();

        void onClickSkip();

        void onCloseWithReward(Boolean isComplete);
    }
}
