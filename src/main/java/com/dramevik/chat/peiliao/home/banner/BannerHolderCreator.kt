package com.dramevik.chat.peiliao.home.banner

import com.ibanner.interfaces.ViewPagerHolderCreator

/**
 * Gives the home banner one BannerHolder per page.
 */
class BannerHolderCreator : ViewPagerHolderCreator<BannerHolder> {

    override fun createHolder(): BannerHolder {
        return BannerHolder()
    }
}
