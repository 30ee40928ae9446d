/*
 * Opens the goods-info dialog pre-filled from the first product in the activity's commit model,
 * with a callback bound to the same activity.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.view.View
import com.mibelio.dialog.home.GoodInfoWlAddDialog

internal class AddGoodInfoClickListener(
    val activity: OrderCommitDomesticLogisticsActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        var goodName = ""
        var goodNum = ""
        // Stays "1" only when there are no products; a product with a null unit yields an empty
        // unit instead.
        var goodUnit = "1"

        if (activity.commitModel.productList.size > 0) {
            goodName = activity.commitModel.productList[0].productNameCn ?: ""
            goodNum = activity.commitModel.productList[0].quantity ?: ""
            goodUnit = activity.commitModel.productList[0].quantityUnit ?: ""
        }

        val dialog = GoodInfoWlAddDialog(
            activity,
            goodName,
            goodNum,
            goodUnit,
            GoodInfoResultCallback(this)
        )
        dialog.show()
    }
}
