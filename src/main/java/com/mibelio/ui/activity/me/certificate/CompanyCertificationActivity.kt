/*
 * Shows a single CompanyCertificationFragment under a title chosen from the "userRole" extra, and
 * passes that same role on to the fragment. The role is read in getBundleExtras, and initView uses
 * it to set both the title and the fragment's arguments.
 */
package com.mibelio.ui.activity.me.certificate

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.fragment.CompanyCertificationFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.UserViewModel

//企业认证
class CompanyCertificationActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel
    private var fragmentChangeManager = FragmentChangeManager()
    private val companyCertificationFragment by lazy { CompanyCertificationFragment() }
    private var userRole:String = ""

    override fun getLayoutID(): Int {
        return R.layout.activity_company_certificate
    }

    override fun getBundleExtras(extras: Bundle?) {
        // A missing extra or a null role becomes "".
        userRole=extras?.getString("userRole")?:""
    }

    override fun initView() {
        // Only "1" gets the enterprise title; any other role, including "", gets the
        // freight-broker title.
        if (userRole== "1"){
            setTopTitle("企业认证")
        }else{
            setTopTitle("货代经纪人认证")
        }
        fragmentChangeManager.setFragmentManager(
            supportFragmentManager,
            findViewById(R.id.frame_layout)
        )
        // The arguments are set before selectFragment adds the fragment, because a fragment's
        // arguments can't be replaced once it is attached and its state saved.
        val bundle=Bundle()
        bundle.putString("userRole",userRole)
        companyCertificationFragment.arguments=bundle
        fragmentChangeManager.selectFragment(companyCertificationFragment)
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
