/*
 * Hosts a two-tab certification screen that swaps a person fragment and a company fragment inside
 * frame_layout through FragmentChangeManager. initView wires the manager to the container and
 * selects the person fragment first. Each tab click restyles the header through changeType and
 * then selects the matching fragment.
 */
package com.mibelio.ui.activity.me.certificate

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.SPUtils
import com.zensatra.base.ext.click
import com.zensatra.base.ext.color
import com.zensatra.base.ext.invisible
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.CertificationDialog
import com.mibelio.ui.fragment.CompanyCertificationFragment
import com.mibelio.ui.fragment.PersonCertificationFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_person_certification.*

class PersonCertificationActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    // Tracks the active tab; starts true to match the person fragment that initView selects first.
    private var isPerson = true
    private var fragmentChangeManager = FragmentChangeManager()
    // Lazy, so each fragment is built on its first selection and the same instance is reused when
    // switching back.
    private val personCertificationFragment by lazy {
        PersonCertificationFragment()
    }
    private val companyCertificationFragment by lazy {
        CompanyCertificationFragment()
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLayoutID(): Int = R.layout.activity_person_certification

    override fun initView() {
        setTopTitle("实名认证")
        initMonitor()
        // Show the certification notice only until it has been acknowledged once
        if (!SPUtils.getInstance().getBoolean("person_certification", false)) {
            CertificationDialog(mContext) {
                // The flag is stored only from the dialog's callback.
                SPUtils.getInstance().put("person_certification", true)
            }.show()
        }
        // Must run before any selectFragment call, because the manager needs the fragment manager
        // and the container view.
        fragmentChangeManager.setFragmentManager(supportFragmentManager, frame_layout)
        fragmentChangeManager.selectFragment(personCertificationFragment)
    }

    // Resets both tabs to the muted color with hidden underlines, then highlights the chosen one,
    // so exactly one tab looks active after every call.
    private fun changeType(isGr: Boolean) {
        isPerson = isGr
        tv_person.setTextColor(color(R.color.c_777777))
        tv_company.setTextColor(color(R.color.c_777777))
        view_line1.invisible()
        view_line2.invisible()
        if (isPerson) {
            tv_person.setTextColor(color(R.color.c_333333))
            view_line1.visible()
        } else {
            tv_company.setTextColor(color(R.color.c_333333))
            view_line2.visible()
        }
    }

    override fun initListener() {
        ll_person.click {
            changeType(true)
            fragmentChangeManager.selectFragment(personCertificationFragment)
        }
        ll_company.click {
            changeType(false)
            fragmentChangeManager.selectFragment(companyCertificationFragment)
        }
    }


    override fun initData() {

    }

    override fun initViewModel() {
        // The field is lateinit, so reading it before this assignment throws.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    private fun initMonitor() {
    }

}
