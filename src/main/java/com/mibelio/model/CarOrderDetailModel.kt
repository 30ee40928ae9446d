/*
 * Holds the full detail of one car order as data, with nested data classes for the sender,
 * receiver, driver and its car type, the car map entry and the driver's trip points. The top-level
 * class reaches the nested ones through its orderHair, orderHarvest, driver, map and
 * driverUserTrips fields. Only driver, and the driver's zcCarType, are var, so those can be
 * swapped after construction while every other field stays fixed.
 */
package com.mibelio.model

/**
 * 描述：订单详情的bean类
 */
data class CarOrderDetailModel(val appointment: String?, val cancelReason: String?, val spellVolume: String?,
                               val carOrderReceipts: String?, val carType: String, var driver: DriverModel, val hair: String,
                               val harvest: String, val orderHairAddr: String, val orderHarvestAddr: String, val high: String,
                               val isSpellCar: Int, val length: Double, val liquidation: Int, val map: CarMap, val month: Int,
                               val onumber: String, val opriceCalculate: Double, val orderHair: OrderHair, val orderHarvest: OrderHarvest,
                               val orderId: Int, val packageType: String, val payment: String, val isShare:String?,val sharePrice: String?,
                               val oldPrice : String?,val remarks: String,
                               val status: String, val bkState: Boolean, val time: String, val totalNumber: String,
                               val totalWeight: String, val tradeName: String, val type: Int, val wide: String,val driverUserTrips: List<DriverTips>,
                               val longitude: String,val latitude: String,val harvestLongitude: String,val harvestLatitude: String,
                               val orderHairProvince:String,val orderHairCity:String,val orderHairArea:String,
                               val orderHarvestProvince:String,val orderHarvestCity:String,val orderHarvestArea:String,
                               val senderPhone:String?, val senderUserName:String?,
                               val senderDetailAddress:String,val harvestDetailAddress:String) {

    // Sender side of the order; all four fields are non-null, so a sender cannot be built without
    // each of them.
    data class OrderHair(val name: String, //发件人
                         val phone: String, //发件人手机号
                         val detailed: String, //发件详细信息
                         val countries: String //发件省市区
    )

    // Receiver counterpart of OrderHair with the same four fields; as a separate type, a value of
    // one is not accepted where the other is expected.
    data class OrderHarvest(val name: String,
                            val phone: String,
                            val detailed: String,
                            val countries: String
    )

    // driverName is the only nullable field here, and zcCarType is var, so the car type can be
    // replaced on an existing driver.
    data class DriverModel(val driverName: String?, val sgUserHeadPortrait: String, var zcCarType: CarType)

    data class CarType(val zc_car_carName: String)

    data class CarMap(val carTypeName: String, val carName: String)

    // One trip entry; position and time stay plain strings, and nothing here parses them.
    data class DriverTips(val id:String,val sgUserId:String,val carOrderId:String,val utJingwei:String,val utTime:String)


}
