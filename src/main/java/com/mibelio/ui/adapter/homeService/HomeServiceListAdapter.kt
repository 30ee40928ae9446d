/*
 * Binds service provider entries to home_service_list_item rows: company name with fallback text
 * when blank, main category, address, and a customer service phone that is partly masked and drawn
 * underlined.
 */
package com.mibelio.ui.adapter.homeService

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.ServiceListResponseModel

class HomeServiceListAdapter(datas:MutableList<ServiceListResponseModel.ServiceItemResponseModel>):BaseQuickAdapter<ServiceListResponseModel.ServiceItemResponseModel,BaseViewHolder>(
    R.layout.home_service_list_item,datas){
    override fun convert(
        holder: BaseViewHolder,
        item: ServiceListResponseModel.ServiceItemResponseModel
    ) {
        // Both a null and an empty name take the fallback label.
        if (item.facilitatorName!=null&&item.facilitatorName!= ""){
            holder.setText(R.id.tv_company_name,item.facilitatorName)
        }else{
            holder.setText(R.id.tv_company_name,"暂未填写服务商")
        }
        holder.setText(R.id.tv_yw,item.mainCategory)
        holder.setText(R.id.tv_address,item.enterpriseAddress)
        // Mask the middle digits of longer phone numbers
        if (item.customerServicePhone.length>8){
            // replaceRange(3,7) swaps the characters at indices 3 to 6 for four asterisks, so
            // 13812345678 becomes 138****5678. Numbers of eight characters or fewer are shown
            // whole.
            holder.setText(R.id.tv_phone,item.customerServicePhone.replaceRange(3,7,"****"))
        }else{
            holder.setText(R.id.tv_phone,item.customerServicePhone)
        }
        holder.getView<TextView>(R.id.tv_phone).paint.flags= holder.getView<TextView>(R.id.tv_phone).paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }
}
