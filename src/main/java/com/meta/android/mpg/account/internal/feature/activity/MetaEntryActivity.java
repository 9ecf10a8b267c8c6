/*
 * Receives a result intent, checks it field by field, and only if every check passes hands it on
 * as a login or payment result before closing. validateIntent sets intentValid together with the
 * uri, queryType and queryExtra fields that handleBack reads, so the two must run in that order,
 * as both onCreate and onNewIntent do. Any failed check finishes the activity at once with
 * intentValid still false. Type "0" forwards the metaUser extra to MetaAppLoginInvoker, and type
 * "1" parses the extra query parameter as JSON and forwards success, cancel and msg to PayManager.
 */
package com.meta.android.mpg.account.internal.feature.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import com.meta.android.mpg.account.internal.feature.login.MetaAppLoginInvoker;
import com.meta.android.mpg.foundation.internal.MessageUtils;
import com.meta.android.mpg.mix.channel.PayManager;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.IntentExtraUtil;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.SdkVersion;

/**
 * 用户数据返回中转页
 */
public class MetaEntryActivity extends AppCompatActivity {
    public static final String TAG = MetaEntryActivity.class.getSimpleName();

    public String queryType;
    public String queryExtra;

    public final void handleBack(Intent intent) {
        // uri is set here only because handleBack runs after validateIntent has passed.
        Logger.debug(TAG, "handleBack", uri.toString(), queryType, queryExtra);

        // A type other than "0" or "1" dispatches nothing but still finishes.
        if ("0".equals(queryType)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A bundle without metaUser yields null from getString, the same value the
                // no-extras branch sends.
                MetaAppLoginInvoker.onMetaUser(extras.getString("metaUser"));
            } else {
                Logger.debug(TAG, "handleBack login fail");
                MetaAppLoginInvoker.onMetaUser(null);
            }
        } else if ("1".equals(queryType)) {
            // 客户端内支付的结果：extra 为 {"success","cancel","msg"}
            JSONObject result = new JSONObject();
            // A null or malformed extra leaves result empty, so PayManager gets success false,
            // cancel false and an empty msg.
            try {
                result = new JSONObject(queryExtra);
            } catch (Exception e) {
                Logger.debug(TAG, "handleBack pay result illegal", e);
            }
            PayManager.getInstance().dispatchResult(result.optBoolean("success"), result.optBoolean("cancel"), result.optString("msg"));
        }

        finish();
    }

    public Uri uri;
    public String authority;

    private boolean intentValid;

    /**
     * 检验参数
     */
    public final void validateIntent(Intent intent) {
        // Reset first so a result that passed earlier does not carry over into onNewIntent.
        intentValid = false;
        if (intent == null) {
            Logger.debug(TAG, "onCreate intent is null");
            finish();
            return;
        }
        // A missing version reads as 0 and fails unless the current version code is also 0.
        int sdkVersion = IntentExtraUtil.getIntExtra(intent,
            "_metaMsg_sdkVersion", 0);
        if (sdkVersion != SdkVersion.getVersionCode()) {
            Logger.debug(TAG, "sdk version illegal");
            finish();
            return;
        }

        String packageName = IntentExtraUtil.getStringExtra(intent, "_metaMsg_appPackage", "");
        // The sender must name this app's own package.
        if (!getPackageName().equals(packageName)) {
            Logger.debug(TAG, "app package illegal");
            finish();
            return;
        }

        String metaMsgAppKey = IntentExtraUtil.getStringExtra(intent, "_metaMsg_appKey", "");
        // Compared against the configured app id, and a missing extra reads as "".
        if (!GameConfigManager.getInstance().getAppId().equals(metaMsgAppKey)) {
            Logger.debug(TAG, "appKey illegal");
            finish();
            return;
        }

        String metaMsgContent = IntentExtraUtil.getStringExtra(intent, "_metaMsg_content", "");
        if (TextUtils.isEmpty(metaMsgContent)) {
            Logger.debug(TAG, "content null");
            finish();
            return;
        }

        uri = Uri.parse(metaMsgContent);
        if (!"MetaApp".equals(uri.getScheme())) {
            Logger.debug(TAG, "content uri scheme illegal");
            finish();
            return;
        }

        authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            Logger.debug(TAG, "content uri authority illegal");
            finish();
            return;
        }

        authority = uri.getAuthority();
        if (!"sendReq".equals(authority)) {
            Logger.debug(TAG, "content uri authority illegal");
            finish();
            return;
        }

        queryType = uri.getQueryParameter("type");
        Logger.debug("param queryType", queryType);
        if (TextUtils.isEmpty(queryType)) {
            Logger.debug(TAG, "content uri query type empty");
            finish();
            return;
        }

        // extra is optional, and for type "1" its absence leads to the empty result in handleBack.
        queryExtra = uri.getQueryParameter("extra");
        Logger.debug("param queryExtra", queryExtra);

        // A missing checksum is passed on as null.
        byte[] metaMsgSecret = IntentExtraUtil.getByteArrayExtra(intent, "_metaMsg_checksum", null);

        // The expected bytes are rebuilt from the same four values checked above and must equal
        // the sent checksum according to isBytesEqual, so content that differs from what the
        // checksum was built from is turned away.
        byte[] bytes = MessageUtils.buildMetaMessage(sdkVersion, packageName, metaMsgAppKey, metaMsgContent);
        if (!MessageUtils.isBytesEqual(metaMsgSecret, bytes)) {
            Logger.debug(TAG, "checksum illegal");
            finish();
            return;
        }
        intentValid = true;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(TAG, "onCreate");

        Intent intent = getIntent();
        validateIntent(intent);
        if (intentValid) {
            handleBack(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
        // A new intent on the live instance goes through the same checks, and a valid one finishes
        // this instance from handleBack.
        validateIntent(intent);
        if (intentValid) {
            handleBack(intent);
        }
    }

}
