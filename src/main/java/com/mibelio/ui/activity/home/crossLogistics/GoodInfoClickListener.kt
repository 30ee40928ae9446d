/*
 * Edits the goods list of the order in a dialog. Each product in commitModel is copied field by
 * field into a new list, so edits in the dialog do not touch commitModel until the callback runs.
 * The callback stores the goods picture URL and saves the products through the view model when
 * asked. It then keeps the returned list or empties the order's product list.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.GoodInfoAddDialog
import com.mibelio.model.CommitGoodInfoModel
import java.util.ArrayList

class GoodInfoClickListener (private val activity: OrderCommitCrossLogisticsActivity)  : Function1<View, Unit> {
    override fun invoke(it: View) {

        val tempGoodsInfoList = ArrayList<CommitGoodInfoModel>()
        for (model in activity.commitModel.productList) {
            val newModel = CommitGoodInfoModel()
            newModel.productNameEn = model.productNameEn
            newModel.productNameCn = model.productNameCn
            newModel.quantity = model.quantity
            newModel.unitPrice = model.unitPrice
            newModel.totalPrice = model.totalPrice
            newModel.quantityUnit = model.quantityUnit
            newModel.priceUnit = model.priceUnit
            newModel.hs = model.hs
            newModel.declareFactor = model.declareFactor
            newModel.sourceArea = model.sourceArea
            tempGoodsInfoList.add(newModel)
        }


        // A null goods picture is passed to the dialog as an empty string.
        activity.mGoodInfoAddDialog = GoodInfoAddDialog(activity,tempGoodsInfoList,activity.commitModel.goodsPic?:""){ list, goodResultUrl,save ->
            activity.commitModel.goodsPic = goodResultUrl
            if (save) {
                activity.viewModel.productSave(list)
            }
            activity.mGoodInfoAddDialog = null

            // A row counts as filled when any of eight text fields is non-empty. quantityUnit and
            // priceUnit are not checked, so a row holding only units counts as empty.
            var show = false
            for (model in list) {
                if (model.productNameEn != ""
                    || model.productNameCn != ""
                    || model.quantity != ""
                    || model.unitPrice != ""
                    || model.totalPrice != ""
                    || model.hs != ""
                    || model.declareFactor != ""
                    || model.sourceArea != ""
                ) {
                    show = true
                    break
                }
            }

            if (show) {
                activity.commitModel.productList = list
            } else {
                // When every row is blank, the existing list is cleared in place rather than
                // replaced.
                activity.commitModel.productList.clear()
            }

            // The label stays blank only when no row is filled and no picture URL came back. For
            // example, blank rows together with a picture still show the marker.
            if (!show && goodResultUrl == "") {
                activity.findViewById<TextView>(R.id.tv_good_info).text = ""
            } else {
                activity.findViewById<TextView>(R.id.tv_good_info).text = "已填写"
            }
        }
        activity.mGoodInfoAddDialog?.show()
    }


}
