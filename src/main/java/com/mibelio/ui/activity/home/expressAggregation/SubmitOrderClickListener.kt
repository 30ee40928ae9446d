/*
 * Validates the express order form on the host activity and, once every required field passes,
 * copies the form into the activity's mRequestModel. Checks run in screen order: the sender block,
 * then the receiver block, then piece count and weight. The first failure shows a toast and
 * returns, so mRequestModel is written only after all checks pass. The start and end region texts
 * are split on spaces into province, city and county. Control then passes to
 * CertificateCheckUtil.checkCertificate with a SubmitOrderCertificateCallback that wraps this
 * listener.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.utils.CertificateCheckUtil

internal class SubmitOrderClickListener(override val activity: OrderCommitExpressActivity) : ((View) -> Unit), CommitOrderHolder {
   override fun invoke(it: View) {
       val strSendAddress = activity.findViewById<EditText>(R.id.et_send_address).text.toString()
       val strSendName = activity.findViewById<EditText>(R.id.et_send_name).text.toString()
       val strSendPhone = activity.findViewById<EditText>(R.id.et_send_phone).text.toString()
       // mStartAddress is stored before any check runs, so it is updated even when a later check
       // stops the submit.
       activity.mStartAddress = activity.findViewById<EditText>(R.id.tv_address_start).text.toString()
       // The region is judged by startId, which is not assigned here, rather than by the region
       // text just read.
       if (activity.startId == "") {
           showToast("请填写发货省市区")
           return
       }
       if (strSendAddress == "") {
           showToast("请填写发货地址")
           return
       }
       if (strSendName == "") {
           showToast("请填写发货人姓名")
           return
       }
       if (strSendPhone == "") {
           showToast("请填写发货人联系电话")
           return
       }
       // A phone passes only at exactly 11 characters and only when RegexUtils.isMobileSimple
       // accepts it. The receiver phone uses the same rule.
       if (strSendPhone.length != 11 || !RegexUtils.isMobileSimple(strSendPhone)) {
           showToast("请输入正确格式的发货人联系电话")
           return
       }
       val strReceiveAddress = activity.findViewById<EditText>(R.id.et_receive_address).text.toString()
       val strReceiveName = activity.findViewById<EditText>(R.id.et_receive_name).text.toString()
       val strReceivePhone = activity.findViewById<EditText>(R.id.et_receive_phone).text.toString()
       activity.mEndAddress = activity.findViewById<EditText>(R.id.tv_address_end).text.toString()
       if (activity.endId == "") {
           showToast("请填写收货省市区")
           return
       }
       if (strReceiveAddress == "") {
           showToast("请填写收货地址")
           return
       }
       if (strReceiveName == "") {
           showToast("请填写收货人姓名")
           return
       }
       if (strReceivePhone == "") {
           showToast("请填写收货人联系电话")
           return
       }

       if (strReceivePhone.length != 11 || !RegexUtils.isMobileSimple(strReceivePhone)) {
           showToast("请输入正确格式的收货人联系电话")
           return
       }

       val strWeight = activity.findViewById<EditText>(R.id.et_total_weight).text.toString()
       val strPieceCount = activity.findViewById<EditText>(R.id.et_receive_hw_num).text.toString()
       val strRemark = activity.findViewById<EditText>(R.id.et_remark).text.toString()

       // Piece count is checked before weight, so when both are empty the piece count toast shows.
       if (strPieceCount == "") {
           showToast("请填写件数")
           return
       }

       if (strWeight == "") {
           showToast("请填写总重量")
           return
       }

       // The region text is split on single spaces. "A B C" gives province A, city B and county C.
       // "A B" gives province A, city A and county B. "A" gives province A, city A and an empty
       // county.
       val strStart = activity.findViewById<EditText>(R.id.tv_address_start).text.split(" ")

       activity.mRequestModel.senderProvince = if (strStart.isNotEmpty()) strStart[0] else ""
       if (strStart.size > 2) {
           activity.mRequestModel.senderCity = if (strStart.size > 1) strStart[1] else ""
           activity.mRequestModel.senderCounty = if (strStart.size > 2) strStart[2] else ""
       } else {
           activity.mRequestModel.senderCity = activity.mRequestModel.senderProvince
           activity.mRequestModel.senderCounty = if (strStart.size > 1) strStart[1] else ""
       }
       activity.mRequestModel.senderLocation = strSendAddress
       activity.mRequestModel.sender = strSendName
       activity.mRequestModel.senderMobile = strSendPhone

       val strEnd = activity.findViewById<EditText>(R.id.tv_address_end).text.split(" ")

       activity.mRequestModel.receiveProvince = if (strEnd.isNotEmpty()) strEnd[0] else ""
       // The end region text uses the same split rule as the sender region.
       if (strEnd.size > 2) {
           activity.mRequestModel.receiveCity = if (strEnd.size > 1) strEnd[1] else ""
           activity.mRequestModel.receiveCounty = if (strEnd.size > 2) strEnd[2] else ""
       } else {
           activity.mRequestModel.receiveCity = activity.mRequestModel.receiveProvince
           activity.mRequestModel.receiveCounty = if (strEnd.size > 1) strEnd[1] else ""
       }
       activity.mRequestModel.receiveLocation = strReceiveAddress
       activity.mRequestModel.receiver = strReceiveName
       activity.mRequestModel.receiverMobile = strReceivePhone
       activity.mRequestModel.packageCount = strPieceCount
       activity.mRequestModel.weight = strWeight
       // The dimensions come from the activity's length, width and height fields, not from inputs
       // read in this method.
       activity.mRequestModel.vloumLong = activity.length
       activity.mRequestModel.vloumWidth = activity.width
       activity.mRequestModel.vloumHeight = activity.height
       activity.mRequestModel.insured = activity.findViewById<EditText>(R.id.et_insure_price).text.toString()
       activity.mRequestModel.remark = strRemark
       activity.mRequestModel.appointTime = activity.findViewById<TextView>(R.id.tv_select_time).text.toString()
       activity.mRequestModel.itemName = activity.findViewById<TextView>(R.id.tv_good_type).text.toString()
       // Every request field is set before this call, so the callback sees a complete model.
       CertificateCheckUtil.checkCertificate(activity, SubmitOrderCertificateCallback(this))
   }
}
