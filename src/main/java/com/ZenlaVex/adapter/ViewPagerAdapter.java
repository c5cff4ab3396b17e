/*
 * Supplies the three tabs of the main pager: position 1 is PrivateVideoFragment, position 2 is
 * WtsupVideoFragment, and every other position, including 0, is FolderVideoFragment, each given
 * the same activity. Page count and titles both come from tabArray, so its order must match the
 * position branches in getItem.
 */
package com.ZenlaVex.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ZenlaVex.fragment.FolderVideoFragment;
import com.ZenlaVex.fragment.PrivateVideoFragment;
import com.ZenlaVex.fragment.WtsupVideoFragment;

import java.util.Arrays;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private Activity activity;
    /**
     * Titles in page order; its size is also the page count.
     */
    private List<String> tabArray = Arrays.asList("Videos", "Hidden", "WtStatus");

    public ViewPagerAdapter(FragmentManager fm, Activity context) {
        super(fm);
        activity = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new PrivateVideoFragment(activity);
        } else if (position == 2) {
            return new WtsupVideoFragment(activity);
        } else {
            // Any position other than 1 or 2, including 0, falls back to the folder list.
            return new FolderVideoFragment(activity);
        }
    }

    @Override
    public int getCount() {
        return tabArray.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabArray.get(position);
    }
}
