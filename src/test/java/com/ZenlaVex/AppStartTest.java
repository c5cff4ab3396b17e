/*
 * Robolectric tests of the app's start, each run against a fresh application that AppTestBase
 * prepares. They check that the application registers crash reporting and swaps in the serif font,
 * that the splash clears the ad flag and hands over to MainActivity, and that the main screen asks
 * for storage and fills its three tabs only after the grant.
 */
package com.ZenlaVex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;

import com.ZenlaVex.activity.MainActivity;
import com.ZenlaVex.utils.constant;
import com.crashlytics.android.Crashlytics;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.Arrays;

import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, the splash and the main screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void appSetsUpCrashReportingAndTheSerifFont() {
        // A registered Crashlytics kit shows that application startup set up Fabric.
        assertNotNull(Fabric.getKit(Crashlytics.class));
        // Robolectric's legacy typeface shadow records where a face came from, so the family name
        // shows that SERIF now holds the asset font.
        ShadowLegacyTypeface serif = Shadow.extract(Typeface.SERIF);
        assertEquals("Titillium-RegularUpright.otf", serif.getFontDescription().getFamilyName());
    }

    @Test
    public void splashRecordsTheFailedAdAndOpensTheMainScreen() {
        // Set to true first, so that the later false shows the splash wrote it.
        constant.loaded = true;
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals(false, constant.loaded);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenAsksForStorageAndFillsTheTabsOnceGranted() {
        // Undoes the grant from setUpDevice, so MainActivity takes the request path.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMediaStore();
        MainActivity main = start(MainActivity.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // No tabs exist before the answer.
        assertEquals(0, tabs.getTabCount());

        // Grants every requested permission, so the last result, the one MainActivity checks,
        // passes.
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The answer is delivered by calling the callback with the recorded request code.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, granted);
        // One tab per page of ViewPagerAdapter, titled in page order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Hidden", tabs.getTabAt(1).getText());
        assertEquals("WtStatus", tabs.getTabAt(2).getText());
    }
}
