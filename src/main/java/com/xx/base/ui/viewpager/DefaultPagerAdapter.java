/*
 * Hands the ViewPager the fragments of the given list by position. The list is kept by reference,
 * so a change to it must be matched by notifyDataSetChanged before the pager reads the count
 * again.
 */
package com.xx.base.ui.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments; only the shown page is resumed.
 */
public class DefaultPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public DefaultPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // With this behaviour, the pages beside the shown one stop at STARTED; only the selected
        // page reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment yet for
        // the position; after that it reuses the one it has.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
