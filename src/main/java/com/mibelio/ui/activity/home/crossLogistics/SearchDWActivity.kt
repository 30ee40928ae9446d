/*
 * The location search screen that the cross-border order form opens from its locate icon and its
 * sender-position label (request code 728). The form reads no result from it, so it only shows
 * its title until the user goes back.
 */
package com.mibelio.ui.activity.home.crossLogistics

import com.mibelio.R
import com.mibelio.base.MyBaseActivity

/**
 * 搜索定位
 */
class SearchDWActivity : MyBaseActivity() {

    override fun getLayoutID(): Int = R.layout.activity_search_dw

    override fun initView() {
        setTopTitle("搜索定位")
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initViewModel() {
    }
}
