/*
 * Shows a list of strings with the service_settle_item layout; convert sets only the text colour
 * of tv_audit from app colour resources, and isAreaApply is a public flag callers may set.
 */
package com.mibelio.ui.adapter.settleInApply

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

class ServiceSettleInListAdapter(dates: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.service_settle_item, dates) {
    var isAreaApply: Boolean = false

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setTextColor(R.id.tv_audit, context.getColor(R.color.c_AAAAAA))
        holder.setTextColor(R.id.tv_audit, context.getColor(R.color.c_1AB743))
        holder.setTextColor(R.id.tv_audit, context.getColor(R.color.c_FF4734))
    }
}
