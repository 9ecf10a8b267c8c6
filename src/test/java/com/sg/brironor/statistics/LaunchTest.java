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
    public void launcherStartsTheGameActivityAndFinishes() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals("org.cocos2dx.javascript.AppActivity", next.getComponent().getClassName());
        assertEquals("YOUR_APP_KEY", StatisticsCodes.defaultChannelId);
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusedPermissionsStillLeadToTheNextActivity() {
        askThenAnswer(false);
    }

    @Test
    public void grantedPermissionsLeadToTheNextActivity() {
        askThenAnswer(true);
    }

    private void askThenAnswer(boolean grant) {
        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertArrayEquals(PERMISSIONS, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{result, result, result});
        assertEquals(StartActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
