/*
 * Pages through a list of video items as image fragments, one page per list entry, each built from
 * that entry's file path. FragmentStatePagerAdapter creates pages on demand and may drop
 * off-screen ones while keeping their saved state.
 */
package com.ZenlaVex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ZenlaVex.fragment.ViewImageFragment;
import com.ZenlaVex.model.VideoItem;

import java.util.List;

public class ViewImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<VideoItem> wtsupImageList;

    public ViewImagePagerAdapter(FragmentManager fm, List<VideoItem> wtsupImageList) {
        super(fm);
        this.wtsupImageList = wtsupImageList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each requested page from the entry's getDATA path.
        return new ViewImageFragment(wtsupImageList.get(position).getDATA());
    }

    @Override
    public int getCount() {
        return wtsupImageList.size();
    }
}
