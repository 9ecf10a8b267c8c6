/*
 * Shows a reusable payment sheet for one product, lets the user pick WeChat Pay (payType 1) or
 * Alipay (payType 2), and drives one payment attempt to a result code on the caller's PayFlow.
 * showPayView validates the input, then binds and shows the sheet on the main thread. A pay click
 * submits the order through PayFlow with a PayCallback guard and starts a 5-second timeout.
 * Whichever of onParams or onTimeout arrives first is the only one handled. onParams queries the
 * order and starts the chosen channel, and finishPay reports the outcome and dismisses the sheet.
 * All state lives on one singleton, so each showPayView replaces the activity, callback and amount
 * of any earlier call.
 */
package com.meta.android.mpg.payment.internal.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.dialog.DialogActionListener;
import com.meta.android.mpg.account.internal.feature.dialog.MpgDialogActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNamePayActivity;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.foundation.internal.ViewManager;
import com.meta.android.mpg.mix.payflow.PayFlowCallback;
import com.meta.android.mpg.mix.payflow.PayFlow;
import com.meta.android.mpg.mix.alipay.PayChannel;
import com.meta.android.mpg.mix.alipay.PayChannelRegistry;
import com.meta.android.mpg.mix.channel.PayEvents;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.pay.PayOrder;
import com.meta.android.mpg.mix.lifecycle2.AppLifecycleHelper;
import com.meta.android.mpg.mix.order.OrderQueryManager;
import com.meta.android.mpg.mix.util.AmountFormatter;
import com.meta.android.mpg.mix.util.AppActions;
import com.meta.android.mpg.mix.util.ClickGuard;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.PackageUtils;
import com.meta.android.mpg.mix.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付实现
 */
public final class PayImpl implements AppLifecycleHelper.ForegroundListener {
    public static final String TAG = "a4Dgsas";
    public View payView;
    public PayFlow payCallback;
    /**
     * Rebuilt on each bindPayView around the current payCallback; its done flag makes the first of
     * order result or timeout win.
     */
    public PayCallback timeoutGuard; //超时守卫
    public int amount;
    public int payType;
    /**
     * Survives between showings because the instance is shared, so a reopened sheet starts on the
     * channel chosen last.
     */
    public boolean useWxpay = true;
    public String orderId = "";
    public PayChannel payChannel;
    /**
     * Set true only once onParams gets a non-empty order, and cleared by resetPayingState; it
     * blocks a second pay click and gates the foreground overlay.
     */
    public boolean paying = false;
    /**
     * Reads timeoutGuard when it runs rather than when it is posted, so it acts on whichever guard
     * the latest bind created.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timeoutGuard.onTimeout();
        }
    };
    /**
     * Bound to the main looper so view binding, the timeout and its cancellation all run on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ImageView wxpayIcon;
    public ImageView alipayIcon;
    public TextView payText;
    public ImageView closeIcon;
    public LinearLayout payingLayout;
    public TextView payingText;
    public RelativeLayout wxpayLayout;
    public RelativeLayout alipayLayout;
    public LinearLayout payLayout;
    public TextView titleText;
    public TextView amountText;
    public Activity activity;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that lazy and single. The lint suppression is there because the
     * singleton keeps an Activity and its views.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final PayImpl INSTANCE = new PayImpl();
    }

    public static PayImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PayImpl() {
    }

    public void showPayView(Activity activity, String payTitle,
                     String productCode, int productCount, int amount,
                     PayFlow callback) {
        Logger.debug("PayImpl showPayView", payTitle, productCode, amount, callback);
        // These fields are assigned before validation, so even a rejected call replaces the
        // previous activity, callback and amount.
        this.activity = activity;
        this.payCallback = callback;
        // Temporary value; bindPayView's switchChannel sets payType again from useWxpay.
        this.payType = 1;
        this.amount = amount;
        // On bad input a toast is shown and, if a callback exists, code 8 is returned; the sheet
        // is not shown.
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(payTitle) || amount <= 0 || callback == null) {
            AppActions.showToast(activity, ResUtils.getString(activity, "mpg_params_error"));
            if (callback != null) {
                callback.onResult(8, "pay fail");
            }
        } else {
            // Posting lets callers use any thread; this.amount equals the amount argument, since
            // it was just assigned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bindPayView(activity, payTitle, productCode, productCount, PayImpl.this.amount);
                    ViewManager.getInstance().postShowView(activity, payView, 9);
                }
            });
        }
    }

    public final void bindPayView(final Activity activity, final String payTitle,
                             final String productCode, final int productCount, final int amount) {
        // The layout is inflated once, with the first call's activity, and later calls rebind text
        // and listeners on the same view.
        if (payView == null) {
            payView = ResUtils.inflateLayout(activity, "mpg_pay_view_recharge");
        }
        closeIcon = payView.findViewById(ResUtils.getIdResourceId(activity, "closeIv"));
        titleText = payView.findViewById(ResUtils.getIdResourceId(activity, "titleTv"));
        amountText = payView.findViewById(ResUtils.getIdResourceId(activity, "amountTv"));
        LinearLayout voucherLayout = payView.findViewById(ResUtils.getIdResourceId(activity, "voucherLayout"));
        TextView voucherText = payView.findViewById(ResUtils.getIdResourceId(activity, "voucherTv"));
        wxpayLayout = payView.findViewById(ResUtils.getIdResourceId(activity, "wxpayLayout"));
        wxpayIcon = payView.findViewById(ResUtils.getIdResourceId(activity, "wxpayIv"));
        alipayLayout = payView.findViewById(ResUtils.getIdResourceId(activity, "alipayLayout"));
        alipayIcon = payView.findViewById(ResUtils.getIdResourceId(activity, "alipayIv"));
        payLayout = payView.findViewById(ResUtils.getIdResourceId(activity, "payLayout"));
        payText = payView.findViewById(ResUtils.getIdResourceId(activity, "payTv"));
        payingLayout = payView.findViewById(ResUtils.getIdResourceId(activity, "payingLayout"));
        payingText = payView.findViewById(ResUtils.getIdResourceId(activity, "payingTv"));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timeout first stops a late code 9 from following the code 10
                // cancel result.
                mainHandler.removeCallbacks(timeoutTask);
                if (payCallback != null) {
                    payCallback.onResult(10, "pay cancel");
                }
                ViewManager.getInstance().postDismissView(activity, payView);
                if (payChannel != null) {
                    payChannel.reset();
                }
                resetPayingState();
            }
        });
        titleText.setText(payTitle);
        String amountStr = AmountFormatter.format(amount);
        amountText.setText(ResUtils.getFormattedString(activity, "mpg_amount_unit", amountStr));
        // Reapplies the remembered channel so the buttons, pay label and payType match useWxpay.
        switchChannel(useWxpay);
        wxpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchChannel(true);
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchChannel(false);
            }
        });
        timeoutGuard = new PayCallback(payCallback);
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: rapid repeat clicks, then the selected app being
                // installed, then an attempt already in progress.
                if (ClickGuard.isRapidRepeat(v.getId())) {
                    return;
                }

                if (checkNotInstalled()) {
                    return;
                }

                if (paying) {
                    AppActions.showToast(activity, "正在支付中,请稍后...");
                    return;
                }
                // Registered before submitting so that returning from the payment app reaches
                // onForeground.
                AppLifecycleHelper.getInstance().addListener(PayImpl.this);
                // A finished earlier attempt leaves done true; this clears every pending post on
                // mainHandler and reopens the guard so the new order's result is accepted.
                if (timeoutGuard.isDone()) {
                    mainHandler.removeCallbacks(timeoutTask);
                    mainHandler.removeCallbacksAndMessages(null);
                    timeoutGuard.resetDoneFlag();
                }
                payCallback.submitOrder(payTitle, productCode, productCount, amount, payType, null, timeoutGuard);
                // 5 * 1000 = 5000 ms. If onParams comes first, done is already true and the
                // timeout returns without reporting.
                mainHandler.postDelayed(timeoutTask, 5 * 1000);
            }
        });
        // The empty listener consumes taps so the controls under the overlay cannot be pressed.
        payingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //支付中遮罩，拦截点击
            }
        });
    }

    /**
     * Only the selected channel is tested, because each helper checks useWxpay first; returns true
     * after showing the toast.
     */
    public final boolean checkNotInstalled() {
        String toastInfo = null;
        if (isAlipayNotInstalled()) {
            toastInfo = ResUtils.getString(activity, "mpg_not_install_alipay");
        } else if (isWeixinNotInstalled()) {
            toastInfo = ResUtils.getString(activity, "mpg_not_install_weixin");
        }
        if (toastInfo != null) {
            AppActions.showToast(activity, toastInfo);
            return true;
        }
        return false;
    }

    public final boolean isAlipayNotInstalled() {
        return !useWxpay && !PackageUtils.isAlipayInstalled(activity);
    }

    public final boolean isWeixinNotInstalled() {
        return useWxpay && !PackageUtils.isWeixinInstalled(activity);
    }

    /**
     * The payType set here is what submitOrder receives and what the events report as a string.
     */
    public final void switchChannel(boolean useWx) {
        this.useWxpay = useWx;
        String discountStr = formatAmount();
        if (useWx) {
            this.payType = 1;
            showWxpayChannel(discountStr);
        } else {
            this.payType = 2;
            showAlipayChannel(discountStr);
        }
    }

    /**
     * Mirror of showWxpayChannel: the Alipay row gets the selected background and check icon, and
     * the pay button turns blue with the Alipay icon.
     */
    public final void showAlipayChannel(String discountStr) {
        wxpayLayout.setBackgroundResource(ResUtils.getDrawableId(activity, "mpg_shape_round_rect_unselected"));
        wxpayIcon.setVisibility(View.GONE);
        alipayLayout.setBackgroundResource(ResUtils.getDrawableId(activity, "mpg_shape_round_rect_selected"));
        alipayIcon.setVisibility(View.VISIBLE);
        payLayout.setBackgroundResource(ResUtils.getDrawableId(activity, "mpg_selector_btn_round_rect_blue"));
        Drawable payIcon = ResUtils.getDrawable(activity, "mpg_icon_alipay_white");
        payText.setCompoundDrawablesWithIntrinsicBounds(payIcon, null, null, null);
        payText.setText(ResUtils.getFormattedString(activity, "mpg_alipay_num", discountStr));
    }

    /**
     * The WeChat row gets the selected background and check icon, and the pay button turns green
     * with the WeChat icon and amount label.
     */
    public final void showWxpayChannel(String discountStr) {
        wxpayLayout.setBackgroundResource(ResUtils.getDrawableId(activity, "mpg_shape_round_rect_selected"));
        wxpayIcon.setVisibility(View.VISIBLE);
        alipayLayout.setBackgroundResource(ResUtils.getDrawableId(activity, "mpg_shape_round_rect_unselected"));
        alipayIcon.setVisibility(View.GONE);
        payLayout.setBackgroundResource(ResUtils.getDrawableId(activity, "mpg_selector_btn_round_rect_green"));
        Drawable payIcon = ResUtils.getDrawable(activity, "mpg_icon_wxpay_white");
        payText.setCompoundDrawablesWithIntrinsicBounds(payIcon, null, null, null);
        payText.setText(ResUtils.getFormattedString(activity, "mpg_wxpay_num", discountStr));
    }

    /**
     * The null check lets this run before any bind; it also unregisters the foreground listener
     * added on the pay click.
     */
    public final void resetPayingState() {
        paying = false;
        if (payingLayout != null) {
            payingLayout.setVisibility(View.GONE);
        }
        AppLifecycleHelper.getInstance().removeListener(this);
    }

    @Override
    public void onBackground() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onForeground() {
        // Posted to the main thread because it changes views; during a WeChat payment the overlay
        // switches to the order-checking text.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (paying && useWxpay) {
                    showOrderChecking();
                }
            }
        });
    }

    /**
     * Only WeChat payments show the overlay; with Alipay selected this does nothing.
     */
    public final void showPaying() {
        if (!useWxpay) {
            return;
        }
        payingLayout.setVisibility(View.VISIBLE);
        payingText.setText(ResUtils.getString(activity, "mpg_paying"));
    }

    public final void showOrderChecking() {
        if (!useWxpay) {
            return;
        }
        payingLayout.setVisibility(View.VISIBLE);
        payingText.setText(ResUtils.getString(activity, "mpg_pay_order_check"));
    }

    /**
     * Called from the channel's result and from a failed order query; it cancels the timeout,
     * clears state and listener, reports 0 or 8, logs the event, and dismisses the sheet.
     */
    public final void finishPay(boolean ok, String reason) {
        mainHandler.removeCallbacks(timeoutTask);
        resetPayingState();
        if (payCallback != null) {
            if (ok) {
                payCallback.onResult(0, "success");
            } else {
                payCallback.onResult(8, reason);
            }
        }

        if (ok) {
            PayEvents.reportSuccess(String.valueOf(payType), orderId, String.valueOf(amount), "");
        } else {
            // The fail detail text is picked by the selected channel.
            PayEvents.reportFail(String.valueOf(payType), orderId, String.valueOf(amount),
                    "", 8,
                    useWxpay ? "resultCode != 200" : "resultStatus != 9000");
        }
        // Clearing done here means the next pay click skips the clearing branch and just submits.
        timeoutGuard.resetDoneFlag();
        ViewManager.getInstance().postDismissView(activity, payView);
    }

    public final String formatAmount() {
        int discount = 0;
        // With discount 0 this formats the full amount; Math.max keeps a negative result at 0,
        // e.g. amount 600 gives format(600).
        return AmountFormatter.format(Math.max(amount - discount, 0));
    }

    /**
     * Inner class, so it reads the outer payType, orderId and amount as they are when each
     * callback runs.
     */
    public class PayCallback implements PayFlowCallback {
        public final PayFlow delegate;
        public boolean done;

        public PayCallback(PayFlow callback) {
            this.delegate = callback;
        }

        /**
         * 超时{@link com.meta.android.mpg.payment.internal.pay.PayImpl#timeoutTask}任务触发调用，只处理一次
         */
        public void onTimeout() {
            Logger.debug(TAG, "call timeout", done);
            // A timeout after the order result, or a second timeout, returns here without
            // reporting.
            if (done) {
                return;
            }
            done = true;
            Logger.debug(TAG, "do timeout");
            if (delegate != null) {
                // The caller gets code 9 while the fail event is logged with code 8.
                delegate.onResult(9,
                        "pay timeout");
            }
            PayEvents.reportFail(String.valueOf(payType), orderId, String.valueOf(amount),
                    "", 8, "pay fail");
        }

        /**
         * 下单结果回调，只处理一次；订单信息有效时查询订单并拉起支付渠道
         *
         * @param order 订单信息，"o" 为订单号
         */
        @Override
        public void onParams(Map<String, String> order) {
            Logger.debug(TAG, "call fill", order, done);
            if (done) {
                return;
            }
            done = true;
            Logger.debug(TAG, "do fill", order);
            // A null or empty order ends the attempt with code 8; done stays true until the next
            // pay click clears it.
            if (order == null || order.size() == 0) {
                if (delegate != null) {
                    delegate.onResult(8,
                            "pay fail");
                }
                return;
            }
            // The order number is taken from key "o", and the whole map is copied into the query
            // parameters.
            orderId = order.get("o");
            PayEvents.reportStart(String.valueOf(payType), orderId, String.valueOf(amount), "");
            paying = true;
            Map<String, Object> extra = new HashMap<>();
            extra.putAll(order);
            OrderQueryManager.getInstance().queryOrder(extra, new ResultCallback<PayOrder>() {
                @Override
                public void onSuccess(PayOrder order) {
                    // The channel follows useWxpay as it is when the query succeeds.
                    payChannel = PayChannelRegistry.getChannel(useWxpay ? "wxpay" : "alipay");
                    payChannel.startPay(activity, order, new com.meta.android.mpg.mix.alipay.PayCallback() {
                        @Override
                        public void onResult(boolean success,
                                             int code, String message) {
                            // payChannel is cleared after finishPay, so a later close click finds
                            // no channel to reset.
                            finishPay(success, message);
                            payChannel = null;
                        }
                    });
                    // The overlay is shown right after startPay returns, and only for WeChat.
                    if (useWxpay) {
                        showPaying();
                    }
                }

                @Override
                public void onFailure(int code, final String errorMessage) {
                    // For code 22300 a confirm dialog replaces the toast, and its second button
                    // opens the real-name screen; either way the attempt then ends through
                    // finishPay with failure.
                    if (code != 22300) {
                        AppActions.showToast(activity, errorMessage);
                    } else {
                        MpgDialogActivity.showConfirmDialog(activity, errorMessage,
                                "mpg_btn_quit_recharge", "mpg_btn_go_auth", new DialogActionListener() {
                                    @Override
                                    public void onDialogAction(int dialogType, int btnType, int position, Activity activity) {
                                        if (btnType == 1) {
                                            //放弃充值，无需处理
                                        } else if (btnType == 2) {
                                            RealNamePayActivity.start(activity);
                                        }
                                    }
                                });
                    }
                    finishPay(false, errorMessage);
                }
            });
        }

        /**
         * Reopens the guard so the next order result or timeout is handled again.
         */
        public void resetDoneFlag() {
            Logger.debug(TAG, "reset");
            done = false;
        }

        public boolean isDone() {
            return done;
        }
    }
}
