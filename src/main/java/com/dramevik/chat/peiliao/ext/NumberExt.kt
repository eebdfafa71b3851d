/*
 * Formats numbers for display. Doubles are rounded half-up to two places. Contribution counts
 * above 10000 are divided by 10000 and use a separate localized template.
 */
package com.dramevik.chat.peiliao.ext

import com.quararen.ut.AppCache
import com.dramevik.chat.R
import java.math.BigDecimal

fun Double.formatToTwoDecimals(): String {
    return BigDecimal(this).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().toString()
}

fun Int.formatContributionForAnchor(): String {
    if (this>10000){
        // An exact 10000 uses the plain template below; 12345 becomes 1.2345, shown as "1.23".
        return String.format(AppCache.getContext().getString(R.string.contribution_for_anchor_w),(this/10000.0).formatToTwoDecimals())
    }
    return String.format(AppCache.getContext().getString(R.string.contribution_for_anchor),this.toString())
}
