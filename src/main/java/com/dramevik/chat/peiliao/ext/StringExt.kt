/*
 * Provides string helpers that show a string as a toast and turn a "yyyy-MM-dd" birthday into an
 * age label, both using the app-wide context.
 */
package com.dramevik.chat.peiliao.ext

import com.quararen.ut.AppCache
import com.dramevik.chat.R
import com.dramevik.chat.utils.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun String.showAsToast() {
    ToastUtils.show(AppCache.getContext(), this)
}

/**
 * Age in whole years for a "yyyy-MM-dd" birthday, followed by the localized age unit.
 */
fun String.birthdayToAge(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    // parse throws ParseException when the text does not match the pattern.
    val birthDay = sdf.parse(this)
    val cal = Calendar.getInstance()
    cal.time = birthDay
    val now = Calendar.getInstance()
    now.time = Date()
    var dayNow: Int = now.get(Calendar.DAY_OF_MONTH)
    var dayBirth: Int = cal.get(Calendar.DAY_OF_MONTH)
    var monthNow: Int = now.get(Calendar.MONTH)
    var monthBirth: Int = cal.get(Calendar.MONTH)
    var yearNow: Int = now.get(Calendar.YEAR)
    var yearBirth: Int = cal.get(Calendar.YEAR)
    var purchasedMonth = 0
    // Borrows a month when today's day is before the birth day, then a year when the month is
    // still before the birth month. Born on day 15 of June and checked on day 10 of June, monthNow
    // drops from 5 to 4, which is below 5, so one year is subtracted.
    if (dayNow < dayBirth) {
        monthNow--
        now.add(Calendar.MONTH, -1)
        now.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
    if (monthNow < monthBirth) {
        monthNow += 12
        purchasedMonth = (monthNow - monthBirth) % 12
        yearNow--
    }
    return "${yearNow - yearBirth}${AppCache.getContext().getString(R.string.age_sui)}"
}
