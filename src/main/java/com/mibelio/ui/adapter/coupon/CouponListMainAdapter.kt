/*
 * 我的优惠券 group adapter: one row per coupon source (icon, name) holding that group's coupons in a
 * CouponListItemAdapter. A collapsed group shows its first coupon and the 查看全部 row; the screen
 * sets isShowAll on tap. Give and use clicks on a coupon go through CouponChildClickListener.
 */
package com.mibelio.ui.adapter.coupon

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.loadImg
import com.mibelio.R
import com.mibelio.model.user.response.MyCouponListResponseModel.CouponMainBean

class CouponListMainAdapter(dates: MutableList<CouponMainBean>) :
    BaseQuickAdapter<CouponMainBean, BaseViewHolder>(R.layout.coupon_list_main_item, dates) {

    /** Told the coupon type and id when a coupon's give button is tapped. */
    var shareTitlelistener: (String, String) -> Unit = { _, _ -> }

    /** Told the share target the user picked for a given coupon, and the coupon's id. */
    var listener: ((Int, String) -> Unit)? = null

    fun setShareTitleListener(listener: (String, String) -> Unit) {
        shareTitlelistener = listener
    }

    fun setOnSelectTypeListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CouponMainBean) {
        holder.getView<android.widget.ImageView>(R.id.img_icon).loadImg(item.couponIcon)
        holder.setText(R.id.tv_source_name, item.couponSourceName)
        val shown = if (item.isShowAll) item.couponList else item.couponList.take(1)
        holder.setGone(R.id.ll_show_all, item.isShowAll || item.couponList.size <= 1)
        val itemAdapter = CouponListItemAdapter(shown.toMutableList())
        itemAdapter.addChildClickViewIds(R.id.tv_give_coupon, R.id.tv_go_use)
        itemAdapter.setOnItemChildClickListener(CouponChildClickListener(this, shown))
        holder.getView<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = itemAdapter
        }
    }
}
