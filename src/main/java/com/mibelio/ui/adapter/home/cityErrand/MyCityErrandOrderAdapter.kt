/*
 * Binds each city errand order to a my_express_order_item row: provider name, sender and receiver
 * regions, waybill number, order time, freight with a yuan suffix, and a status label. The status
 * label is cleared first and shown only for a recognised orderStatus code. Because of that, a
 * recycled row never keeps the label of the order it showed before.
 */
package com.mibelio.ui.adapter.home.cityErrand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.HomeCityErrandOrderListModel

/**
 * Description: 我的同城配送订单
 */
class MyCityErrandOrderAdapter(datas:MutableList<HomeCityErrandOrderListModel.CityErrandOrderInfoResponseModel>):BaseQuickAdapter<HomeCityErrandOrderListModel.CityErrandOrderInfoResponseModel,BaseViewHolder>(
    R.layout.my_express_order_item,datas){
    override fun convert(
        holder: BaseViewHolder,
        item: HomeCityErrandOrderListModel.CityErrandOrderInfoResponseModel
    ) {
       try {
           holder.setText(R.id.tv_address_name,item.facilitatorName)
           holder.setText(R.id.tv_send_address,item.senderProvince+" "+item.senderCity+" "+item.senderCounty)
           holder.setText(R.id.tv_get_address,item.receiveProvince+" "+item.receiveCity+" "+item.receiveCounty)
           // A null waybillNo falls back to an empty string, so only the label prefix shows.
           holder.setText(R.id.tv_order_no,"运单号  "+(item.waybillNo?:""))
           holder.setText(R.id.tv_order_time,"下单时间  "+item.orderDate)
           holder.setText(R.id.tv_price,"${item.totalFreight}元")
           // Hidden by default, so a code outside the listed set, such as "6", leaves no status
           // visible.
           holder.setGone(R.id.tv_status,true)
           // Codes are matched as strings, not numbers. "0" through "5" and "99" each set their
           // own label text; any other value, including null, matches nothing.
           when(item.orderStatus){
               "0"->{
                   holder.setVisible(R.id.tv_status,true)
                   holder.setText(R.id.tv_status,"待接单")
               }
               "1"->{
                   holder.setVisible(R.id.tv_status,true)
                   holder.setText(R.id.tv_status,"待揽收")
               }
               "2"->{
                   holder.setVisible(R.id.tv_status,true)
                   holder.setText(R.id.tv_status,"运输中")
               }
               "3"->{
                   holder.setVisible(R.id.tv_status,true)
                   holder.setText(R.id.tv_status,"已签收")
               }
               "4"->{
                   holder.setVisible(R.id.tv_status,true)
                   holder.setText(R.id.tv_status,"拒收退回")
               }
               "5"->{
                   holder.setVisible(R.id.tv_status,true)
                   holder.setText(R.id.tv_status,"订单异常")
               }
               "99"->{
                   holder.setVisible(R.id.tv_status,true)
                   holder.setText(R.id.tv_status,"已取消")
               }
           }

        }catch (e:Exception){
           // Any binding error is only printed. Fields set before the failure stay, and the rest
           // keep whatever the recycled view held.
           e.printStackTrace()
        }
    }
}
