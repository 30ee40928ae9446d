/*
 * Shows the warehouse list dialog on click. When an entry is picked, its name goes into the
 * warehouse label and a warehouse id is stored on the activity as a string.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.WarehouseListDialog

class WarehouseClickListener (private val activity: OrderCommitCrossLogisticsActivity)  : Function1<View, Unit> {

    override fun invoke(it: View){
        WarehouseListDialog(activity,activity.mWarehouseList, {
            // Here it is the index of the picked entry in mWarehouseList.
            activity.findViewById<TextView>(R.id.tv_select_warehouse).text = activity.mWarehouseList[it].warehouseName
            activity.selectWarehouseId = activity.mWarehouseList[it].warehouseId.toString()
        }).show()
    }
}
