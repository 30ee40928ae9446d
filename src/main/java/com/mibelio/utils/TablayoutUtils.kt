/*
 * Gives each tab of a home TabLayout a custom title-and-icon view taken from bottomList, and
 * recolors those views on selection. Tabs are matched to bottomList by index, so the list needs at
 * least tabCount entries. The selection handler relies on every tab already having the custom view
 * set in the first loop.
 */
package com.mibelio.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zensatra.base.ext.onTabSelected
import com.mibelio.R
import com.mibelio.entity.bottomResourceData

object TablayoutUtils {
    fun setHomeTablayoutCustomView(
        mContext: Context,
        tlTablas: TabLayout,
        bottomList: List<bottomResourceData>
    ) {
        for (i in 0 until tlTablas.tabCount) {
            val view: View =
                LayoutInflater.from(mContext).inflate(R.layout.tab_home_item, tlTablas, false)
            val tvTitle: TextView = view.findViewById(R.id.tv_tab_title)
            tvTitle.text = bottomList[i].getTitle()
            val iv_img: ImageView = view.findViewById(R.id.iv_img)
            // Tab 0 starts highlighted with the accent color and checked icon, whatever the
            // TabLayout's current selection is.
            if (i == 0) {
                tvTitle.setTextColor(mContext.getColor(R.color.c_FF4734))
                iv_img.setImageResource(bottomList[i].getResource())

            } else {
                tvTitle.setTextColor(mContext.getColor(R.color.c_A8A8A8))
                iv_img.setImageResource(bottomList[i].getUncheckResource())
            }
            tlTablas.getTabAt(i)!!.customView = view
        }
        tlTablas.onTabSelected {
            onTabSelected {
                // Every tab except the one at selectedTabPosition is reset to the grey color and
                // unchecked icon, so a previously highlighted tab loses its styling.
                for (i in 0 until tlTablas.tabCount) {
                    val tab: TabLayout.Tab = tlTablas.getTabAt(i)!!
                    val customView: View = tab.customView!!
                    val tv_tab_title: TextView = customView.findViewById(R.id.tv_tab_title)
                    val iv_img: ImageView = customView.findViewById(R.id.iv_img)
                    if (i != tlTablas.selectedTabPosition) {
                        tv_tab_title.setTextColor(mContext.getColor(R.color.c_A8A8A8))
                        iv_img.setImageResource(bottomList[i].getUncheckResource())
                    }
                }
                // The receiver tab is then highlighted, with its icon chosen by
                // selectedTabPosition rather than by its own index.
                val customView: View? = this.customView
                if (customView != null) {
                    val tv_tab_title: TextView = customView.findViewById(R.id.tv_tab_title)
                    tv_tab_title.setTextColor(mContext.getColor(R.color.c_FF4734))
                    val iv_img: ImageView = customView.findViewById(R.id.iv_img)
                    iv_img.setImageResource(bottomList[tlTablas.selectedTabPosition].getResource())
                }
            }
        }
    }
}
