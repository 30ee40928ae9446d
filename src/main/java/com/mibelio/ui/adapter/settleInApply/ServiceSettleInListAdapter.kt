/*
 * Shows a list of application statuses with the service_settle_item layout; convert sets the text
 * and colour of tv_audit for each status, and isAreaApply is a public flag callers may set.
 */
package com.mibelio.ui.adapter.settleInApply

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

class ServiceSettleInListAdapter(dates: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.service_settle_item, dates) {
    var isAreaApply: Boolean = false

    override fun convert(holder: BaseViewHolder, item: String) {
        // The item is the application status: 1 under review, 2 approved, 3 rejected.
        when (item) {
            "1" -> holder.setText(R.id.tv_audit, "审核中").setTextColor(R.id.tv_audit, context.getColor(R.color.c_AAAAAA))
            "2" -> holder.setText(R.id.tv_audit, "审核已通过").setTextColor(R.id.tv_audit, context.getColor(R.color.c_1AB743))
            "3" -> holder.setText(R.id.tv_audit, "审核未通过").setTextColor(R.id.tv_audit, context.getColor(R.color.c_FF4734))
        }
    }
}
