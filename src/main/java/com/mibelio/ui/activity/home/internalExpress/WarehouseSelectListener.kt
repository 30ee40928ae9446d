/*
 * Shows the warehouse list dialog on click. The dialog reports the chosen position, which indexes
 * mWarehouseList to put that warehouse's name on screen and store its id as a string in
 * selectWarehouseId.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.WarehouseListDialog

internal class WarehouseSelectListener(private val activity: OrderCommitActivity): (View) -> Unit {
    override fun invoke(it: View) {
        WarehouseListDialog(activity,
            activity.mWarehouseList,
            onOK = { select ->
                activity.findViewById<TextView>(R.id.tv_select_warehouse)
                    .text = activity.mWarehouseList[select].warehouseName
                activity.selectWarehouseId =
                    activity.mWarehouseList[select].warehouseId.toString()
            }
        ).show()
    }
}
