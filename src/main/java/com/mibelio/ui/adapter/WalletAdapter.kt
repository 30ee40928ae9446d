/*
 * Binds wallet log entries, showing the time, the title and a signed, coloured amount.
 */
package com.mibelio.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.QueryLogModel

class WalletAdapter(datas: MutableList<QueryLogModel>) :
    BaseQuickAdapter<QueryLogModel, BaseViewHolder>(R.layout.wallet_detail_item, datas) {

    override fun convert(holder: BaseViewHolder, item: QueryLogModel) {

        holder.setText(R.id.order_time, item.time)
        holder.setText(R.id.order_status, item.title)
//        0进账1支出
        val view = holder.getView<TextView>(R.id.order_price)
        // A revenue of 0 counts as income and is shown with a plus sign in the first colour. Any
        // other value is shown as spending with a minus sign, so a money of 12.5 becomes "-
        // ¥12.5".
        if (item.revenue == 0) {
            view.setTextColor(Color.parseColor("#FF615E"))
            holder.setText(R.id.order_price, "+ ¥" +item.money)
        } else {
            view.setTextColor(Color.parseColor("#2E2B33"))
            holder.setText(R.id.order_price, "- ¥" +item.money)
        }
    }
}
