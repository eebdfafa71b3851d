/*
 * Uses the same hide-and-show paging over a fragment list as MyFragmentPagerAdapter but extends
 * FragmentStatePagerAdapter. instantiateItem shows the fragment the base class supplies, and
 * destroyItem only hides the list entry without calling the base class. POSITION_NONE makes every
 * page count as changed on notifyDataSetChanged.
 */
package com.dramevik.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Description: <FragmentStatePagerAdapter的封装><br>
 */
public class NewMyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // No bounds check here: position must be below fragments.size().
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragment).commitAllowingStateLoss();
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
        // Returns null for positions beyond the list or for null slots; unlike
        // MyFragmentPagerAdapter, nothing is padded.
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
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Leaves fragmentManager null and the page list empty.
     */
    protected NewMyFragmentPagerAdapter() {
        super(null);
    }

    /**
     * Builds the adapter over the given pages, using fragmentManager for page transactions.
     */
    protected NewMyFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }
}
