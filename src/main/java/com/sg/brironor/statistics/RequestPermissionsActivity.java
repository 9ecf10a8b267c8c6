/*
 * Launch-time gate that asks for phone state, external storage write and fine location permissions
 * before moving on. On API 23 and above, onCreate collects the ungranted ones and requests them
 * with code 100; on older versions, or when all are already granted, startNextActivity continues
 * directly. That method picks the next screen by CommonData.getBValue(15), true for
 * sigmobActivityName and false for mainActivityName, then finishes itself. If any permission is
 * refused, the result handler still opens mainActivityName, so the flow does not stop here.
 */
package com.sg.brironor.statistics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.common.sdk.CommonData;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsActivity extends Activity {
	/**
	 * Used as the Context in startNextActivity, so it must be set in onCreate before any launch.
	 */
	public static Activity currentActivity;

	public String mainActivityName = "com.sg.brironor.statistics.StartActivity";
	public String sigmobActivityName = "com.sg.brironor.statistics.GdtRequestPermissionsActivity";
	public boolean requested = false;
    /**
     * Filled once by checkAndRequestPermissions with only the permissions not yet granted.
     */
    public List<String> pendingPermissions = new ArrayList();

	public static void logNoAd(String msg) {
		System.err.println("no_ad splash:" + msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RequestPermissionsActivity.currentActivity = this;//必须写上,否则启动不了对应的Activity
		logNoAd("onCreate  MAIN_ACTIVITY :" + mainActivityName);

		// LOLLIPOP_MR1 is API 22, so the runtime check runs from API 23 onward.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {//大于6.0时进行权限判断
			checkAndRequestPermissions();
		} else {
			startNextActivity();
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// Returning true consumes these key presses, so they cannot leave this screen while
			// permissions are pending.
			return true; // 拦截返回键和Home键
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void checkAndRequestPermissions() {
		logNoAd("checkAndRequestPermissions");
		for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				pendingPermissions.add(permission);
			}
		}

	    if (pendingPermissions.size() == 0) {
            startNextActivity();
            logNoAd("权限都已经有了，那么直接调用SDK请求广告");
        } else {
			logNoAd("有权限需要申请，主动申请");

			// requestPermissions takes an array, so the pending list is copied into one of the
			// same size.
			String[] permissions = new String[pendingPermissions.size()];

			for (int i = 0; i < permissions.length; i++) {
				permissions[i] = pendingPermissions.get(i);
			}

	        ActivityCompat.requestPermissions(this, permissions, 100);
	    }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// requestCode and grantResults are not read; all three permissions are checked again
		// instead.
		if (hasAllPermissions()) {
			logNoAd("已经获得SDK运行权限");
            startNextActivity();
		} else {
			// The refusal path skips the CommonData check and always goes to mainActivityName.
			Intent intent = new Intent();
            intent.setClassName(this, mainActivityName);
            startActivity(intent);
            finish();
			logNoAd(" 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权");
		}
	}

	public final boolean hasAllPermissions() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public final void startNextActivity() {

		Intent intent = new Intent();
		boolean isGDT = CommonData.getBValue(15);
		logNoAd("next isgdt:" + isGDT);

		logNoAd("------------MAIN_ACTIVITY:" + mainActivityName);

		if (isGDT) {

			logNoAd("------------MAIN_ACTIVITY_SIGMOB:" + sigmobActivityName);
			intent.setClassName(currentActivity, sigmobActivityName);

		}
		else {
			intent.setClassName(currentActivity, mainActivityName);
		}

		// finish removes this activity so back navigation does not return to the permission
		// screen.
		RequestPermissionsActivity.this.startActivity(intent);
        RequestPermissionsActivity.this.finish();
	}
}
