/*
 * List adapter for refund records, using the refund_order_item layout.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.RefundModel

class RefundOrderAdapter(datas: MutableList<RefundModel>) :
    BaseQuickAdapter<RefundModel, BaseViewHolder>(R.layout.refund_order_item, datas) {

    /**
     * No view is written here, so every row looks the same as the inflated layout.
     */
    override fun convert(holder: BaseViewHolder, item: RefundModel) {
    }
}
