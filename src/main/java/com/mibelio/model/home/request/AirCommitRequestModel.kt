/*
 * Holds the fields of an order submission: sender and receiver details, departure and arrival
 * airport ids, pricing, goods details and a product list. The class can be passed between Android
 * components through a Parcel. The private Parcel constructor and writeToParcel must handle the
 * same fields in the same order, because a Parcel stores values by position and not by name. The
 * CREATOR companion is what the platform calls to rebuild an instance on the receiving side.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable
import com.mibelio.model.CommitGoodInfoModel

/**
 * Every property has a default, so an empty instance can be built and filled in field by field.
 * estimatePrice and quantityUnit are the only non-null Strings, which is why the Parcel
 * constructor asserts their reads with !!.
 */
data class AirCommitRequestModel constructor(
    var orderNo: String? = "",                // 订单单号
    var couponId: String? = "",               // 优惠卷id
    var attachments: String? = "",            // 附件
    var channelNo: String? = "",
    var consignee: String? = "",              // 收货人
    var receivingCompany: String? = "",                 // 收货公司
    var receivingTelephone: String? = "",     // 联系方式
    var recipientAddress: String? = "",       // 收货地址
    var consigneePic: String? = "",         // 收货地址上传图片
    var goodsPic: String? = "",             // 商品图片
    var recipientCity: String? = "",
    var consigner: String? = "",            // 发货人
    var postcode: String? = "",             // 邮政编号
    var declareElement: String? = "",       // 申报要素
    var deliverAddress: String? = "",       // 发货地址
    var deliverCompany: String? = "",       // 发货公司
    var deliverTelephone: String? = "",     // 发货人联系方式
    var deliverAirportId: String? = "",     // 起运机场
    var takeAirportId: String? = "",        // 收货机场
    var estimatePrice: String = "",        // 预估费用
    var facilitatorId: String? = "",        // 服务商id
    var hs: String? = "",                   //商品编码
    var isInsured: Int = 2,                 // 是否保价
    var numberOfCases: String? = "",
    var productList: List<CommitGoodInfoModel> = mutableListOf(),     // 产品清单
    var orderType: String? = "",      // 订单类型
    var productName: String? = "",           // 商品名称
    var productNameCn: String? = "",         // 中文品名
    var quantity: String? = "",              // 数量
    var quantityUnit: String = "1",         // 数量单位
    var remark: String? = "",                // 备注
    var totalPrice: String? = "",            // 总价
    var unit: String? = "1",             // 单位
    var unitPrice: String? = "",             // 单价
    var volume: String? = "",                // 体积
    var source: String? = "2",                // 订单来源
    var weight: String? = "",                // 重量
) : Parcelable {
    // Arguments are positional and mirror writeToParcel. The 20th string read becomes
    // estimatePrice, the single readInt before numberOfCases becomes isInsured, and the 30th
    // string becomes quantityUnit. Reordering either side shifts every later field.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        // 产品清单：先读数量，再逐个读取
        parcel.readInt().let { size ->
            ArrayList<CommitGoodInfoModel>(size).apply {
                // The count read just before this decides how many items are rebuilt. For example,
                // a written count of 3 consumes three item blocks, and a count of 0 makes repeat
                // run zero times. Each item is read through CommitGoodInfoModel's own CREATOR, so
                // its reading must consume exactly what its writeToParcel wrote, or every field
                // after the list is misread.
                repeat(size) { add(CommitGoodInfoModel.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    // Writes fields in the exact sequence the private constructor reads them.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(couponId)
        parcel.writeString(attachments)
        parcel.writeString(channelNo)
        parcel.writeString(consignee)
        parcel.writeString(receivingCompany)
        parcel.writeString(receivingTelephone)
        parcel.writeString(recipientAddress)
        parcel.writeString(consigneePic)
        parcel.writeString(goodsPic)
        parcel.writeString(recipientCity)
        parcel.writeString(consigner)
        parcel.writeString(postcode)
        parcel.writeString(declareElement)
        parcel.writeString(deliverAddress)
        parcel.writeString(deliverCompany)
        parcel.writeString(deliverTelephone)
        parcel.writeString(deliverAirportId)
        parcel.writeString(takeAirportId)
        parcel.writeString(estimatePrice)
        parcel.writeString(facilitatorId)
        parcel.writeString(hs)
        parcel.writeInt(isInsured)
        parcel.writeString(numberOfCases)
        // The size goes first so the reader knows how many item blocks follow before orderType.
        parcel.writeInt(productList.size)
        for (model in productList) {
            // Each item appends its own data inline, passing 0 as flags.
            model.writeToParcel(parcel, 0)
        }
        parcel.writeString(orderType)
        parcel.writeString(productName)
        parcel.writeString(productNameCn)
        parcel.writeString(quantity)
        parcel.writeString(quantityUnit)
        parcel.writeString(remark)
        parcel.writeString(totalPrice)
        parcel.writeString(unit)
        parcel.writeString(unitPrice)
        parcel.writeString(volume)
        parcel.writeString(source)
        parcel.writeString(weight)
    }

    // Returning 0 tells the platform that the contents hold no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes a static CREATOR field on the class, which is where the
    // Parcelable contract looks for the creator.
    companion object CREATOR : Parcelable.Creator<AirCommitRequestModel> {
        override fun createFromParcel(parcel: Parcel): AirCommitRequestModel {
            return AirCommitRequestModel(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the platform to fill when
         * it unpacks arrays of this type.
         */
        override fun newArray(size: Int): Array<AirCommitRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
