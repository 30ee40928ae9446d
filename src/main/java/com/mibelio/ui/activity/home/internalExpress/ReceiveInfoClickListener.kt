/*
 * On click, opens a dialog for the receiver's details, seeded with the order's commitModel, and
 * keeps it in mReceiveInfoDialog while it is open. When the dialog returns its eight values, they
 * are copied into commitModel, optionally saved as an address record, and summarised in the
 * receiver info label. The dialog reference is then cleared.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.dialog.home.ReceiveInfoDialog
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.utils.SaveAddressUtil

internal class ReceiveInfoClickListener(private val activity: OrderCommitActivity): (View) -> Unit {
    override fun invoke(it: View) {
        activity.mReceiveInfoDialog = ReceiveInfoDialog(
            activity,
            activity.commitModel,
            onCommit = { company: String,
                         address: String,
                         city: String,
                         code: String,
                         name: String,
                         phone: String,
                         url: String,
                         isSave: Boolean ->
                activity.commitModel.receivingCompany = company
                activity.commitModel.recipientAddress = address
                activity.commitModel.recipientCity = city
                activity.commitModel.postcode = code
                activity.commitModel.receivingTelephone = phone
                activity.commitModel.consignee = name
                activity.commitModel.consigneePic = url
                if(isSave){
                    // This runs only when the user asked to save. It builds an address request
                    // from the same values, with the fixed transportType and type codes shown
                    // here, and hands it to SaveAddressUtil. The picture url is not part of this
                    // request.
                    val model = AddEditAddressRequestModel()
                    model.company = company
                    model.detailedAddress = address
                    model.postcode = code
                    model.linkman = name
                    model.phone = phone
                    model.transportType = "3"
                    model.type="1"
                    model.recipientCity=city
                    SaveAddressUtil.saveReceiveAddressNew(activity,model)
                }
                if(company=="" && address=="" && city=="" && code=="" && phone=="" && name=="" && url=="") {
                    activity.findViewById<TextView>(R.id.tv_reveive_info).text = ""
                }
                else{
                    activity.findViewById<TextView>(R.id.tv_reveive_info).text = "已填写"
                    activity.findViewById<TextView>(R.id.tv_reveive_info).setTextColor(Color.parseColor("#666666"))
                }
                activity.mReceiveInfoDialog=null
            }
        )
        activity.mReceiveInfoDialog?.show()
    }
}
