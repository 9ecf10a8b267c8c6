/*
 * Activity where the user enters a name and ID number for real-name verification, shown as a
 * dialog-sized window. onCreate inflates the layout, sizes the window, wires the views and reports
 * a show event, and the size is recomputed on each configuration change. The start button
 * validates the trimmed inputs locally, then submits them through RealNameManager. Results with
 * code 200 or 500 show a success dialog that finishes the activity, while other results only show
 * a failure toast so the user can retry.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.dialog.BaseDialogFragment;
import com.meta.android.mpg.mix.dialog.MessageDialog;
import com.meta.android.mpg.mix.util.AppActions;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.OrientationHelper;
import com.meta.android.mpg.mix.util.SpannableHelper;

public class RealNamePayActivity extends Activity {

  public static final String TAG = RealNamePayActivity.class.getSimpleName();

  public ImageButton backButton;
  public TextView needKnowledgeView;
  public TextView startIdentifyButton;

  public EditText nameInput;
  public EditText numberInput;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResUtils.getLayoutId(this, "mpg_account_activity_real_name_pay"));

    updateWindowLayout();
    // initViews must run after setContentView, since findViewById searches the inflated layout;
    // any earlier and the fields would be null and setOnClickListener would throw.
    initViews();

    EventReporter.reportPayRealNameDialogShow();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Logger.info("onConfigurationChanged", "config=" + newConfig.orientation);
    // Recomputes the width because a rotation changes which screen side runs horizontally.
    updateWindowLayout();
  }

  /**
   * 更新窗口布局
   */
  public final void updateWindowLayout() {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    int[] size = OrientationHelper.getScreenSize(this);
    // Taking the min and max makes the result independent of the order in which getScreenSize
    // returns the sides; for a 1080x2340 screen, landscape gives width 2340 and portrait gives 0.9
    // × 1080 = 972.
    int minDimension = Math.min(size[0], size[1]);
    int maxDimension = Math.max(size[0], size[1]);

    boolean isLandscape = getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
    if (isLandscape) {
      params.width = maxDimension;
    } else {
      params.width = (int) (minDimension * 0.9f);
    }
    // The height wraps the content, so the window is only as tall as the form.
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(params);
  }

  /**
   * 初始化组件
   */
  public final void initViews() {
    backButton = findViewById(ResUtils.getIdResourceId(this, "ibBack"));
    needKnowledgeView = findViewById(ResUtils.getIdResourceId(this, "tvIdentifyNeedKnowledge"));
    startIdentifyButton = findViewById(ResUtils.getIdResourceId(this, "tvStartIdentifyCertification"));
    nameInput = findViewById(ResUtils.getIdResourceId(this, "etIdentifyRealName"));
    numberInput = findViewById(ResUtils.getIdResourceId(this, "etIdentifyNumber"));

    backButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });

    needKnowledgeView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Opens the certification notice page in the in-app web activity, titled with the
        // mpg_real_name_notice string.
        MpgWebActivity.start(RealNamePayActivity.this,
            "http://webcdn.example/app/userAgreement/certification.html",
            ResUtils.getString(RealNamePayActivity.this, "mpg_real_name_notice"));
      }
    });

    startIdentifyButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        String number = numberInput.getText().toString().trim();
        // The empty check runs first, so a blank field gets the combined no-input message; because
        // the values are trimmed, whitespace-only input counts as empty.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
          // Length limits are inclusive: names of 2 to 15 characters and ID numbers of 15 to 18
          // characters pass, so a 17-character number is accepted but a 14-character one is not;
          // each failure shows a toast and returns before any request is made.
          if (name.length() < 2 || name.length() > 15) {
            AppActions.showToast(RealNamePayActivity.this,
                ResUtils.getString(RealNamePayActivity.this, "mpg_error_name_too_short"));
            return;
          }
          if (number.length() < 15 || number.length() > 18) {
            AppActions.showToast(RealNamePayActivity.this,
                ResUtils.getString(RealNamePayActivity.this, "mpg_error_no_too_short"));
            return;
          }
          authenticate(name, number);
        } else {
          AppActions.showToast(RealNamePayActivity.this,
              ResUtils.getString(RealNamePayActivity.this, "mpg_error_name_no_input"));
        }
      }
    });
  }

  public final void authenticate(String name, String number) {
    // The manager takes the number before the name, the reverse of this method's parameter order.
    RealNameManager.getInstance().authenticate(number, name, new RealNameAuthenticationCallback() {

      @Override
      public void realNameAuthenticationResult(
          RealNameResult result) {
        // A null result is ignored entirely: no event, no toast, and the activity stays open.
        if (result != null) {
          Logger.debug(TAG, result.getReturnCode(), result.getReturnMsg());

          // Codes 200 and 500 both count as success here. Any other code reports a failure event
          // with the returned message and shows a toast, leaving the form open for another
          // attempt.
          if (result.getReturnCode() == 200 || result.getReturnCode() == 500) {
            EventReporter.reportRealNameAuthenticationSuccess("支付环境实名认证弹窗");
            showSuccessDialog(result);
          } else {
            EventReporter.reportRealNameAuthenticationFail(result.getReturnMsg(), "支付环境实名认证弹窗");
            AppActions.showToast(RealNamePayActivity.this,
                ResUtils.getString(RealNamePayActivity.this, "mpg_auth_failed"));
          }
        }
      }
    });
  }

  public final void showSuccessDialog(RealNameResult result) {
    // create message
    Spannable message = new SpannableHelper.Builder()
        .appendText(ResUtils.getString(this, "mpg_auth_success") + "\n")
        .appendText(ResUtils.getString(this, "mpg_already_auth"))
        .setColorHex("#AAAAAA")
        .build();
    // create dialog
    MessageDialog.createBuilder(this)
        .setTitleImage("icon_dialog_success")
        .setMessage(message)
        .setCancelable(false)
        .setDismissible(false)
        .setSingleButton(null, new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            finish();
          }
        }).build()
        .setLifecycleListener(new BaseDialogFragment.LifecycleListener() {

          // Only onDismiss does work; the other lifecycle hooks are intentionally empty.
          @Override
          public void onPause() {
          }

          @Override
          public void onResume() {
          }

          @Override
          public void onViewCreated(View v, BaseDialogFragment dialog) {
          }

          @Override
          public void onDestroyView() {
          }

          @Override
          public void onDismiss(DialogInterface dialog) {
            finish();
          }
        })
        .showDialog(getFragmentManager());
  }

  public static void start(Context context) {
    // A null context makes start do nothing.
    if (context != null) {
      Intent intent = new Intent(context, RealNamePayActivity.class);
      // outside an activity, startActivity needs a new task
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    }
  }
}
