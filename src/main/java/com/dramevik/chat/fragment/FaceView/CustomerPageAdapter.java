/*
 * Feeds a ViewPager from a fixed list of already-built page views: each page is added to the
 * container when shown and removed when dropped, and the view itself serves as the page key, so
 * the list must hold distinct views.
 */
package com.dramevik.chat.fragment.FaceView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CustomerPageAdapter extends PagerAdapter {

    private List<View> pages = null;

    public CustomerPageAdapter(Context context, List pages) {
        super();
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public int getItemPosition(Object object) {

        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return super.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {

        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view is added rather than inflated, and returning that same instance as the
        // key is what lets isViewFromObject match by identity.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
