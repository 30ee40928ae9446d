/*
 * Opens a dialog given commitModel for the recipient's company, address, name and phone, and
 * copies the confirmed values back into that model. When the save flag is set, the same values are
 * also stored as an address entry. The tv_reveive_info label then shows whether anything was
 * filled. The dialog reference is held on the activity only until the callback runs.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.ReceiveInfoLogisticsDialog
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.utils.SaveAddressUtil

/**
 *    desc   : 收件信息
 */
class ReceiveInfoClickListener(private val activity: OrderCommitDomesticLogisticsActivity) :
    (View) -> Unit {
    override fun invoke(it: View) {
        activity.mReceiveInfoLogisticsDialog = ReceiveInfoLogisticsDialog(
            activity,
            activity.commitModel,
            { receivingCompany, recipientAddress, receivingName, receivingTelephone, isSelect ->
                activity.commitModel.receivingCompany = receivingCompany
                activity.commitModel.recipientAddress = recipientAddress
                activity.commitModel.receivingTelephone = receivingTelephone
                activity.commitModel.consignee = receivingName
                if (isSelect) {
                    //保存地址列表
                    val addAddressModel = AddEditAddressRequestModel()
                    //公司
                    addAddressModel.company = receivingCompany
                    //地址
                    addAddressModel.detailedAddress = recipientAddress
                    //联系人
                    addAddressModel.linkman = receivingName
                    //电话
                    addAddressModel.phone = receivingTelephone
                    // These fixed type strings tag the saved entry; the sender address picker asks
                    // for transportType 2 with type "2", so this entry is stored under a different
                    // type.
                    addAddressModel.transportType = "2"
                    addAddressModel.type = "1"

                    SaveAddressUtil.saveReceiveAddressNew(activity, addAddressModel)
                }
                // The label is cleared only when all four values are blank; a single filled field,
                // for example just a phone, is enough to show "已填写" in grey.
                if (receivingCompany == "" && recipientAddress == "" && receivingTelephone == "" && receivingName == "") {
                    (activity.findViewById<View>(R.id.tv_reveive_info) as TextView).text = ""
                } else {
                    (activity.findViewById<View>(R.id.tv_reveive_info) as TextView).text = "已填写"
                    (activity.findViewById<View>(R.id.tv_reveive_info) as TextView).setTextColor(
                        Color.parseColor("#666666"))
                }

                // Dropping the reference means each click builds a fresh dialog from the current
                // commitModel.
                activity.mReceiveInfoLogisticsDialog = null
            })
        activity.mReceiveInfoLogisticsDialog?.show()
    }
}
