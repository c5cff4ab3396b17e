package com.ZenlaVex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ZenlaVex.R;
import com.ZenlaVex.adapter.ViewImagePagerAdapter;
import com.ZenlaVex.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class ViewImageActivity extends AppCompatActivity {

    private static List<VideoItem> imageList = new ArrayList<>();

    /**
     * The images to page through; set by the grid that starts this screen, whose intent's
     * "position" is the one to show first.
     */
    public static void setImageArray(List<VideoItem> list) {
        imageList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewImagePagerAdapter(getSupportFragmentManager(), imageList));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
