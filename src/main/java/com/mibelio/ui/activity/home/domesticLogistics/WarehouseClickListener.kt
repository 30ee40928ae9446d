/*
 * Shows a warehouse dialog over the activity's mWarehouseList. The index the dialog reports
 * selects the entry whose name goes into tv_select_warehouse and whose id is kept, as a string, in
 * selectWarehouseId.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.WarehouseListDialog

/**
 *    desc   : 仓库选择
 */
class WarehouseClickListener(private val activity: OrderCommitDomesticLogisticsActivity) :
    (View) -> Unit {
    override fun invoke(it: View) {
        WarehouseListDialog(activity, activity.mWarehouseList, {
            (activity.findViewById<View>(R.id.tv_select_warehouse) as TextView).text =
                activity.mWarehouseList[it].warehouseName
            activity.selectWarehouseId = activity.mWarehouseList[it].warehouseId.toString()
        }).show()
    }
}
