/*
 * Shows the warehouse list dialog. When a row is picked, that row's name goes into the warehouse
 * label, and selectWarehouseId is set from that same row.
 */
package com.mibelio.ui.activity.home.wmjc

import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.WarehouseListDialog

/**
 * (WmjcOrderCommitActivity)的点击事件 - 'initListener'
 * 仓库选择
*/
internal class WmjcOrderCommitActivityInitListener3(private val activity: WmjcOrderCommitActivity) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        val dialog = WarehouseListDialog(activity, activity.mWarehouseList, { position ->
            activity.findViewById<TextView>(R.id.tv_select_warehouse).text = activity.mWarehouseList[position].warehouseName
            activity.selectWarehouseId = activity.mWarehouseList[position].warehouseId.toString()
        })
        dialog.show()
    }
}
