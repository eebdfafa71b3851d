/*
 * Pager adapter over a fixed list of fragments with optional titles. Returning POSITION_NONE makes
 * every page rebuild when notifyDataSetChanged is called.
 */
package com.dramevik.chat.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class CommonPagerAdapter(private val fragmentsList:List<Fragment>,
                         mFm: FragmentManager,private var titles:List<String>?=null): FragmentStatePagerAdapter(mFm) {

    override fun getCount(): Int = fragmentsList.size

    override fun getItem(position: Int): Fragment = fragmentsList[position]

    /**
     * When titles are given, they must cover every position. The fallback applies only to a null
     * list or a null entry.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.get(position)?:super.getPageTitle(position)

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
