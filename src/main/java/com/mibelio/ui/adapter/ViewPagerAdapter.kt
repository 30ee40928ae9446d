/*
 * Pager adapter that keeps fragments and their tab titles in two parallel lists, matched by index.
 * Every mutator edits both lists in the same way and then calls notifyDataSetChanged. Because
 * getItemPosition always returns POSITION_NONE, each change makes the pager discard its current
 * pages and rebuild them from getItem. This is why inserts, deletes, swaps and renames show up at
 * once.
 */
package com.mibelio.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.Collections

class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var fragments = mutableListOf<Fragment>()
    /**
     * Must keep the same length and order as fragments, because getPageTitle reads it by page
     * position.
     */
    var mTitles = mutableListOf<String>()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position]
    }

    /**
     * Keeps both lists by reference, so later edits the caller makes to them also reach the pager
     * on its next refresh.
     */
    fun setItems(fragments: MutableList<Fragment>, mTitles: MutableList<String>) {
        this.fragments = fragments
        this.mTitles = mTitles
        notifyDataSetChanged()
    }

    /**
     * 添加一个Item
     *
     * @param fragment
     * @param title
     */
    fun addItem(fragment: Fragment, title: String) {
        fragments.add(fragment)
        mTitles.add(title)
        notifyDataSetChanged()
    }

    /**
     * 删除一个Item
     *
     * @param position
     */
    fun delItem(position: Int) {
        mTitles.removeAt(position)
        fragments.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * 删除一个Item
     *
     * @param title
     */
    fun delItem(title: String): Int {
        // Returns the removed index, or -1 when no title matches, in which case nothing changes.
        // With duplicate titles, only the first match is removed.
        val position = mTitles.indexOf(title)
        if (position != -1) {
            delItem(position)
        }
        return position
    }

    /**
     * 交换两个Item的位置
     *
     * @param fromPos
     * @param toPos
     */
    fun swapItems(fromPos: Int, toPos: Int) {
        Collections.swap(mTitles, fromPos, toPos)
        Collections.swap(fragments, fromPos, toPos)
        notifyDataSetChanged()
    }

    fun modifyTitle(position: Int, title: String) {
        mTitles[position] = title
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
