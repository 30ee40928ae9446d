/*
 * Carries an invoice application between Android components by flattening it into a Parcel and
 * rebuilding it. The form covers company, bank, tax, address and contact details and the orders it
 * applies to. writeToParcel emits the fields in a fixed sequence, and Creator.createFromParcel
 * reads them back in exactly that sequence, so the two must always change together. Nested
 * OrderIdList entries are written inline as plain ints rather than as Parcelable objects.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 发票申请数据模型
 */
data class InvoiceApplyModel(
    /** 区县 */
    var area: String = "",
    var bankCode: String = "",
    /** 开户银行名称 */
    var bankName: String = "",
    /** 车辆订单id列表 */
    var carOrderIdList: List<String> = mutableListOf(),
    /** 城市 */
    var city: String = "",
    /** 单位名称 */
    var companyName: String = "",
    /** 单位税号 */
    var companyTax: String = "",
    /** 地址详情 */
    var detail: String = "",
    /** 电子邮箱 */
    var emailUrl: String = "",
    /** 固定电话 */
    var fixedPhone: String = "",
    /** 订单id及类型列表 */
    var idList: MutableList<OrderIdList> = mutableListOf(),
    /** 发票类型 */
    var invoiceType: Int = 1,
    /** 开票方式 */
    var isEmail: Int = 0,
    /** 具体地点 */
    var location: String = "",
    /** 订单id列表 */
    var orderIdList: MutableList<String> = mutableListOf(),
    /** 省份 */
    var province: String = "",
    /** 抬头 */
    var title: String = "",
    var userId: String = "",
    /** 用户名 */
    var userName: String = "") : Parcelable {

    override fun describeContents() = 0

    /**
     * The order of these writes is the parcel layout. Adding, dropping or moving one without the
     * matching read in createFromParcel shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(area)
        writeString(bankCode)
        writeString(bankName)
        writeStringList(carOrderIdList)
        writeString(city)
        writeString(companyName)
        writeString(companyTax)
        writeString(detail)
        writeString(emailUrl)
        writeString(fixedPhone)
        // element count followed by each element's fields, without null markers
        writeInt(idList.size)
        // Each entry contributes orderId then type. For example, two entries produce the count 2
        // followed by four ints.
        for (item in idList) {
            item.writeToParcel(this, 0)
        }
        writeInt(invoiceType)
        writeInt(isEmail)
        writeString(location)
        writeStringList(orderIdList)
        writeString(province)
        writeString(title)
        writeString(userId)
        writeString(userName)
    }

    class Creator : Parcelable.Creator<InvoiceApplyModel> {
        override fun createFromParcel(source: Parcel): InvoiceApplyModel {
            // writeToParcel writes the non-null Kotlin strings, so these casts hold for parcels it
            // produced. A null read here would throw a cast exception.
            val area = source.readString() as String
            val bankCode = source.readString() as String
            val bankName = source.readString() as String
            val carOrderIdList = source.createStringArrayList() as List<String>
            val city = source.readString() as String
            val companyName = source.readString() as String
            val companyTax = source.readString() as String
            val detail = source.readString() as String
            val emailUrl = source.readString() as String
            val fixedPhone = source.readString() as String
            // The count both presizes the list and drives exactly that many OrderIdList reads. A
            // count of 0 leaves an empty list and continues with invoiceType.
            val size = source.readInt()
            val idList = ArrayList<OrderIdList>(size)
            repeat(size) {
                idList.add(OrderIdList.CREATOR.createFromParcel(source))
            }
            val invoiceType = source.readInt()
            val isEmail = source.readInt()
            val location = source.readString() as String
            // createStringArrayList builds an ArrayList, which satisfies the MutableList cast.
            val orderIdList = source.createStringArrayList() as MutableList<String>
            val province = source.readString() as String
            val title = source.readString() as String
            val userId = source.readString() as String
            val userName = source.readString() as String
            // The arguments are positional and follow the constructor's declaration order, which
            // matches the read order above.
            return InvoiceApplyModel(area, bankCode, bankName, carOrderIdList, city, companyName, companyTax, detail,
                emailUrl, fixedPhone, idList, invoiceType, isEmail, location, orderIdList, province, title, userId,
                userName)
        }

        override fun newArray(size: Int): Array<InvoiceApplyModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceApplyModel> = Creator()
    }

    data class OrderIdList(
        var orderId: Int,
        var type: Int) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(orderId)
            writeInt(type)
        }

        class Creator : Parcelable.Creator<OrderIdList> {
            /**
             * Kotlin evaluates arguments left to right, so the first int read becomes orderId and
             * the second becomes type, mirroring writeToParcel.
             */
            override fun createFromParcel(source: Parcel): OrderIdList = OrderIdList(source.readInt(), source.readInt())
            override fun newArray(size: Int): Array<OrderIdList?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OrderIdList> = Creator()
        }
    }
}
