package com.dramevik.chat.peiliao.view.videolist;

/**
 * Page events of a ViewPagerLayoutManager. isNext: the list moved towards higher positions.
 */
public interface OnViewPagerListener {

    /**
     * A page left the screen.
     */
    void onPageRelease();

    /**
     * A page came onto the screen while the list moved.
     */
    void onPageScrolled(boolean isNext, int position);

    /**
     * The list came to rest on this page.
     */
    void onPageSelected(int position, boolean isNext);
}
