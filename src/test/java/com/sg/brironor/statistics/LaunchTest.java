package com.sg.brironor.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void grantedPermissionsLeadThroughStartActivityToTheGame() {
        Intent next = launchThenAnswer(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertEquals("org.cocos2dx.javascript.AppActivity", shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals("YOUR_APP_KEY", StatisticsCodes.defaultChannelId);
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusedPermissionsStillLeadToTheNextActivity() {
        launchThenAnswer(false);
    }

    /** Launches the app as the phone does, answers the permission dialog and returns the activity started next. */
    private Intent launchThenAnswer(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(RequestPermissionsActivity.class.getName(), launch.getComponent().getClassName());
        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertArrayEquals(PERMISSIONS, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        if (grant) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{result, result, result});
        Intent next = shadow.getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }
}
