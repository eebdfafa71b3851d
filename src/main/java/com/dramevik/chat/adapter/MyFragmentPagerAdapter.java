/*
 * Serves a list of fragments to a ViewPager, hiding a page when it leaves instead of detaching it
 * and showing it when it returns, each in its own transaction committed allowing state loss.
 * Returning POSITION_NONE makes notifyDataSetChanged treat every page as gone and instantiate it
 * again.
 */
package com.dramevik.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Description: <FragmentPagerAdapter的封装><br>
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions past the list end are skipped, and super.destroyItem is not called, so the
        // fragment stays attached and is only hidden.
        if (position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(fragment).commitAllowingStateLoss();
        }
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (fragment != null)
                return fragment;
        }
        // A missing or null slot pads the list with nulls through position and returns null.
        while (position >= fragments.size())
            fragments.add(null);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
