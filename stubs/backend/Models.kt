/*
 * Part of the backend stand-in (the app's server cannot be had): the response models' field
 * names, from the model classes in src/main/java/com/mibelio/model. m() builds a model with every
 * field present (text "", numbers 0, flags false, lists empty) and the given values on top, so
 * the app's Gson models never meet a missing or mistyped field.
 */
package backend

private val schema: Map<String, List<Pair<String, String>>> by lazy {
    mapOf(
        "CountryCodeModel" to "name gecCode twoCode threeCode",
        "LoginResponseModel" to "authStatus addNum aliOpenId city detail district enterpriseState headImg idCard idCardBehind idCardFront invitationCode isMonthly nickName province token uaccount:o uenterprise:o userAuth userId userName userPassword userPhone userRole couponNum userSex userState wxOpenId unpaidNum processing unevaluated",
        "Uaccount" to "accountId addTime freezeMoney payPassword updateTime userAvailable userBalance userId userPoints",
        "Uenterprise" to "enterpriseName enterpriseAddress province city district",
        "UserAuthResponseModel" to "city detail district idCardBehind idCardFront province idCard userName",
        "CompanyAuthResponseModel" to "addressDetail authState city district enterpriseBusiness enterpriseName identityCardBehind identityCardFront enterprisePerson identityCardNumber enterpriseRefusalReason province",
        "CheckVersionModel" to "android content ios",
        "MonthApplyResponseModel" to "allotTime area auditRemark auditStatus auditTime companyName latitude longitude monthlyAmount name phone userId",
        "MonthAccountModel" to "id billingCycle useMoney state:i",
        "MonthBalanceDetailModel" to "addTime companyMonthlyId destination id orderId orderMoney orderNumber orderState:i orderType:i startAddress weight",
        "PaySelectModel" to "from map:o",
        "WeiXinData" to "appid sign partnerid prepayid noncestr timestamp",
        "AddressListResponseModel" to "addTime address addressId company country recipientCity linkman phone postcode transportType:i type",
        "MyAddressAllResponseModel" to "list:l",
        "EditAddressNewResponseModel" to "company detailedAddress facilitatorId linkman phone postcode recipientCity transportType type:i",
        "CarrierCysModel" to "applicationId applicationStatus enterpriseAddress enterpriseIntroduction enterpriseName isExistence reasons scopeOfBusiness userEmail userEnterpriseBusiness userId userName userPhone",
        "CarrierHhrModel" to "applicationId applicationStatus enterpriseAddress enterpriseIntroduction enterpriseName isExistence provinceCityDistrict reasons userEmail userId userIdentityCardFront userName userPhone",
        "WithDrawalInfoResponseModel" to "aliPayIsBind:b aliPayNickname availableWithdrawalAmount minWithdrawalAmount wxIsBind:b wxNickname",
        "HomeBannerResponseModel" to "id isValid link title type url",
        "HomeMessageResponseModel" to "isRead msgDetail msgId msgTime msgTitle msgType",
        "IsDevelopResponseModel" to "isShow isShowCoupon isCanDown",
        "GoodInfoResponseModel" to "list:l",
        "ProjectBean" to "productNameEn productNameCn quantity quantityUnit unitPrice totalPrice priceUnit hs declareFactor sourceArea isSelect:b",
        "CarrierIntroduceNewResponseModel" to "companyName companyProfile businessCode companyLogo line channelList:l",
        "InterExpressPriceResponseModel" to "list:l",
        "ExpressPriceModel" to "channelName channelNo details longDetails facilitatorId facilitatorName price timeHigh estimatedTime principalContact timeLow isInsurance type",
        "InterQueryCountryResponseModel" to "coding countryId:i enName first fullName name phoneCode region shortName",
        "CrossLogisticsPriceResponseModel" to "list:l",
        "CrossLogisticsModel" to "address channelName channelNo details facilitatorId facilitatorName fatherId remarks price timeHigh estimatedTime principalContact timeLow isInsurance",
        "DomesticLogisticsPriceResponseModel" to "list:l",
        "DomesticLogisticPriceBean" to "channelName channelNo details longDetails facilitatorId facilitatorName estimatedTime principalContact isInsurance price",
        "AirPriceResponseModel" to "list:l",
        "AirPriceModel" to "isInsurance channelName channelNo date endDate facilitatorId facilitatorName isTop marketing startPort startId midPort price principalContact remarks longDetails shipDay shipName startDate voyage voyageHigh voyageLow",
        "AirPortResponseModel" to "airPortCode airPortId airPortName airPortNameEn country key region",
        "ShipZxPriceResponseModel" to "list:l",
        "ShipZxPriceModel" to "isInsurance channelName channelNo cutOff cutOffAndOpenShip date endDate facilitatorId isTop marketing midPort openShip price facilitatorName principalContact remarks longDetails shipName startDate voyage voyageHigh voyageLow",
        "WareHousePriceResponseModel" to "list:l",
        "WareHousePriceBean" to "channelName channelNo facilitatorId facilitatorName principalContact price remarks longDetails marketing isInsurance",
        "WareHouseEndResponseModel" to "city count",
        "WareHouseKeyResponseModel" to "area city detail head phone province remarks twId warehouseName",
        "ExtraChargeResponseModel" to "channelNo channelType currency endDate endNum isValid unitTypeStr parameterId parameterName parameterNameEn parameterOne parameterTwo parameterValue remarks unitType",
        "MarketListResponseModel" to "list:l",
        "MarketBean" to "channelName channelNo channelType commodityDetails completeWeight originalPrice currentPrice details startId endId endName facilitatorId facilitatorName packageType isTop marketing promotionDate promotionHomePage promotionDetails promotionTitle promotionWeight remarks pnum customerServicePhone residualWeight",
        "CityCodeResponseModel" to "city code district province",
        "ChannelWarehouseResponseModel" to "warehouseId warehouseName address phone",
        "OrderCommitResponseModel" to "orderId",
        "HomeOrderListModel" to "list:l",
        "OrderInfoResponseModel" to "isSupplement:b totalPriceDiff deliverAddress network orderDate orderNo orderType orderStatus isEvaluate productName recipientAddress servicePhone totalAmount facilitatorName userId",
        "AllOrderNumberResponseModel" to "aggregateNum:i airShipNum:i carNum:i crossNum:i interNum:i logisticsNum:i tradeNum:i localCityNum:i",
        "OrderDetailResponseModel" to "servicePhone warehouseCode waybillNumber warehouseType whNo whAddress chargedVolume isSupplement:b chargedWeight orderType attachments channelName channelNo city consignerAddress consignerCompany consignerId consignerName consignerPhone deliverAddress destination deliveryType goodsPic receiptPic postcode recipientCity description discountAmount district facilitatorId facilitatorName numberOfCases orderDate orderNo orderStatus isEvaluate packagingSize packageType packagingType province receiverAddress receiverId receiverName receiverCompany receiverPhone totalAmount priceDiff weight remark consigneePic valueAddedServices appointmentPickDate volume sendType warehouseName warehouseAddress warehouseLinkman warehouseLinkmanPhone productList:l packageingType expressType",
        "GoodInfoModel" to "productNameEn productNameCn quantity quantityUnit unitPrice totalPrice sourceArea hs declareFactor priceUnit",
        "PayInfoResponseModel" to "isMonthly orderNo totalAmount userAvailable orderType",
        "EvaluateResponseModel" to "evaluateMsg:o orderMsg:o",
        "EvaluateMsg" to "claim:i distribution:i evaluate orderNo pictures",
        "OrderMsg" to "deliverAddress facilitatorName isEvaluate:i network orderDate orderNo productName recipientAddress totalAmount totalPriceDiff",
        "LogisticsDetailResponseModel" to "headImg orderNo waybillNumber receiptPic orderStatus:i servicePhone transList:l",
        "LogisticsTransResponseModel" to "description pkPhone addTime title orderStatusText",
        "OrderPriceCalculateNewResponseModel" to "total originPrice isExistsPrice:b priceList:l",
        "PriceBean" to "price title",
        "ExpressChanelResponseModel" to "allowInsured:i channel channelId channelLogoUrl freight originalPrice tagCode totalFreight",
        "HomeExpressOrderListModel" to "list:l",
        "ExpressOrderInfoResponseModel" to "waybillNo orderDate facilitatorName orderNo receiveCity receiveCounty receiveProvince senderCity senderCounty senderProvince totalFreight",
        "ExpressOrderDetailResponseModel" to "billRemark channelId channelName channelTag delFlag dewuAddressId facilitatorId freight insured itemName orderCost orderDate orderNo orderSource orderStatus exceptReason packageCount payNo payStatus payType pickupStartTime pickupStopTime receiveAddress receiveCity receiveCompany receiveCounty receiveLocation receiveProvince receiveTown receiver receiverMobile sender senderAddress senderCity senderCompany senderCounty senderLocation senderMobile senderProvince senderTown shopbillNo totalFreight userId vloumHeight vloumLong vloumWidth waybillNo weight",
        "AddressCodeResponseModel" to "city code district province lnt lgt",
        "HomeCityErrandOrderListModel" to "list:l",
        "CityErrandOrderInfoResponseModel" to "orderStatus waybillNo orderDate facilitatorName kdnbill orderNo receiveCity receiveCounty receiveProvince senderCity senderCounty senderProvince totalFreight",
        "CityErrandOrderDetailResponseModel" to "billRemark payAmount calWeight courierName courierPhone comments channelId channelName channelTag delFlag dewuAddressId facilitatorId freight insured itemName goodsType orderCost orderDate orderNo orderSource orderStatus exceptReason packageCount payNo payStatus payType pickupStartTime pickupStopTime receiveAddress receiveCity receiveCompany receiveCounty receiveLocation receiveProvince receiveTown receiver receiverMobile sender senderAddress senderCity senderCompany senderCounty senderLocation senderMobile senderProvince senderTown shopbillNo totalFreight userId vloumHeight vloumLong vloumWidth waybillNo weight",
        "AddressRecognizeResponseModel" to "province city county town detail person phonenum",
        "CityErrandPriceResponseModel" to "shopBillNo yunDeliveryInfoZsList:l",
        "YunDeliveryInfoZs" to "distance fee:d thirdLogisticsIcon thirdLogisticsId thirdLogisticsName isSelect:b",
        "WalletInfoResponseModel" to "userBalance userAvailable rewardAmount giftAmount freezeMoney",
        "BillListResponseModel" to "income outcome list:o",
        "BillDetailOneBean" to "list:l",
        "BillDetailBean" to "accountAmount amount isIncome recordType title updateTime",
        "FreezeDetailResponseModel" to "list:l",
        "FreezeBean" to "updateTime status amount reason title withdrawChannel",
        "MyCouponListResponseModel" to "list:l",
        "CouponMainBean" to "couponList:l couponSourceName couponIcon isShowAll:b",
        "Coupon" to "addTime agiosType couponDescribe allowTransfer applicableArea applicableChannel applicableChannelType applicablePlatform couponId couponItemStatus couponName couponNo couponSourceName couponType details discount discountText endTime isAvailable:b orderNo startTime status thresholdAmount totalAmount unavailableReason updateTime usageChannel usageChannelNo",
        "DisabledCouponListResponseModel" to "list:l",
        "ShareDescResponseModel" to "title describe",
        "GetOrderCouponListModel" to "availableList:l unAvailableList:l",
        "CouponOrderItem" to "addTime allowOverlay allowTransfer applicableArea applicableChannel applicableChannelType applicablePlatform couponId couponItemStatus couponName agiosType couponDescribe couponNo couponSourceName couponType details discount discountText endTime isAvailable:b orderNo startTime status thresholdAmount totalAmount unavailableReason updateTime usageChannel usageChannelNo userId concessionAbleAmount",
        "IsJoinActivityModel" to "adId isParticipate:b amountText adText limitText",
        "LotteryActivitySearchModel" to "activityId isExist:b",
        "LotteryActivityResultModel" to "bingoList:l isBingo:b",
        "BingoResult" to "describe prizeId prizeName prizeType",
        "CarInfoTwoModel" to "childOne chlid_id end_load end_volume id length nuclear_load picture start_load volume zc_car_carName",
        "CarInfoThreeModel" to "zc_car_child_id zc_car_carName id isSelect:b",
        "CarSelectPriceResponseModel" to "LocalServiceCharge TechnicalFee carPrice carTypeId carTypeOne distance duration lengthId price sharePrice shareFinalPrice startingFee discountPrice epidemicPrice remotePrice freightTotalPrice freightPrice",
        "GoodsPackModel" to "goodsName:l packsName:l",
        "GoodsName" to "id:i name",
        "PacksName" to "id:i name",
        "FindCarAllDataModel" to "code:i message data",
        "CarOrderAllDataModel" to "code:i message list:l",
        "CarOrderModel" to "carType:i hair harvest isSpellCar:i onumber orderId status:i time bkState:b type:i orderHairAddr orderHarvestAddr oldOrderNumber carOrderPayment",
        "CarOrderDetailModel" to "appointment cancelReason spellVolume carOrderReceipts carType driver:o hair harvest orderHairAddr orderHarvestAddr high isSpellCar:i length:d liquidation:i map:o month:i onumber opriceCalculate:d orderHair:o orderHarvest:o orderId:i packageType payment isShare sharePrice oldPrice remarks status bkState:b time totalNumber totalWeight tradeName type:i wide driverUserTrips:l longitude latitude harvestLongitude harvestLatitude orderHairProvince orderHairCity orderHairArea orderHarvestProvince orderHarvestCity orderHarvestArea senderPhone senderUserName senderDetailAddress harvestDetailAddress",
        "OrderHair" to "name phone detailed countries",
        "OrderHarvest" to "name phone detailed countries",
        "DriverModel" to "driverName sgUserHeadPortrait zcCarType:o",
        "CarType" to "zc_car_carName",
        "CarMap" to "carTypeName carName",
        "DriverTips" to "id sgUserId carOrderId utJingwei utTime",
        "CarOrderPriceResponseModel" to "price isMonthly",
        "CarEvaluateResponseModel" to "list:l",
        "CarEvaluateDataModel" to "evaluateDetail evaluateMark:i evaluateTime headImg picturesUrl takeMark:i userName",
        "CarAddAddressModel" to "addressDetail addressName area city contact contactNumber latitude longitude province streetName type",
        "FileUploadResponseModel" to "fileUrl",
        "AirportCodeModel" to "city cityE code codeFour countries countriesE key name",
        "AirportLineModel" to "code codeNumber key name nameEnglish",
        "SeaPortModel" to "code countryName key name type",
        "ShippingCompanyModel" to "code key name",
        "PostCodeModel" to "count lists:l",
        "Lists" to "areacode areaid areanm postcode simcall",
        "RailwayModel" to "countryCn countryEn key stationCn stationEn",
        "CityTimeModel" to "city_cn contry_cn latlon datetime_2 time_zone_nm",
        "ExpressSearchModel" to "code name number",
        "LogisticsDataModel" to "DeliveryMan DeliveryManTel EBusinessID Location LogisticCode ShipperCode State StateEx Success:b Traces:l",
        "Trace" to "AcceptStation AcceptTime Action Location",
        "InvoiceOrderModel" to "amount:d hair harvest onumber orderId time type:i",
        "GetInvoiceModel" to "amount:d hair harvest onumber orderId time type:i isSelected:b",
        "GetInvoiceHistoryModel" to "addTime area bankCode bankName city companyName companyTax detail emailUrl fixedPhone invoiceType:i isEmail:i isValid:i location logisticsName logisticsNum orderInvoiceId:i payment:d province title userId:i userName remark",
        "RefundModel" to "amount hair harvest onumber reason status:i tkId:i orderId tkTime zkName",
        "ServiceBean" to "facilitatorId facilitatorName mainCategory enterpriseAddress customerServicePhone",
    ).mapValues { (_, v) -> v.split(' ').map { it.substringBefore(':') to it.substringAfter(':', "") } }
}

/** Model [name] with every field defaulted, then [values] set. */
fun m(name: String, vararg values: Pair<String, Any?>): MutableMap<String, Any?> {
    val out = LinkedHashMap<String, Any?>()
    schema[name]?.forEach { (f, t) ->
        out[f] = when (t) { "i" -> 0; "d" -> 0.0; "b" -> false; "l" -> emptyList<Any>(); "o" -> null; else -> "" }
    } ?: error("no model $name")
    values.forEach { (k, v) -> out[k] = v }
    return out
}

/** Model [name] filled from a stored record: fields the record has, defaults for the rest. */
fun m(name: String, from: Map<String, Any?>, vararg values: Pair<String, Any?>): MutableMap<String, Any?> {
    val out = m(name)
    out.keys.toList().forEach { k ->
        val v = from[k] ?: return@forEach
        out[k] = when (out[k]) {
            is String -> v.toString()
            is Int -> v.toString().toDoubleOrNull()?.toInt() ?: 0
            is Double -> v.toString().toDoubleOrNull() ?: 0.0
            is Boolean -> v == true || v == "1" || v == "true"
            else -> v
        }
    }
    values.forEach { (k, v) -> out[k] = v }
    return out
}
