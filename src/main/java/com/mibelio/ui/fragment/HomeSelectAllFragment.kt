/*
 * Hosts a two-page ViewPager, with home at position 0 and service at position 1, beneath two tab
 * buttons. Swiping and tab clicks both end in changeSelect, which recolours the tab labels and
 * shows the matching indicator line. Only the page listener swaps the header background. Every
 * view is found through requireView(), so these methods need the fragment's view to exist.
 */
package com.mibelio.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zensatra.base.ext.click
import com.zensatra.base.ext.color
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.ui.adapter.HomePagerAdapter
import com.mibelio.viewModel.request.HomeViewModel

/**
 *  选择首页
 */

class HomeSelectAllFragment : MyBaseTitleFragment() {

    private lateinit var viewModel: HomeViewModel

    /**
     * The order of this list is the position numbering used by onPageSelected, changeSelect and
     * the tab clicks, so reordering it changes which tab lights up for which page.
     */
    private val mFragmentList = mutableListOf<Fragment>()


    override fun getLayoutID() = R.layout.home_select_fragment

    override fun initView() {
        mFragmentList.add(HomeFragment())
        mFragmentList.add(HomeServiceFragment())
        // Only onPageSelected does anything: position 0 puts the header image behind rr_home and
        // position 1 gives it a plain white background.
        requireView().findViewById<ViewPager>(R.id.vp_content).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }
                    override fun onPageSelected(position: Int) {
                        when (position) {
                            0 -> {
                                requireView().findViewById<RelativeLayout>(R.id.rr_home).setBackgroundResource(R.mipmap.home_red1)
                                changeSelect(0)
                            }
                            1 -> {
                                requireView().findViewById<RelativeLayout>(R.id.rr_home).setBackgroundResource(R.color.white)
                                changeSelect(1)
                            }
                        }
                    }
                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }
        )
        requireView().findViewById<ViewPager>(R.id.vp_content).adapter = HomePagerAdapter(childFragmentManager,mFragmentList)
        // With only two pages, a limit of one keeps the neighbouring page alive, so both fragments
        // stay created while swiping.
        requireView().findViewById<ViewPager>(R.id.vp_content).offscreenPageLimit = 1
    }

    override fun initData() {
    }

    override fun initListener() {
        // A click highlights the tab at once and then scrolls. The header background changes only
        // when the pager reports the new page, and the changeSelect call made from there applies
        // the same settings again.
        requireView().findViewById<LinearLayout>(R.id.ll_home).click {
            changeSelect(0)
            requireView().findViewById<ViewPager>(R.id.vp_content).setCurrentItem(0, true)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_service).click {
            changeSelect(1)
            requireView().findViewById<ViewPager>(R.id.vp_content).setCurrentItem(1, true)
        }
    }

    /**
     * Positions other than 0 and 1 change nothing. On page 0 both labels are white, to sit over
     * the image background set for that page. On page 1 they turn grey, with the service label
     * darker than the home label.
     */
    private fun changeSelect(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_home).setTextColor(color(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_service).setTextColor(color(R.color.white))
                requireView().findViewById<View>(R.id.view_line_home).visible()
                requireView().findViewById<View>(R.id.view_line_service).gone()
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_home).setTextColor(color(R.color.c_777777))
                requireView().findViewById<TextView>(R.id.tv_service).setTextColor(color(R.color.c_333333))
                requireView().findViewById<View>(R.id.view_line_home).gone()
                requireView().findViewById<View>(R.id.view_line_service).visible()
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    }

    override fun initImmersionBar() {
        setTopView(requireView().findViewById<RelativeLayout>(R.id.rr_home), false)
    }

}
