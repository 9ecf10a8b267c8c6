/*
 * Shows a single shared notice view with a fixed title and a caller-supplied message, and runs an
 * optional callback when confirm is pressed. show stores the callback, then on the main thread
 * builds or reuses the view, has the view manager show it and sets the message text. The confirm
 * click runs whichever callback was stored last, then asks the view manager to dismiss the view.
 */
package com.meta.android.mpg.mix.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.foundation.internal.ViewManager;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.ThreadUtils;

public final class UserLockedView {
    /**
     * Inflated on first use and kept, so every later show reuses this same view.
     */
    private View rootView;
    private TextView contentView;
    /**
     * Shared by all calls, so a second show before confirm replaces the first caller's callback.
     */
    private Callback callback;

    private UserLockedView() {
    }

    public static UserLockedView getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is created when this class is first loaded, which the JVM does
     * once and thread-safely.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private final static UserLockedView INSTANCE_ = new UserLockedView();

        private static UserLockedView getInstance() {
            return INSTANCE_;
        }
    }

    private void initView(Activity activity) {
        Logger.debug("LoadingImpl initView", activity);
        // Only the first call inflates; later calls look up the same child views again and replace
        // the click listener, which then captures the newest activity.
        if (rootView == null) {
            rootView = ResUtils.inflateLayout(activity, "mpg_account_view_user_locked");
        }
        TextView titleView = rootView.findViewById(ResUtils.getIdResourceId(activity, "tv_account_user_locked_title"));
        contentView = rootView.findViewById(ResUtils.getIdResourceId(activity, "tv_account_user_locked_content"));
        Button confirmBtn = rootView.findViewById(ResUtils.getIdResourceId(activity, "btn_account_user_locked_positive"));
        titleView.setText(ResUtils.getString(activity, "mpg_system_notice"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onConfirm();
                }
                ViewManager.getInstance().postDismissView(activity, rootView);
            }
        });
    }

    public void show(final Activity activity, final String message, Callback callback) {
        this.callback = callback;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initView(activity);
                ViewManager.getInstance().postShowView(activity, rootView, 11);
                contentView.setText(message);
            }
        });
    }
    public interface Callback {
        void onConfirm();
    }
}
