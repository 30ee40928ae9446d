/*
 * Runs the certification centre screen, whose three tabs show a person, company or
 * freight-forwarder certification fragment in a shared frame. The user-info request started in
 * initData returns through the observer set up in initMonitor, and the account's authStatus there
 * decides which tabs stay visible and which fragment opens first. Tab clicks and status results
 * both go through changeType for highlighting and FragmentChangeManager for swapping fragments, so
 * the two always change together. The observer uses viewModel and fragmentChangeManager, so
 * viewModel must be assigned in initViewModel before initView runs.
 */
package com.mibelio.ui.activity.me.certificate

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SPUtils
import com.zensatra.base.ext.click
import com.zensatra.base.ext.color
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.invisible
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.CertificationDialog
import com.mibelio.ui.fragment.CompanyCertificationFragment
import com.mibelio.ui.fragment.FreightCertificationFragment
import com.mibelio.ui.fragment.PersonCertificationFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.request.UserViewModel

//认证中心
class AllCertificationActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel
    private var isPerson = true
    private var fragmentChangeManager = FragmentChangeManager()
    /**
     * Each fragment is created lazily on first selection, and that same instance is reused on
     * every later tab switch.
     */
    private val personCertificationFragment by lazy { PersonCertificationFragment() }
    private val companyCertificationFragment by lazy { CompanyCertificationFragment() }
    private val freightCertificationFragment by lazy { FreightCertificationFragment() }

    override fun getLayoutID(): Int {
        return R.layout.activity_all_certification
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initView() {
        setTopTitle("实名认证")
        initMonitor()
        // 首次进入时弹出认证说明
        if (!SPUtils.getInstance().getBoolean("person_certification",false)) {
            CertificationDialog(mContext){
                SPUtils.getInstance().put("person_certification",true)
            }.show()
        }
        // The observer registered above calls selectFragment, which needs this frame and manager
        // set first; lifecycle-bound observers only receive results once the activity is started,
        // which comes after this setup.
        fragmentChangeManager.setFragmentManager(
            supportFragmentManager,
            findViewById(R.id.frame_layout)
        )
    }

    private fun initMonitor() {
        viewModel.userInfoData.observe(this, Observer {
            when (it) {
                is VmState.Success -> {
                    it.data?.let {
                        // A null authStatus becomes "", which matches no branch, as does any value
                        // other than "1", "2" or "3". In that case the tabs keep their layout
                        // state and no fragment is selected.
                        when (it.authStatus ?: "") {
                            "1" -> {
                                findViewById<LinearLayout>(R.id.ll_person).visible()
                                findViewById<LinearLayout>(R.id.ll_company).visible()
                                findViewById<LinearLayout>(R.id.ll_freight).visible()
                                fragmentChangeManager.selectFragment(personCertificationFragment)
                                changeType("1")
                            }
                            "2" -> {
                                findViewById<LinearLayout>(R.id.ll_person).gone()
                                findViewById<LinearLayout>(R.id.ll_company).visible()
                                findViewById<LinearLayout>(R.id.ll_freight).gone()
                                fragmentChangeManager.selectFragment(companyCertificationFragment)
                                changeType("2")
                            }
                            "3" -> {
                                findViewById<LinearLayout>(R.id.ll_person).gone()
                                findViewById<LinearLayout>(R.id.ll_company).gone()
                                findViewById<LinearLayout>(R.id.ll_freight).visible()
                                fragmentChangeManager.selectFragment(freightCertificationFragment)
                                changeType("3")
                            }
                        }
                    }
                }
                is VmState.Error -> {
                    // A failed request only shows the error message and leaves the tabs and frame
                    // as they were.
                    showToast(it.error.errorMsg)
                }
                else -> {}
            }
        })
    }

    override fun initData() {
        viewModel.userInfo()
    }

    /**
     * Every label is first reset to the grey colour and every underline hidden, so exactly one tab
     * ends up red and underlined. An unknown type leaves all three grey with no underline.
     */
    private fun changeType(type: String) {
        findViewById<TextView>(R.id.tv_person).setTextColor(color(this, R.color.c_777777))
        findViewById<TextView>(R.id.tv_company).setTextColor(color(this, R.color.c_777777))
        findViewById<TextView>(R.id.tv_freight).setTextColor(color(this, R.color.c_777777))
        findViewById<View>(R.id.view_line1).invisible()
        findViewById<View>(R.id.view_line2).invisible()
        findViewById<View>(R.id.view_line3).invisible()
        when (type) {
            "1" -> {
                findViewById<TextView>(R.id.tv_person).setTextColor(color(this, R.color.c_FF4734))
                findViewById<View>(R.id.view_line1).visible()
            }
            "2" -> {
                findViewById<TextView>(R.id.tv_company).setTextColor(color(this, R.color.c_FF4734))
                findViewById<View>(R.id.view_line2).visible()
            }
            "3" -> {
                findViewById<TextView>(R.id.tv_freight).setTextColor(color(this, R.color.c_FF4734))
                findViewById<View>(R.id.view_line3).visible()
            }
        }
    }

    override fun initListener() {
        //个人认证
        findViewById<LinearLayout>(R.id.ll_person).click {
            changeType("1")
            fragmentChangeManager.selectFragment(personCertificationFragment)
        }
        //企业认证
        findViewById<LinearLayout>(R.id.ll_company).click {
            changeType("2")
            fragmentChangeManager.selectFragment(companyCertificationFragment)
        }
        //货代公司认证
        findViewById<LinearLayout>(R.id.ll_freight).click {
            changeType("3")
            fragmentChangeManager.selectFragment(freightCertificationFragment)
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
