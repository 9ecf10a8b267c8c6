package com.meta.android.mpg.mix.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meta.android.mpg.mix.base.PageView;
import com.meta.android.mpg.mix.base.Presenter;
import com.meta.android.mpg.mix.lifecycle.LifecycleDispatcher;

/**
 * 带 Presenter 的窗口式对话框（如 BaseFragment 之于 Fragment）：创建时建立 Presenter 并分发 onCreate，
 * 视图就绪后调用 initPage，关闭时调用 onDialogDismissed
 */
public abstract class PresenterDialogFragment<T extends Presenter> extends WindowDialogFragment implements PageView {
    public T presenter;
    public LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();

    public abstract T createPresenter();

    /**
     * 获取当前页面名称，用于页面计时
     */
    public abstract String getPageName();

    /**
     * 视图创建后初始化页面
     */
    public abstract void initPage();

    /**
     * 出入场动画，-1 为无动画
     */
    public int getWindowAnimations() {
        return -1;
    }

    public void onDialogDismissed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        lifecycleDispatcher.addListener(presenter);
        lifecycleDispatcher.dispatchCreate();
    }

    @Override
    public void onDestroy() {
        lifecycleDispatcher.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDialogDismissed();
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return Math.max(getWindowAnimations(), 0);
    }

    @Override
    public String getDialogName() {
        return getPageName();
    }

    @Override
    public void onViewReady() {
        initPage();
    }

    @Override
    public void onFirstViewCreated() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onEvent(String eventName) {
    }

    @Override
    public void onHide() {
    }
}
