/*
 * On click, opens the goods dialog on a fresh copy of the order's product list, so edits made
 * inside the dialog do not change commitModel's items until the dialog reports back. The callback
 * stores the picture url and optionally saves the products through the view model. It then either
 * adopts the new list or clears the old one, and updates the goods label.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.GoodInfoAddDialog
import com.mibelio.model.CommitGoodInfoModel

internal class GoodInfoClickListener(private val activity: OrderCommitActivity): (View) -> Unit {
    override fun invoke(it: View) {
        val infoList = mutableListOf<CommitGoodInfoModel>()
        activity.commitModel.productList.forEach { item ->
            val model= CommitGoodInfoModel()
            model.productNameEn = item.productNameEn
            model.productNameCn = item.productNameCn
            model.quantity=item.quantity
            model.unitPrice=item.unitPrice
            model.totalPrice=item.totalPrice
            model.quantityUnit=item.quantityUnit
            model.priceUnit=item.priceUnit
            model.hs=item.hs
            model.declareFactor=item.declareFactor
            model.sourceArea=item.sourceArea
            infoList.add(model)
        }
        activity.mGoodInfoAddDialog = GoodInfoAddDialog(
            activity,
            infoList,
            activity.commitModel.goodsPic ?: "",
            onCommit = { productList, url,isSave ->
                activity.commitModel.goodsPic = url
                if(isSave){
                    activity.viewModel.productSave(productList)
                }
                activity.mGoodInfoAddDialog=null
                //判断是否全部为空
                var isNotEmpty = false
                for(item in productList){
                    // A row counts as content if any of these eight fields is non-empty, and one
                    // such row is enough, so the loop stops there. For example, a single row with
                    // only its quantity filled keeps the whole returned list.
                    if(item.productNameEn!="" || item.productNameCn!="" || item.quantity!="" || item.unitPrice!="" || item.totalPrice!="" || item.hs!="" || item.declareFactor!="" || item.sourceArea!=""){
                        isNotEmpty=true
                        break
                    }
                }
                if(isNotEmpty){
                    activity.commitModel.productList=productList
                }
                else{
                    activity.commitModel.productList.clear()
                }
                if(isNotEmpty || url!="") {
                    activity.findViewById<TextView>(R.id.tv_good_info).text = "已填写"
                }else{
                    activity.findViewById<TextView>(R.id.tv_good_info).text = ""
                }
            }
        )
        activity.mGoodInfoAddDialog?.show()
    }
}
