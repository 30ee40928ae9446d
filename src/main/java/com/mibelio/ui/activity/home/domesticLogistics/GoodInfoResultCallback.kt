/*
 * Receives the goods name, quantity and unit and writes them into the first entry of the
 * activity's productList, creating that entry when the list is empty. It then marks tv_good_info
 * as filled, shown in grey.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.model.CommitGoodInfoModel

/**
 * Reaches the activity through the activity property of the given
 * AddGoodInfoClickListener.
 */
internal class GoodInfoResultCallback(private val listener: AddGoodInfoClickListener) :
    (String, String, String) -> Unit {

    override fun invoke(goodName: String, num: String, numberUnit: String) {
        listener.activity.run {
            // Only index 0 is ever written and any later entries stay as they are, so repeated
            // edits overwrite the first entry rather than append new ones.
            if (commitModel.productList.size > 0) {
                // 物品名称
                commitModel.productList[0].productNameCn = goodName
                // 数量
                commitModel.productList[0].quantity = num
                // 单位
                commitModel.productList[0].quantityUnit = numberUnit
            } else {
                val commitGoodInfoModel = CommitGoodInfoModel()
                // 物品名称
                commitGoodInfoModel.productNameCn = goodName
                // 数量
                commitGoodInfoModel.quantity = num
                // 单位
                commitGoodInfoModel.quantityUnit = numberUnit
                commitModel.productList.add(commitGoodInfoModel)
            }
            // 物品信息
            val tvGoodInfo = findViewById<View>(R.id.tv_good_info) as TextView
            tvGoodInfo.text = "已填写"
            (findViewById<View>(R.id.tv_good_info) as TextView).setTextColor(
                Color.parseColor("#666666"))
        }
    }

}
