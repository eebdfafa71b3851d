// Stand-in for the com.ibanner Banner: makes one holder per banner page.
package com.ibanner.interfaces;

public interface ViewPagerHolderCreator<VH extends ViewPagerHolder> {
    VH createHolder();
}
