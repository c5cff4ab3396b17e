/*
 * Sets up the main screen, with a toolbar and tabs, and starts loading an interstitial ad through
 * AdManager before anything else. The tabs are filled only once storage write permission is held.
 * If it is already held at creation they are filled at once; otherwise read and write are both
 * requested, and onRequestPermissionsResult fills them when the answer grants write. Until then
 * the tab strip stays empty.
 */
package com.ZenlaVex.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ZenlaVex.R;
import com.ZenlaVex.adapter.ViewPagerAdapter;
import com.ZenlaVex.utils.AdManager;

public class MainActivity extends AppCompatActivity {

    /**
     * Tags the storage request so that onRequestPermissionsResult can pick out its own answer from
     * any other.
     */
    private static final int STORAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs before the permission check, so the ad loads whether or not storage is granted.
        AdManager.getInstance().createAd(this);
        // The tabs read the videos on external storage, so they are set up only once the
        // permission is there.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setupPager();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the last result is checked, which for the request made in onCreate is
        // WRITE_EXTERNAL_STORAGE. An empty result array, as after a cancelled dialog, or a denial
        // leaves the tabs empty.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
            setupPager();
        }
    }

    /**
     * The TabLayout takes one tab per adapter page, with the adapter's page titles.
     */
    private void setupPager() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
