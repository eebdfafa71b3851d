/*
 * PagerAdapter over a fixed list of ready-made views. Instantiating a page adds its view to the
 * container and returns that same view as the page key. isViewFromObject matches a page by
 * identity, and destroying a page removes its view again.
 */
package com.faceunity.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomerPageAdapter extends PagerAdapter{

    private List<View> pages = new ArrayList<>();

    public CustomerPageAdapter() {
    }

    /**
     * The list is kept by reference, so changes to it made later need notifyDataSetChanged.
     */
    public CustomerPageAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // With the default result, existing pages are kept in place when the data set changes.
        return super.getItemPosition(object);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // A view can have only one parent, so removing it here lets it be added again when the
        // user pages back.
        container.removeView((View) object);

    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(pages.get(position));

        return pages.get(position);
    }

}
