/*
 * Fills a carousel with promotional banners fetched through a HomeViewModel that the view creates
 * itself, and routes taps by each banner's type field. Inflation starts the request and observes
 * homeBannerData with the hosting BaseActivity as owner, so the context must be a BaseActivity. On
 * success the list is replaced, a new ImageAdapter and circle indicator are attached, and the
 * click listener is installed. Errors show a toast with the message. Types "1" and "2" send
 * logged-out users to the login screen and logged-in users to one of two service screens, while
 * "3" hands off to DownApkUtils.
 */
package com.mibelio.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.model.home.response.HomeBannerResponseModel
import com.mibelio.ui.activity.inviteSettled.HomeAddCysServiceActivity
import com.mibelio.ui.activity.inviteSettled.HomeAddHhrServiceActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.ImageAdapter
import com.mibelio.utils.DownApkUtils
import com.mibelio.viewModel.request.HomeViewModel

class HomeBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var type: String? = null
    /**
     * Created per view instance, so each HomeBannerView issues its own request.
     */
    private val mHomeViewModel = HomeViewModel()
    private lateinit var imgAdapter : ImageAdapter
    /**
     * Backing list shared with the adapter and the click handler. It is cleared and refilled in
     * place, so positions from the click callback index the latest data.
     */
    private val mList = mutableListOf<HomeBannerResponseModel>()
    private lateinit var mContext: Context

    init {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.home_custom_banner, this, true)
        initData()

    }
    private fun initData() {
        mHomeViewModel.homeBanner("1")
        mHomeViewModel.homeBannerData.observe(
            (mContext as BaseActivity)
        ) { data ->
            when (data) {
                is VmState.Success -> {
                    // A null payload in a Success state leaves the banner untouched.
                    data.data?.let { banner ->
                        mList.clear()
                        mList.addAll(banner)
                        // Each successful emission rebuilds the adapter and reattaches the
                        // indicator, so the banner reflects the latest list.
                        imgAdapter =  ImageAdapter(mList)
                        findViewById<Banner<HomeBannerResponseModel, ImageAdapter>>(R.id.banner).setIndicator(CircleIndicator(mContext))
                        findViewById<Banner<HomeBannerResponseModel, ImageAdapter>>(R.id.banner).addBannerLifecycleObserver(mContext as BaseActivity)
                            .setAdapter(imgAdapter)
                        imgAdapter.setOnBannerListener(object :OnBannerListener<HomeBannerResponseModel>{
                            override fun OnBannerClick(data: HomeBannerResponseModel?, position: Int) {
                                   // Routing reads the type from mList at the clicked position
                                   // rather than from the data argument. A type other than "1",
                                   // "2" or "3" does nothing; for example, type "4" matches no
                                   // branch.
                                   when(mList[position].type) {
                                       "1" -> {
                                           // Both service types require login. Without it the
                                           // login screen opens instead, and this code does not
                                           // start the target screen afterwards.
                                           if (!App.isLogin()){

                                               (mContext as BaseActivity).startActivity(
                                                   putExtras(Intent(
                                                       mContext,
                                                       UserLoginActivity::class.java
                                                   ),
                                                       *arrayOf()
                                                   )
                                               )
                                           }else{
                                               (mContext as BaseActivity).startActivity(
                                                   putExtras(Intent(
                                                       mContext,
                                                       HomeAddCysServiceActivity::class.java
                                                   ),
                                                       *arrayOf()
                                                   )
                                               )
                                           }

                                       }
                                       "2" -> {
                                           if (!App.isLogin()){
                                               (mContext as BaseActivity).startActivity(
                                                   putExtras(Intent(
                                                       mContext,
                                                       UserLoginActivity::class.java
                                                   ),
                                                       *arrayOf()
                                                   )
                                               )
                                           }else{
                                               (mContext as BaseActivity).startActivity(
                                                   putExtras(Intent(
                                                       mContext,
                                                       HomeAddHhrServiceActivity::class.java
                                                   ),
                                                       *arrayOf()
                                                   )
                                               )
                                           }
                                       }
                                       "3" -> {

                                           // No login check applies to this type; the activity is
                                           // handed to DownApkUtils.
                                           DownApkUtils.checkDownApk(mContext as BaseActivity)

                                       }
                                   }

                            }
                        })

                    }


                }
                is VmState.Error -> {
                    // Only the error message is surfaced, and the banner keeps whatever it showed
                    // before.
                    showToast(data.error.errorMsg)
                }
                else -> {
                    // loading and other states are ignored
                }
            }
        }

    }

}
