package com.zenromex.camerablockfree;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Vector;

/**
 * The main screen's ViewPager pages, in the order of the vector MainActivity fills (page 0
 * MainFragment, page 1 SettingsFragment once it is added).
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    private final Vector<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fragmentManager, Vector<Fragment> fragments) {
        // Only the page on screen reaches RESUMED; the other pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The vector is kept by reference. When pages are added, notifyDataSetChanged must be
        // called, or ViewPager throws on the count mismatch.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
