/*
 * Message dialog whose content is recorded as pending values keyed by view id: the builder or
 * setters fill SparseArrays of texts, drawable names, visibilities and click listeners, and
 * onViewCreated applies them to the inflated layout. Window size, dim, gravity, back-key and
 * outside-touch behaviour are read from public fields at view creation and in onStart. Setters
 * therefore have to run before the dialog is shown; later changes are only applied when the view
 * is next created. show and the dismiss methods catch any Throwable and print its stack trace.
 */
package com.meta.android.mpg.mix.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.util.OrientationHelper;

/**
 * 用于展示消息的弹窗
 */
public class MessageDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Maps a view id to the listener for that view; bindButtonListeners wraps each entry so the
     * dialog can dismiss itself after the listener runs.
     */
    public SparseArray<View.OnClickListener> buttonClickListeners = new SparseArray<>();
    public SparseArray<CharSequence> textValues = new SparseArray<>();
    public SparseArray<String> imageNames = new SparseArray<>();

    /**
     * View id to a View visibility constant; these are applied last in onViewCreated, after texts
     * and images.
     */
    public SparseArray<Integer> visibilities = new SparseArray<>();

    // 是否使用透明背景来取消遮罩层。默认是 false。
    public boolean transparentBackground = false;

    // 弹窗宽度是否全屏显示
    public boolean matchParentWidth = true;

    // 是否全屏。当该参数设置为 true 时，此 Dialog 会全屏显示
    public boolean fullScreen = false;

    // 点击按钮是否会使弹窗消失。默认为 true。
    public boolean dismissOnButtonClick = true;

    // 缓存的布局资源 id
    public int layoutId = 0;

    // 弹窗距边界的水平间距
    public int horizontalMargin = 0;

    /**
     * Fraction used for the window width in onStart; exactly 1.0 turns it off and lets the margin
     * and full-screen rules decide.
     */
    public float widthRatio = 1.0f;

    /**
     * Gravity selector read by applyGravity: 1 puts the window at the top, 2 at the bottom, and
     * any other value keeps the style's gravity.
     */
    public int gravityMode = 0;

    /**
     * Collects common message-dialog options and turns them into setter calls on a new
     * MessageDialog in build; the context is used there only to resolve view ids and dp sizes.
     */
    public static class MessageDialogBuilder {
        public Context context;
        public String titleImage;

        public String title;
        public CharSequence message;
        public String positiveText;
        public View.OnClickListener positiveListener;

        public String negativeText;
        public View.OnClickListener negativeListener;

        public boolean singleButton = false; // 默认显示两个按钮。

        public boolean dismissible = true; // 默认可以点击边缘消失
        public boolean cancelableOnBack = true; // 默认可以使用返回键消失

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitleImage(String titleImage) {
            this.titleImage = titleImage;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setSingleButton(String text, View.OnClickListener listener) {
            this.singleButton = true;
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 在消息弹窗中，该设置不生效
         */
        public MessageDialogBuilder setCancelable(boolean cancelable) {
            // Returns without storing the value; back-key and outside-touch behaviour come from
            // cancelableOnBack and dismissible instead.
            return this;
        }

        public MessageDialogBuilder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog();

            // An image title replaces the text title: tv_title is hidden and iv_title is shown
            // with the drawable named by titleImage; otherwise the text title is shown, with a
            // default when title is empty.
            if (!TextUtils.isEmpty(titleImage)) {
                dialog.setVisibility(ResUtils.getIdResourceId(context, "tv_title"), View.GONE)
                        .setVisibility(ResUtils.getIdResourceId(context, "iv_title"), View.VISIBLE)
                        .setImage(ResUtils.getIdResourceId(context, "iv_title"), titleImage);
            } else {
                dialog.setVisibility(ResUtils.getIdResourceId(context, "tv_title"), View.VISIBLE)
                        .setVisibility(ResUtils.getIdResourceId(context, "iv_title"), View.GONE)
                        .setText(ResUtils.getIdResourceId(context, "tv_title"), TextUtils.isEmpty(title) ? "提示" : title);
            }

            dialog.setText(ResUtils.getIdResourceId(context, "tv_content"), message);

            // Two-button mode labels both buttons, falling back to default texts, and registers a
            // listener on tv_left only when a negative listener is set.
            if (!singleButton) {
                dialog.setText(ResUtils.getIdResourceId(context, "tv_left"), TextUtils.isEmpty(negativeText) ? "取消" : negativeText);
                dialog.setText(ResUtils.getIdResourceId(context, "tv_right"), TextUtils.isEmpty(positiveText) ? "确定" : positiveText);
                if (negativeListener != null) {
                    dialog.setButtonListener(ResUtils.getIdResourceId(context, "tv_left"), negativeListener);
                }
            } else {
                // Single-button mode hides the left button and the divider v_line, leaving
                // tv_right with its own default text that differs from the two-button default.
                dialog.setVisibility(ResUtils.getIdResourceId(context, "tv_left"), View.GONE)
                        .setVisibility(ResUtils.getIdResourceId(context, "v_line"), View.GONE)
                        .setText(ResUtils.getIdResourceId(context, "tv_right"), TextUtils.isEmpty(positiveText) ? "我知道了" : positiveText);
            }

            // The positive listener goes on tv_right in both modes; with a null listener no
            // handler is registered for that view.
            if (positiveListener != null) {
                dialog.setButtonListener(ResUtils.getIdResourceId(context, "tv_right"), positiveListener);
            }

            // Copies the back-key and outside-touch choices into the dialog and sets gravityMode
            // to 0, so applyGravity leaves the window gravity unchanged.
            dialog.setCancelableOnBack(cancelableOnBack)
                    .setDismissible(dismissible)
                    .resetGravity();
            // A non-zero margin makes onStart size the window as the screen width minus 40 dp on
            // each side, unless a widthRatio other than 1.0 is set.
            dialog.setHorizontalMargin(OrientationHelper.dp2px(context, 40.0f));

            return dialog;
        }
    }

    public static MessageDialogBuilder createBuilder(Context context) {
        return new MessageDialogBuilder(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both calls configure the dialog window before super.onViewCreated notifies the lifecycle
        // listener.
        applyImmersiveMode();
        applyGravity();
        // The lifecycle listener's onViewCreated runs here, before listeners, texts, images and
        // visibilities are applied below, so values it sets on those same views can be
        // overwritten.
        super.onViewCreated(view, savedInstanceState);
        // One cancelable flag drives both cancel paths; with Dialog.setCancelable(false) the back
        // key cannot cancel either, so back cancels only when cancelable and cancelableOnBack are
        // both true.
        getDialog().setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(cancelable);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the first back press when cancelableOnBack is false;
                // events with a non-zero repeat count are not handled here and return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return !cancelableOnBack;
                }
                return false;
            }
        });

        bindButtonListeners(view);

        applyTexts(view);

        applyImageResources(view);

        applyVisibilities(view);
    }

    /**
     * Every registered view id must exist in the inflated layout, because the findViewById result
     * is used without a null check.
     */
    public final void bindButtonListeners(View view) {
        for (int index = 0; index < buttonClickListeners.size(); ++index) {
            int id = buttonClickListeners.keyAt(index);
            View button = view.findViewById(id);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs first, then the dialog dismisses itself unless
                    // dismissOnButtonClick is false at that moment.
                    buttonClickListeners.get(id).onClick(v);
                    if (isDismissOnButtonClick(MessageDialog.this)) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Unlike texts and images, visibility is set on any View type; the id must be present in the
     * layout.
     */
    public final void applyVisibilities(View view) {

        for (int index = 0; index < visibilities.size(); ++index) {
            int id = visibilities.keyAt(index);
            View target = view.findViewById(id);
            target.setVisibility(visibilities.valueAt(index));
        }
    }

    public final void applyTexts(View view) {
        for (int index = 0; index < textValues.size(); ++index) {
            int id = textValues.keyAt(index);
            View textView = view.findViewById(id);
            // Ids that resolve to something other than a TextView are skipped; a null message from
            // the builder is passed straight to setText.
            if (textView instanceof TextView) {
                ((TextView) textView).setText(textValues.get(id));
            }
        }
    }

    public final void applyImageResources(View view) {
        for (int index = 0; index < imageNames.size(); ++index) {
            int id = imageNames.keyAt(index);
            View target = view.findViewById(id);
            // The drawable is looked up by name through ResUtils against the hosting activity each
            // time the view is created; only ImageView targets are updated.
            if (target instanceof ImageView) {
                ((ImageView) target).setImageResource(ResUtils.getDrawableId(getActivity(), imageNames.get(id)));
            }
        }
    }

    /**
     * Returns early when there is no Dialog; onViewCreated calls this before DialogFragment shows
     * the dialog in onStart.
     */
    public final void applyImmersiveMode() {
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Set the dialog to not focusable.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // The window starts non-focusable and the immersive flags are applied only once it is
            // shown, after which focus is allowed again; this listener replaces any OnShowListener
            // set earlier on the same Dialog.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Clear the not focusable window flag.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                    // Make the window full screen.
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    // Hide the status bar and the navigation bar.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            });
        }
    }

    /**
     * 设置可取消状态
     *
     * @param cancelableOnBack 是否可以使用物理返回键取消
     */
    public MessageDialog setCancelableOnBack(boolean cancelableOnBack) {
        this.cancelableOnBack = cancelableOnBack;
        return this;
    }

    /**
     * 点击按钮后是否关闭弹窗
     */
    public static boolean isDismissOnButtonClick(MessageDialog dialog) {
        // Read by the wrapped button listeners at click time, so changing dismissOnButtonClick
        // after the dialog is shown still takes effect.
        return dialog.dismissOnButtonClick;
    }

    @Override
    public void onClick(View view) {
        // Used when the dialog itself is registered as a click listener; it always dismisses,
        // without consulting dismissOnButtonClick.
        dismiss();
    }

    /**
     * The setters only record values, and nothing touches views until onViewCreated; a repeated id
     * overwrites its earlier entry because SparseArray.put replaces it.
     */
    public MessageDialog setText(int textViewId, CharSequence text) {
        this.textValues.put(textViewId, text);
        return this;
    }

    public MessageDialog setButtonListener(int buttonId, View.OnClickListener listener) {
        this.buttonClickListeners.put(buttonId, listener);
        return this;
    }

    public MessageDialog setVisibility(int id, int visibility) {
        this.visibilities.put(id, visibility);
        return this;
    }

    public MessageDialog setImage(int imageId, String imageName) {
        this.imageNames.put(imageId, imageName);
        return this;
    }

    public MessageDialog showDialog(FragmentManager fragmentManager) {
        // The tag is fixed, so every dialog shown through this method uses the same tag.
        this.show(fragmentManager, "simple dialog");
        return this;
    }

    /**
     * 设置 Dialog 是否可以取消，以及是否可以通过点击对话框外部取消
     */
    public MessageDialog setDismissible(boolean cancelable) {
        // Writes the base class's cancelable field, which onViewCreated uses for both back-key
        // cancel and outside-touch cancel.
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Width priority: a ratio other than 1.0 wins and multiplies the first value from
            // OrientationHelper.getScreenSize; then a zero margin picks full screen, match parent
            // or 280 dp; otherwise the first screen value minus both margins is used, e.g. 1080 px
            // with a 120 px margin gives 840 px.
            if (widthRatio != 1.0f) {
                int width = (int) (OrientationHelper.getScreenSize(getActivity())[0] * widthRatio);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (horizontalMargin == 0) {
                if (fullScreen) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    window.setLayout(matchParentWidth ? ViewGroup.LayoutParams.MATCH_PARENT : OrientationHelper.dp2px(getActivity(), 280.0f),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } else {
                int width = OrientationHelper.getScreenSize(getActivity())[0] - horizontalMargin * 2;
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // 设置背景透明
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Dim applies to the area behind the window: 0 leaves it undimmed, otherwise it is
            // 0.7.
            if (transparentBackground) {
                attributes.dimAmount = 0.0f;
            } else {
                attributes.dimAmount = 0.7f;
            }
            window.setAttributes(attributes);
        }
    }

    public MessageDialog setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        return this;
    }

    /**
     * Mode 0 is the value applyGravity treats as leaving the style's gravity in place.
     */
    public MessageDialog resetGravity() {
        gravityMode = 0;
        return this;
    }

    /**
     * Gravity is applied once, from onViewCreated; changing gravityMode later has no effect until
     * the view is created again.
     */
    public final void applyGravity() {
        Window window = getDialog().getWindow();
        switch (gravityMode) {
            case 1:
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.TOP;
                    window.setAttributes(params);
                }
                break;
            case 2:
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    window.setAttributes(params);
                }
            default:
                // DO NOTHING
        }
    }

    @Override
    public int getLayoutId() {
        // 0 marks an unresolved id; the layout is looked up by name once and cached, and the
        // lookup repeats on later calls only while it keeps returning 0.
        if (layoutId == 0) {
            layoutId = ResUtils.getLayoutId(getActivity(), "mpg_common_dialog_fragment_simple");
        }
        return layoutId;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any Throwable from showing is printed and dropped, so the caller still gets the
            // dialog back even when it never appeared.
            super.show(manager, tag);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // If the normal dismiss throws, the fallback calls the superclass's state-loss dismiss
            // directly, so an exception there is not caught by this class.
            super.dismiss();
        }catch (Throwable t) {
            t.printStackTrace();
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stores the listener in BaseDialogFragment, which forwards pause, resume, view creation, view
     * destruction and dismiss events to it.
     */
    public MessageDialog setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
        return this;
    }
}
