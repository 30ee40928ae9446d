/*
 * Edits the recipient details of the order through a dialog. The current values are copied from
 * the activity's commitModel into a separate request model, so the dialog works on a copy. The
 * returned values are written back into commitModel only when the dialog calls back. The dialog is
 * held on the activity while it is open, and the callback clears that reference.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.ReceiveInfoDialog
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.utils.SaveAddressUtil

class ReceiveInfoClickListener (private val activity: OrderCommitCrossLogisticsActivity)  : Function1<View, Unit> {

    override fun invoke(it: View) {
        val receiveInfo = InterExpressCommitRequestModel()
        receiveInfo.receivingCompany = activity.commitModel.receivingCompany
        receiveInfo.recipientAddress = activity.commitModel.recipientAddress
        receiveInfo.recipientCity = activity.commitModel.recipientCity
        receiveInfo.postcode = activity.commitModel.postcode
        receiveInfo.receivingTelephone = activity.commitModel.receivingTelephone
        receiveInfo.consignee = activity.commitModel.consignee
        receiveInfo.consigneePic = activity.commitModel.consigneePic

        // The callback passes back eight values, and needSave decides whether they are also stored
        // as a saved address.
        activity.mReceiveInfoDialog = ReceiveInfoDialog(activity,receiveInfo){ company, address, city, codeStr, contactName, contactPhone, receiveInfoUrl, needSave ->
            activity.commitModel.receivingCompany = company
            activity.commitModel.recipientAddress = address
            activity.commitModel.recipientCity = city
            activity.commitModel.postcode = codeStr
            activity.commitModel.receivingTelephone = contactPhone
            activity.commitModel.consignee = contactName
            activity.commitModel.consigneePic = receiveInfoUrl

            if (needSave){
                val position = AddEditAddressRequestModel()
                position.company = company
                position.detailedAddress = address
                position.postcode = codeStr
                position.linkman = contactName
                position.phone = contactPhone
                // The saved address gets fixed transport type and type codes, and the picture URL
                // is not part of it.
                position.transportType = "3"
                position.type = "1"
                position.recipientCity = city

                SaveAddressUtil.saveReceiveAddressNew(activity, position)
            }
            // The summary label is blanked only when all seven values are empty strings. Any
            // non-empty value shows the filled marker in grey.
            if (company == "" && address =="" && city == "" && codeStr == "" && contactPhone == "" && contactName == ""  && receiveInfoUrl ==""){
                    activity.findViewById<TextView>(R.id.tv_reveive_info).text =""
            } else{
                activity.findViewById<TextView>(R.id.tv_reveive_info).text ="已填写"
                activity.findViewById<TextView>(R.id.tv_reveive_info).setTextColor(Color.parseColor("#666666"))
            }
            // With the reference dropped, the next click builds a fresh dialog from the updated
            // commitModel.
            activity.mReceiveInfoDialog = null
        }
        activity.mReceiveInfoDialog?.show()

    }

}
