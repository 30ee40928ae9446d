/*
 * Shows one ToolFragment inside frame_layout. The extras supply an index, which initView passes to
 * the fragment together with a showBack flag before FragmentChangeManager displays it. The index
 * must be read before initView builds the bundle, or the fragment receives 0.
 */
package com.mibelio.ui.activity.home.tools

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.fragment.ToolFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.UserViewModel

class HomeToolsActivity : MyBaseActivity() {

    var index = 0
    private lateinit var viewModel: UserViewModel
    private var fragmentChangeManager = FragmentChangeManager()

    private val myToolsFragment: ToolFragment by lazy { ToolFragment() }

    override fun getBundleExtras(extras: Bundle?) {
        // A null bundle and a missing key both give 0.
        index = extras?.getInt("index") ?: 0
    }

    override fun initData() {
    }

    override fun initView() {
        setHeadTopVisibility(View.GONE)

        fragmentChangeManager.setFragmentManager(supportFragmentManager, findViewById<FrameLayout>(R.id.frame_layout))
        val bundle = Bundle()
        bundle.putInt("index", index)
        bundle.putBoolean("showBack", true)
        // Arguments are attached before selectFragment, so they are in place when the fragment is
        // shown.
        myToolsFragment.arguments = bundle
        fragmentChangeManager.selectFragment(myToolsFragment)
    }

    override fun initListener() {
    }


    override fun initViewModel() {
        // Scoped to this activity, so the same ViewModel instance survives configuration changes.
        viewModel = ViewModelProvider(this)
            .get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_my_order
    }
}
