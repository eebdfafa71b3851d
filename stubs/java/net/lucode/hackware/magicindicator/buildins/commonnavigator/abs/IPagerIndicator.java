// Stand-in for MagicIndicator (net.lucode.hackware): the mark drawn under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

public interface IPagerIndicator {
    /** The left and right edges of each tab, in the navigator's coordinates. */
    void onPositionDataProvide(List<int[]> tabBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
