/*
 * Base for dialogs used as positioned windows: subclasses supply layout, theme, size, gravity, dim
 * and animation through overridable getters that are read at fixed lifecycle points. onCreate
 * applies the theme; onViewCreated sets gravity, dim, animation, cancel behaviour and immersive
 * flags, then calls the subclass hooks; onResume sizes the window and starts the page timer that
 * onPause finishes. show first removes any fragment under the same tag, and dismiss always allows
 * state loss.
 */
package com.meta.android.mpg.mix.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.analytics.PageTimer;
import com.meta.android.mpg.mix.util.OrientationHelper;

/**
 * 将 {@link android.app.DialogFragment} 作为 {@link Window} 来使用的抽象组件
 *
 * 1. 主题样式由 {@link WindowDialogFragment#getThemeStyle()} 确定
 * 2. show 前会先移除同 tag 的旧 Fragment，并使用 commitAllowingStateLoss 提交
 */

public abstract class WindowDialogFragment extends DialogFragment {

    /**
     * Per-instance flag that limits onFirstViewCreated to one call even when the view is
     * recreated, while onViewReady runs on every creation.
     */
    public boolean initialized = false;

    /**
     * 获取对话框的高度
     */
    public abstract int getHeight();

    /**
     * 获取对话框宽度与屏幕宽度的比例，不大于 0 时不生效，默认 0
     */
    public float getWidthRatio() {
        return 0f;
    }

    /**
     * 弹框到屏幕边界水平间距
     */
    public int getHorizontalMargin() {
        return  0;
    }

    /**
     * 获取对话框宽度
     *
     * @return 对话框宽度
     */
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 获取 Dialog 出入场动画
     *
     * @return 动画样式
     */
    public int getAnimationStyle() {
        return ResUtils.getStyleId(getActivity(), "MpgTranslateLeftAnimationStyle");
    }

    /**
     * 获取对话框主题样式
     */
    public abstract int getThemeStyle();

    /**
     * 窗口的对齐方式，默认为左上
     */
    public int getGravity() {
        return Gravity.LEFT | Gravity.TOP;
    }

    /**
     * 获取对话框的布局文件
     */
    public abstract int getLayoutId();

    /**
     * 获取遮罩层透明度，默认为 0.7f
     */
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeStyle());
    }

    public boolean isImmersive() {
        return false;
    }

    /**
     * Always dismisses allowing state loss, so dismissing after the activity has saved its state
     * does not throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public boolean isDismissible() {
        return true;
    }

    public boolean isCanceledOnOutsideTouch() {
        return true;
    }

    public abstract void onViewReady();

    public abstract void onFirstViewCreated();

    public abstract String getDialogName();

    /**
     * 获取是否需要透明背景
     */
    public boolean isTransparentBackground() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout params are dropped; the window size
        // set in onResume decides the dialog size.
        return inflater.inflate(getLayoutId(), null);
    }

    /**
     * A positive ratio replaces getWidth with that share of the first screen-size value, then a
     * positive margin is taken off both sides, with MATCH_PARENT first turned into the full screen
     * value; e.g. ratio 0.8 on 1000 px gives 800 and a 20 px margin gives 760, while WRAP_CONTENT
     * and other negative widths keep their value.
     */
    public final int computeWidth() {
        int margin = getHorizontalMargin();
        float ratio = getWidthRatio();
        int width = getWidth();
        if (ratio >  0.0f) {
            width = (int) (ratio * OrientationHelper.getScreenSize(getActivity())[0]);
        }
        if (margin > 0 && (width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT)) {
            if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                width = OrientationHelper.getScreenSize(getActivity())[0];
            }
            width -= margin * 2;
        }

        return width;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the timing that onResume started under the same dialog name.
        PageTimer.getInstance().finishPage(getDialogName());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTimer.getInstance().startPage(getDialogName());
        // The size is set again on every resume, so computeWidth and getHeight are evaluated anew
        // each time, for example after the screen size changes.
        Window window = getDialog().getWindow();
        window.setLayout(computeWidth(), getHeight());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        // A transparent background forces zero dim and ignores getDimAmount.
        params.dimAmount = isTransparentBackground() ? 0.0f : getDimAmount();
        params.windowAnimations = getAnimationStyle();
        window.setAttributes(params);

        // isDismissible controls back-key cancellation and isCanceledOnOutsideTouch controls
        // cancellation by outside taps.
        dialog.setCancelable(isDismissible());
        dialog.setCanceledOnTouchOutside(isCanceledOnOutsideTouch());

        // Immersive mode.
        if (isImmersive()) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /* hide nav bar*/
                            | View.SYSTEM_UI_FLAG_FULLSCREEN /* hide status bar */
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        // onViewReady runs for every view creation; onFirstViewCreated follows it only the first
        // time for this instance.
        onViewReady();
        if (!initialized) {
            initialized = true;
            onFirstViewCreated();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // 先移除同 tag 的旧 Fragment
        FragmentTransaction ft = manager.beginTransaction();
        // The removal is committed with state loss allowed before super.show adds this fragment,
        // so a fragment already under the tag is replaced rather than left alongside it.
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commitAllowingStateLoss();
        super.show(manager, tag);
    }
}
