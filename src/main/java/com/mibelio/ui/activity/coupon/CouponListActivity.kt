/*
 * Shows the user's coupon list with pull-to-refresh and paging, and lets each coupon be gifted by
 * sharing a link to a WeChat friend, to Moments, or by copying it to the clipboard. All list
 * requests go through UserViewModel.myCouponList, and showSuccess is their single consumer: it
 * either replaces or extends mList depending on the page number. A full reload from page 1 is
 * triggered by refresh, by a successful gift, and by the "updateCouponList" bus event. Share text
 * starts with the defaults below and is overwritten whenever share data arrives.
 */
package com.mibelio.ui.activity.coupon

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cody.bus.ElegantBus
import cody.bus.ObserverWrapper

import com.kongzue.wechatsdkhelper.WeChatShareUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.newPersonCoupon.ExchangeCouponDialog
import com.mibelio.model.user.response.MyCouponListResponseModel
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.ui.adapter.coupon.CouponListMainAdapter
import com.mibelio.viewModel.request.UserViewModel

class CouponListActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {


    private lateinit var viewModel: UserViewModel
    private var link: WeChatShareUtil.Link? = null

    /**
     * Lazy, so the adapter is built on first use in initView, after mList has been assigned. It is
     * handed the same list instance that this activity mutates.
     */
    private val listAdapter: CouponListMainAdapter by lazy { CouponListMainAdapter(mList) }

    private var mList: MutableList<MyCouponListResponseModel.CouponMainBean> = mutableListOf()
    private var hasMore = true

    /**
     * Default share texts, used until a share-data request succeeds. A null title or description
     * from that response replaces them with empty strings.
     */
    private var shareTitle = "友情福利！免费运费券限时领取！"
    private var shareDesc = "示例速递——数字化物流，尽享智能服务新体验"

    override fun getLayoutID(): Int = R.layout.activity_coupon_list

    override fun getBundleExtras(extras: Bundle?) {}


    override fun initView() {
        setTopTitle("优惠券")
        setWhiteRightTitle("兑换")

        findViewById<SmartRefreshLayout>(R.id.srl_content)!!.setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_content)!!.setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rv_list)!!.adapter = listAdapter
    }

    override fun rightClick() {
        super.rightClick()
        ExchangeCouponDialog(mContext) {}.show()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initData() {
        // Loads the current page as soon as data setup runs. The observer below renders the
        // result.
        viewModel.myCouponList(page, pageSize)

        viewModel.myCouponListData.observe(this) {
            when (it) {
                //请求成功
                is VmState.Success -> {
                    showSuccess(it.data)
                }

                //请求失败
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    if (page > 1) page -= 1
                    findViewById<SmartRefreshLayout>(R.id.srl_content)!!.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl_content)!!.finishLoadMore(0)
                    dismissLoadingDialog()
                }
                //请求中
                is VmState.Loading -> {
                    showLoadingDialog()
                }

                else -> {

                }
            }
        }

        viewModel.userGiftByCouponData.observe(this) {
            when (it) {
                //请求成功
                is VmState.Success -> {
                    val data = it.data
                    // A successful gift changes the coupon set, so the list is reloaded from the
                    // first page. This makes showSuccess clear mList rather than append to it.
                    page = 1
                    viewModel.myCouponList(page, pageSize)
                    dismissLoadingDialog()
                }
                //请求失败
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    this.dismissLoadingDialog()
                }
                //请求中
                is VmState.Loading -> {
                    this.showLoadingDialog()
                }

            }
        }

        viewModel.getShareData.observe(this) {
            when (it) {
                //请求成功
                is VmState.Success -> {
                    it.data?.let { data ->
                        shareTitle = data.title ?: ""
                        shareDesc = data.describe ?: ""
                    }
                }
                //请求失败
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
                //请求中
                is VmState.Loading -> {
                }

            }
        }
    }

    override fun initListener() {
        // Only the type is forwarded. The fetched title and description land in shareTitle and
        // shareDesc through the getShareData observer.
        listAdapter.setShareTitleListener { type, id ->
            viewModel.getShareData(type)
        }
        listAdapter.setOnSelectTypeListener { type, id ->
            viewModel.userGiftByCoupon(id)
            when (type) {
                0 -> {
                    // The link URL is the gift share prefix with the coupon id appended. For
                    // example, id 42 gives the prefix followed by "42".
                    link = WeChatShareUtil.Link(
                        mContext,
                        shareTitle,
                        ConstantsVal.couponGiveShareUrl + id,
                        R.mipmap.app_icon_zywl,
                        shareDesc
                    )
                    WeChatShareUtil.shareLinkToUser(mContext, link)
                }

                1 -> {
                    link = WeChatShareUtil.Link(
                        mContext,
                        shareTitle,
                        ConstantsVal.couponGiveShareUrl + id,
                        R.mipmap.app_icon_zywl,
                        shareDesc
                    )
                    WeChatShareUtil.shareLinkToCircle(mContext, link)
                }

                2 -> {
                    CopyToClipboard(ConstantsVal.couponGiveShareUrl + id)
                }
            }
        }
        // Reports the WeChat share result as a toast, where true means the share succeeded.
        WeChatShareUtil.setOnWXShareListener {//启用回调
            if (it) {
                showToast("分享成功")
            } else {
                showToast("分享失败")
            }
        }

        // Any value posted on this bus key, whatever its content, resets paging and reloads page
        // 1.
        ElegantBus.getDefault("updateCouponList")
            .observe(this, object : ObserverWrapper<Any?>() {
                override fun onChanged(t: Any?) {
                    page = 1
                    viewModel.myCouponList(page, pageSize)
                }
            })



        findViewById<TextView>(R.id.tv_coupon_desc).click {
            startActivity(
                Intent(this, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.couponRule(),
                    "title" to "优惠券说明"
                )
            )
        }
        findViewById<TextView>(R.id.tv_coupon_not_use).click {
            startActivity(Intent(this, CouponNotAvailableListActivity::class.java).putExtras())
        }

        listAdapter.apply {
            addChildClickViewIds(R.id.ll_show_all)
            setOnItemChildClickListener { adapter, view, position ->
                val dataBean = mList[position]
                when (view.id) {
                    R.id.ll_show_all -> {
                        // Expands the tapped coupon, then hands the list back to the adapter so
                        // the row is redrawn.
                        dataBean.isShowAll = true
                        listAdapter.setList(mList)
                    }
                }
            }

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.myCouponList(page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // hasMore reflects only the last response. The next page is requested only when that page
        // came back full.
        if (hasMore) {
            page = page + 1
            viewModel.myCouponList(page, pageSize)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    private fun showSuccess(data: MyCouponListResponseModel?) {
        // For pages after the first, the new items are appended. For page 1, the list is replaced
        // and the footer's no-more-data state is cleared so paging can resume.
        if (page != 1) {
            data?.list?.let {
                mList.addAll(it)
                listAdapter.setList(mList)
            }
        } else {
            data?.list?.let {
                mList.clear()
                mList.addAll(it)
                listAdapter.setList(mList)
                findViewById<SmartRefreshLayout>(R.id.srl_content)!!.setNoMoreData(false)
            }
        }
        // With pageSize 10, a page of 10 items keeps paging on, while a page of 7 items or a null
        // response turns it off.
        hasMore = data != null && data.list.size >= pageSize

        // Runs whether or not the response carried a list, so the refresh and paging state is
        // always settled after a response.
        stopLoad(
            mList,
            listAdapter,
            findViewById(R.id.stateLayout),
            findViewById(R.id.srl_content)
        )
        dismissLoadingDialog()
    }

    /**
     * @param text 需复制的文本
     * 复制到剪贴板
     * */
    fun CopyToClipboard(text: String?) {
        // Places the full share URL on the system clipboard and then confirms with a toast.
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = text
        showToast("复制成功")
    }
}
