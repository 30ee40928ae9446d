/*
 * Serves a fixed list of fragments to a ViewPager, one page each, keeping only the current page
 * resumed.
 */
package com.mibelio.ui.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 首页滑动Adapter
 */
class HomePagerAdapter(fm: FragmentManager?, list: List<Fragment>) :
    FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var mFragmentList: List<Fragment>? = list
    private var mContext: Context? = null

    /**
     * Private, so only the primary constructor can be called from outside, and mContext then stays
     * null.
     */
    private constructor(context: Context, fm: FragmentManager?, list: List<Fragment>) : this(fm, list) {
        mContext = context
        mFragmentList = list
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList!![position]
    }

    override fun getCount(): Int {
        return mFragmentList?.size ?: 0
    }

    /**
     * Every page title is empty.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }
}
