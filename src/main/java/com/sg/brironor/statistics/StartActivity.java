package com.sg.brironor.statistics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.common.sdk.CommonData;

public class StartActivity extends Activity {
	public Activity activity;

	public void logInfo(String msg) {
		System.err.println("233 AD Start:" + msg);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		logInfo("create ========================");

		try {
			StatisticsCodes.extraTag = (String) Class.forName("com.sg.brironor.m233ad.BuildConfig").getField("MAIN_ACTIVITY").get(null);
			StatisticsCodes.defaultChannelId = (String) Class.forName("com.sg.brironor.m233ad.BuildConfig").getField("AppKey").get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		logInfo("init     Constants.APP_ID:" + StatisticsCodes.defaultChannelId + "  RWDVd_POS_ID:" + StatisticsCodes.nativeAdCode
				+ "  Insert_POS_ID:" + StatisticsCodes.interstitialAdCode + "  Banner_POS_ID:" + StatisticsCodes.bannerAdCode);

		try {
			Intent i1 = new Intent();
			
			// 查找是否声明了 GdtSplashActivity
			PackageInfo packageInfo = StartActivity.this.getPackageManager().getPackageInfo(StartActivity.this.getPackageName(), PackageManager.GET_ACTIVITIES);
			 ActivityInfo[] activities = packageInfo.activities;
			 
			 i1.setClassName(StartActivity.this, StatisticsCodes.extraTag);
			 
			 for(ActivityInfo ai:activities) {
				 if (ai.name.equals("com.sg.brironor.statistics.GdtSplashActivity")) {
					 i1.setClassName(StartActivity.this, "com.sg.brironor.statistics.GdtSplashActivity");
					 break;
				 }
			 }

			boolean isGDT = CommonData.getBValue(15);
			logInfo("next isgdt:" + isGDT);

			if (isGDT) {

				logInfo("------------MAIN_ACTIVITY_SIGMOB in");
				Intent i2 = new Intent();
				i2.setClassName(StartActivity.this, "com.sg.brironor.statistics.GdtSplashActivity");

				StartActivity.this.startActivity(i2);
				StartActivity.this.finish();

			}
			else {
				startActivity(i1);
				finish();
			}

		} catch (Exception e) {
			System.out.println("abc SplashActivity:++++++");

			Intent i3 = new Intent();
		
			// 跳转去下一个要启动的Activity
			i3.setClassName(this, StatisticsCodes.extraTag);
			startActivity(i3);
			finish();

		}
		
	}

}
