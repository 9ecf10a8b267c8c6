/*
 * Entry activity that loads mainActivity and defaultChannelId from BuildConfig by reflection, logs
 * the ad position codes, then starts exactly one next activity and finishes. The target is
 * GdtSplashActivity when CommonData.getBValue(15) is true, otherwise GdtSplashActivity when the
 * manifest declares it, otherwise StatisticsCodes.mainActivity. Any exception during the lookup or
 * launch falls back to mainActivity.
 */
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
			// If reflection fails the error is only printed and StatisticsCodes keeps its earlier
			// values, which the fallback below then uses.
			StatisticsCodes.mainActivity = (String) Class.forName("com.sg.brironor.m233ad.BuildConfig").getField("MAIN_ACTIVITY").get(null);
			StatisticsCodes.defaultChannelId = (String) Class.forName("com.sg.brironor.m233ad.BuildConfig").getField("AppKey").get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		logInfo("init     Constants.APP_ID:" + StatisticsCodes.defaultChannelId + "  RWDVd_POS_ID:" + StatisticsCodes.videoAdCode
				+ "  Insert_POS_ID:" + StatisticsCodes.interstitialAdCode + "  Banner_POS_ID:" + StatisticsCodes.bannerAdCode);

		try {
			Intent next = new Intent();
			
			// 查找是否声明了 GdtSplashActivity
			PackageInfo packageInfo = StartActivity.this.getPackageManager().getPackageInfo(StartActivity.this.getPackageName(), PackageManager.GET_ACTIVITIES);
			 ActivityInfo[] activities = packageInfo.activities;
			 
			 // Default target, replaced by the loop below only when the manifest lists
			 // GdtSplashActivity.
			 next.setClassName(StartActivity.this, StatisticsCodes.mainActivity);
			 
			 for(ActivityInfo ai:activities) {
				 if (ai.name.equals("com.sg.brironor.statistics.GdtSplashActivity")) {
					 next.setClassName(StartActivity.this, "com.sg.brironor.statistics.GdtSplashActivity");
					 break;
				 }
			 }

			boolean isGDT = CommonData.getBValue(15);
			logInfo("next isgdt:" + isGDT);

			// A true flag launches GdtSplashActivity directly, regardless of the manifest check
			// above.
			if (isGDT) {

				logInfo("------------MAIN_ACTIVITY_SIGMOB in");
				Intent gdtSplash = new Intent();
				gdtSplash.setClassName(StartActivity.this, "com.sg.brironor.statistics.GdtSplashActivity");

				StartActivity.this.startActivity(gdtSplash);
				StartActivity.this.finish();

			}
			else {
				startActivity(next);
				finish();
			}

		} catch (Exception e) {
			// Reached when the package lookup or the launch throws; it goes straight to
			// mainActivity without reading the flag.
			System.out.println("abc SplashActivity:++++++");

			Intent next = new Intent();
		
			// 跳转去下一个要启动的Activity
			next.setClassName(this, StatisticsCodes.mainActivity);
			startActivity(next);
			finish();

		}
		
	}

}
