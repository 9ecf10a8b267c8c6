/*
 * Shows a welcome-back message with the current user's nickname and removes it after two seconds.
 * show reads the nickname and does nothing if it is empty. Otherwise, on the main thread it
 * inflates or reuses the view, has the view manager show it, sets the formatted text and posts a
 * delayed message. The main-looper handler dismisses the view when that message arrives, using a
 * weak reference to the activity.
 */
package com.meta.android.mpg.mix.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.foundation.internal.ViewManager;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.ThreadUtils;

import java.lang.ref.WeakReference;

public final class WelcomeBackView {
    public static final String TAG = "a4Dgsas";
    private View rootView;
    private TextView contentView;
    /**
     * Held weakly so the pending dismissal does not keep the activity alive; get() may return null
     * by the time the message is handled.
     */
    private WeakReference<Activity> activityRef;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (activityRef != null) {
                    ViewManager.getInstance().postDismissView(activityRef.get(), rootView);
                }
            }
            // Clearing every pending message here means that if show ran twice, the first delayed
            // dismissal removes the view and drops the other one still queued.
            handler.removeCallbacksAndMessages(null);
        }
    };

    private WelcomeBackView() {
    }

    public static WelcomeBackView getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private final static WelcomeBackView INSTANCE_ = new WelcomeBackView();

        private static WelcomeBackView getInstance() {
            return INSTANCE_;
        }
    }

    public void show(final Activity activity) {
        // Set before the empty-name check, so even a call that shows nothing replaces the activity
        // that a pending dismissal will use.
        this.activityRef = new WeakReference<>(activity);
        String userName = SessionManager.getInstance().getUserInfo().nickname;
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initView(activity);
                ViewManager.getInstance().postShowView(activity, rootView, 0);
                String text = ResUtils.getFormattedString(activity, "mpg_welcome_back", userName);
                contentView.setText(text);
                // 2 秒后移除欢迎视图
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    private void initView(final Activity activity) {
        Logger.debug(TAG, "LoadingImpl initView", activity);
        if (rootView == null) {
            rootView = ResUtils.inflateLayout(activity, "mpg_account_view_loading");
        }
        // Looked up on every call, even when the view was already inflated, so it always points
        // into the reused root view.
        contentView = rootView.findViewById(ResUtils.getIdResourceId(activity, "contentTv"));
    }
}
