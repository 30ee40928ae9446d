/*
 * Part of the backend stand-in (the app's server cannot be had): orders of every kind. Freight
 * orders (orderType 2-7), express-aggregation, city-errand and find-car orders are created from
 * the commit requests and priced from the rate table; then listed, counted, searched, detailed,
 * cancelled (refunded when paid), paid, confirmed, evaluated and tracked; the lottery follows a
 * payment. Status codes are the ones the app's screens read.
 */
package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val PAY_WAYS = mapOf("1" to "wallet", "2" to "wechat", "3" to "alipay", "6" to "monthly")
/** Express and city-errand pay screens send WeChat as "3" and Alipay as "2". */
private val AGG_PAY_WAYS = mapOf("1" to "wallet", "3" to "wechat", "2" to "alipay", "6" to "monthly")

/** The monthly bill's code of each order type, from the app's table (5 国际快运, 3 空运, 1 海运整柜, 9 外贸进仓零拆散货, 6 FBA空海派, 10 国内物流, 11 找车). */
private val MONTHLY_TYPES = mapOf("3" to 5, "4" to 3, "5" to 1, "6" to 9, "7" to 6, "2" to 10, "car" to 11)

private val STD_STEPS = mapOf("1" to "8", "8" to "3", "3" to "4", "4" to "5", "5" to "11", "11" to "12", "12" to "6")
private val STD_TEXT = mapOf("1" to "待取货", "2" to "待付款", "3" to "待入库", "4" to "操作中", "5" to "运输中", "6" to "已签收",
    "7" to "已取消", "8" to "取货中", "11" to "派送中", "12" to "待收货", "13" to "待补款")
private val CAR_TEXT = mapOf(1 to "已下单", 2 to "司机已接单，待取件", 3 to "司机已抵达", 5 to "运输中", 6 to "待付款", 7 to "已送达，待评价", 8 to "已完成", 9 to "已取消")

private fun Order.s(k: String) = f[k]?.toString() ?: ""

/** Marks [o] paid: a freight order goes to pickup or warehousing, a supplement back to where it was. */
private fun Store.paid(o: Order, u: User, way: String, amount: Double) {
    if (way == "monthly") {
        val cycle = SimpleDateFormat("yyyy-MM", Locale.ROOT).format(Date())
        val b = u.monthBills.getOrPut(cycle) { linkedMapOf("id" to "MB${next()}", "billingCycle" to cycle, "state" to 1, "entries" to ArrayList<Rec>()) }
        @Suppress("UNCHECKED_CAST") (b["entries"] as ArrayList<Rec>).add(linkedMapOf("id" to "ME${next()}", "addTime" to Store.now(),
            "companyMonthlyId" to b["id"], "orderId" to o.no, "orderNumber" to o.no, "orderMoney" to money(amount), "orderState" to 1,
            "orderType" to (MONTHLY_TYPES[o.type] ?: 0), "startAddress" to o.s("deliverAddress"), "destination" to o.s("recipientAddress"), "weight" to o.s("weight")))
    }
    o.f["payWay"] = way
    o.f["paidAmount"] = money(round2((o.s("paidAmount").toDoubleOrNull() ?: 0.0) + amount))
    when (o.kind) {
        "std" -> if (o.status == "13") { o.status = o.before; o.diff = 0.0; o.log("补款已支付") } else {
            o.status = if (o.s("deliveryType") == "1") "1" else "3"
            o.f["waybillNumber"] = "YD" + o.no.takeLast(10)
            o.log("订单已支付，" + STD_TEXT[o.status])
        }
        "car" -> { o.status = if (o.f["delivered"] == true) "7" else "1"; o.log("订单已支付") }
        else -> { o.f["payStatus"] = "1"; o.log("订单已支付，等待" + if (o.kind == "city") "骑手接单" else "快递员揽收") }
    }
    o.paid = true
}

/** Cancels [o]: a paid amount goes back to the wallet (or off the monthly bill), a used coupon is usable again. */
private fun Store.cancel(o: Order, u: User, status: String, reason: String) {
    if (o.paid) {
        val back = o.s("paidAmount").toDoubleOrNull() ?: o.amount
        if (o.s("payWay") == "monthly") {
            @Suppress("UNCHECKED_CAST") u.monthBills.values.forEach { (it["entries"] as ArrayList<Rec>).removeAll { e -> e["orderId"] == o.no } }
        } else {
            u.balance = round2(u.balance + back)
            bill(u, "订单退款 ${o.no}", back, "4")
        }
    }
    coupons[o.s("couponId")]?.takeIf { it["orderNo"] == o.no }?.let { it["usageChannel"] = "1"; it["orderNo"] = "" }
    o.status = status
    o.f["cancelReason"] = reason
    o.log("订单已取消" + if (reason.isEmpty()) "" else "：$reason")
}

private fun Store.payStd(q: Req, o: Order, way: String?, pwd: String): Rec {
    if (o.status != "2" && o.status != "13") throw Fail("订单无需支付")
    val amount = if (o.status == "13") o.diff else o.amount
    val (done, sel) = pay(q.me, amount, way ?: throw Fail("请选择支付方式"), pwd, "订单支付 ${o.no}", o.no)
    if (done) paid(o, q.me, way, amount)
    return sel
}

/** A freight order (orderType 2-7) from its commit request, priced from the rate table. */
private fun Store.commitStd(q: Req, defaultType: String): Order {
    val u = q.me
    val type = q.s("orderType").ifEmpty { defaultType }
    val c = channel(q.s("channelNo")) ?: throw Fail("请选择渠道")
    if (c.type != type) throw Fail("渠道与订单类型不符")
    if (q.s("consigner").isBlank() || q.s("deliverTelephone").isBlank()) throw Fail("请填写发货人信息")
    if (type != "6" && (q.s("consignee").isBlank() || q.s("receivingTelephone").isBlank())) throw Fail("请填写收货人信息")
    if (type != "5" && q.first("weight", "totalWeight").toDoubleOrNull()?.takeIf { it > 0 } == null) throw Fail("请填写货物重量")
    val p = priced(q) ?: throw Fail("该渠道暂无价格")
    val pv = provider(c.fid)!!
    val no = code(mapOf("2" to "WL", "3" to "GJ", "4" to "KY", "5" to "HY", "6" to "JC", "7" to "KJ")[type]!!)
    val f = q.fields()
    val wh = Data.warehouses.firstOrNull { it.id == q.s("warehouseId") || it.id == q.s("twId") }
    val goods = q.arr("productList")?.map { Json.gson.fromJson(it, Map::class.java) } ?: emptyList()
    val country = Data.countries.firstOrNull { it.id.toString() == q.s("countryId") }
    f.putAll(mapOf("orderNo" to no, "orderType" to type, "channelName" to c.name, "facilitatorId" to pv.id, "facilitatorName" to pv.name,
        "servicePhone" to pv.phone, "network" to c.name, "chargedWeight" to money(p.kg), "chargedVolume" to q.first("volume", "totalVolume"),
        "consignerName" to q.s("consigner"), "consignerPhone" to q.s("deliverTelephone"), "consignerAddress" to q.s("deliverAddress"),
        "consignerCompany" to q.s("deliverCompany"), "receiverName" to q.s("consignee"), "receiverPhone" to q.s("receivingTelephone"),
        "receiverAddress" to q.s("recipientAddress"), "receiverCompany" to q.s("receivingCompany"),
        "productName" to (goods.firstOrNull()?.get("productNameCn") ?: q.first("productNameCn", "productName")).toString().ifEmpty { TYPE_NAMES[type] },
        "productList" to goods, "destination" to (country?.name ?: q.first("recipientCity", "endPlace")),
        "warehouseName" to (wh?.name ?: ""), "warehouseAddress" to (wh?.let { place(it.place)!!.city + it.detail } ?: ""),
        "warehouseLinkman" to (wh?.head ?: ""), "warehouseLinkmanPhone" to (wh?.phone ?: ""), "warehouseCode" to q.s("warehouseCode"),
        "discountAmount" to money(p.discount), "totalAmount" to money(p.total), "priceList" to p.lines.map { mapOf("title" to it.first, "price" to money(it.second)) },
        "description" to p.lines.joinToString("；") { "${it.first}${money(it.second)}" }, "packageingType" to q.first("packagingType", "packageType")))
    coupons[q.s("couponId")]?.takeIf { p.discount > 0 }?.let { it["usageChannel"] = "2"; it["orderNo"] = no }
    open(Order(no, "std", u.id, type, f), p.total, "2", "订单已提交，待支付")
    return orders[no]!!
}

/** Keeps a new order with its price and first status. */
private fun Store.open(o: Order, amount: Double, status: String, text: String): String {
    o.amount = amount
    o.status = status
    o.log(text)
    orders[o.no] = o
    return o.no
}

private fun needParties(q: Req) {
    if (listOf("sender", "senderMobile", "receiver", "receiverMobile").any { q.s(it).isBlank() }) throw Fail("请填写收寄件人信息")
}

/** Pays an express or city-errand order (their screens send WeChat "3", Alipay "2", monthly "6"). */
private fun Store.payAgg(q: Req, o: Order, what: String): Rec {
    if (o.paid || o.status == "99") throw Fail("订单无需支付")
    val way = AGG_PAY_WAYS[q.s("payType")] ?: throw Fail("请选择支付方式")
    val (done, sel) = pay(q.me, o.amount, way, q.s("payPwd"), "$what ${o.no}", o.no)
    if (done) paid(o, q.me, way, o.amount)
    o.f["payType"] = q.s("payType")
    return sel
}

private fun Store.info(o: Order) = m("OrderInfoResponseModel", o.f, "orderStatus" to o.status, "orderDate" to o.date, "isEvaluate" to if (o.evaluated) "1" else "0",
    "isSupplement" to (o.diff > 0), "totalPriceDiff" to money(o.diff), "totalAmount" to money(o.amount), "deliverAddress" to o.s("deliverAddress"),
    "recipientAddress" to o.s("recipientAddress"), "userId" to o.owner)

private fun Store.detail(o: Order) = m("OrderDetailResponseModel", o.f, "orderStatus" to o.status, "orderDate" to o.date,
    "isEvaluate" to if (o.evaluated) "1" else "0", "isSupplement" to (o.diff > 0), "priceDiff" to money(o.diff), "totalAmount" to money(o.amount),
    "description" to (STD_TEXT[o.status] ?: "") + "：" + o.s("description"))

private fun Store.stdList(q: Req, u: User): List<Order> = orders.values.reversed().filter { o ->
    val t = q.s("orderType")
    o.owner == u.id && o.kind == "std" && (t in setOf("", "0") || o.type == t || (t == "4" && o.type == "5")) &&
        when (q.s("orderStatus")) {
            "1" -> o.status == "2" || o.status == "13"
            "2" -> o.status in RUNNING
            "3" -> o.status == "6" && !o.evaluated
            else -> true
        } && (q.s("queryParam").isEmpty() || listOf("orderNo", "productName", "consigner", "consignee", "deliverAddress", "recipientAddress", "channelName")
        .any { o.s(it).contains(q.s("queryParam")) })
}

private fun Store.aggOrder(q: Req, kind: String, model: String): Rec {
    val list = orders.values.reversed().filter { o ->
        o.owner == q.me.id && o.kind == kind && (q.s("address").isEmpty() || o.f.values.any { it.toString().contains(q.s("address")) })
    }
    val rows = page(list, q).map { o -> m(model, o.f, "orderStatus" to o.status, "orderDate" to o.date, "totalFreight" to money(o.amount)) }
    return mapOf("list" to rows).toMutableMap()
}

private fun Store.aggDetail(o: Order, model: String) = m(model, o.f, "orderStatus" to o.status, "orderDate" to o.date, "totalFreight" to money(o.amount),
    "freight" to money(o.amount), "payAmount" to money(o.amount), "orderCost" to money(o.amount))

/** A find-car order's list row. */
private fun Store.carRow(o: Order) = m("CarOrderModel", o.f, "orderId" to o.no, "status" to o.status.toInt(), "time" to o.date,
    "carType" to (o.s("carTypeId").toIntOrNull() ?: 0), "isSpellCar" to (o.s("isSpellCar").toIntOrNull() ?: 0), "carOrderPayment" to money(o.amount),
    "hair" to o.s("city"), "harvest" to o.s("harvestCity"), "orderHairAddr" to o.s("senderDetailAddress"), "orderHarvestAddr" to o.s("harvestDetailAddress"),
    "type" to (o.s("orderPriceType").toIntOrNull() ?: 1))

private fun Store.carList(q: Req, u: User): Raw {
    val type = q.s("type").ifEmpty { "0" }
    val list = orders.values.reversed().filter { it.owner == u.id && it.kind == "car" && (type == "0" || it.status == type) }
    val size = 20
    val page = (q.vars.firstOrNull()?.toIntOrNull() ?: q.i("page")).coerceAtLeast(1)
    return Raw(mapOf("code" to 200, "message" to "", "list" to list.drop((page - 1) * size).take(size).map { carRow(it) }))
}

private fun Store.payCar(q: Req): Rec {
    val o = orderOf(q, "orderId")
    if (o.status != "6") throw Fail("订单无需支付")
    val way = PAY_WAYS[q.first("payType", "type")] ?: throw Fail("请选择支付方式")
    val (done, sel) = pay(q.me, o.amount, way, q.first("payPassword", "payPwd", "password"), "找车订单支付 ${o.s("onumber")}", o.no)
    if (done) paid(o, q.me, way, o.amount)
    return sel
}

fun Store.orderRoutes(r: Router) {
    // Freight orders (国际快运 3, 跨境 7, 外贸进仓 6, 物流专线 2, 空运 4, 海运 5).
    r.on("butler-order/inter/order/submit") { q -> m("OrderCommitResponseModel", "orderId" to commitStd(q, "3").no) }
    r.on("butler-order/userOrderCross/add") { q -> m("OrderCommitResponseModel", "orderId" to commitStd(q, "7").no) }
    r.on("butler-order/order/submit/v1") { q -> m("OrderCommitResponseModel", "orderId" to commitStd(q, "").no) }
    r.on("account/order/present", "account/spell/order/present") { q -> Raw(mapOf("code" to 200, "message" to "下单成功", "data" to commitStd(q, "3").no)) }
    r.on("butler-order/order/list/v1") { q -> m("HomeOrderListModel", "list" to page(stdList(q, q.me), q, "rows").map { info(it) }) }
    r.on("account/order/checkall") { q -> stdList(q, q.me).map { info(it) } }
    r.on("butler-order/order/eachOrderNum") { q ->
        val mine = orders.values.filter { it.owner == q.me.id && it.status !in setOf("7", "8", "99") && !it.evaluated }
        fun n(kind: String, vararg types: String) = mine.count { it.kind == kind && (types.isEmpty() || it.type in types) }
        m("AllOrderNumberResponseModel", "interNum" to n("std", "3"), "airShipNum" to n("std", "4", "5"), "tradeNum" to n("std", "6"),
            "logisticsNum" to n("std", "2"), "crossNum" to n("std", "7"), "carNum" to n("car"), "aggregateNum" to n("express"), "localCityNum" to n("city"))
    }
    r.on("butler-order/order/detail", "butler-order/inter/order/detail", "butler-order/userOrderCross/detail", "account/order/selectoid") { q -> detail(orderOf(q)) }
    r.on("butler-order/order/getByOrderNo", "butler-order/inter/order/getByOrderNo", "butler-order/userOrderCross/getByOrderNo") { q ->
        val o = orderOf(q)
        m("PayInfoResponseModel", "orderNo" to o.no, "orderType" to o.type, "isMonthly" to if (q.me.monthlyOn) "1" else "0",
            "totalAmount" to money(if (o.status == "13") o.diff else o.amount), "userAvailable" to money(q.me.available))
    }
    r.on("butler-order/order/pay", "butler-order/inter/order/pay", "butler-order/userOrderCross/pay", "account/order/payment/zywl") { q ->
        payStd(q, orderOf(q), PAY_WAYS[q.s("payType")], q.first("payPassword", "payPwd"))
    }
    r.on("butler-order/order/cancel", "butler-order/inter/order/cancel", "butler-order/userOrderCross/cancel", "account/order/cancal") { q ->
        val o = orderOf(q)
        if (o.status != "1" && o.status != "2") throw Fail("当前状态不能取消")
        cancel(o, q.me, "7", q.s("reason"))
        Ok("取消成功")
    }
    r.on("butler-order/order/confirm") { q ->
        val o = orderOf(q)
        if (!o.paid || o.status !in RUNNING) throw Fail("当前状态不能确认送达")
        o.status = "6"
        o.log("已签收，订单完成")
        Ok("确认送达成功")
    }
    r.on("butler-order/order/evaluate", "butler-order/inter/order/evaluate", "butler-order/userOrderCross/evaluate", "account/order/evaluate") { q ->
        val o = orderOf(q)
        if (o.status != "6") throw Fail("订单未完成")
        if (o.evaluated) throw Fail("订单已评价")
        o.evaluation = linkedMapOf("orderNo" to o.no, "claim" to q.i("claim"), "distribution" to q.i("distribution"), "evaluate" to q.s("evaluate"), "pictures" to q.s("pictures"))
        o.evaluated = true
        Ok("评论成功")
    }
    r.on("butler-order/order/getEvaluateRsp") { q ->
        val o = orderOf(q)
        m("EvaluateResponseModel", "evaluateMsg" to m("EvaluateMsg", o.evaluation ?: mapOf("orderNo" to o.no)),
            "orderMsg" to m("OrderMsg", o.f, "orderDate" to o.date, "isEvaluate" to if (o.evaluated) 1 else 0, "totalAmount" to money(o.amount),
                "totalPriceDiff" to money(o.diff)))
    }
    r.on("butler-order/order/logistics/detail", "butler-order/inter/order/logistics/detail", "butler-order/userOrderCross/logistics/detail") { q ->
        val o = orderOf(q)
        m("LogisticsDetailResponseModel", "orderNo" to o.no, "waybillNumber" to o.s("waybillNumber"), "orderStatus" to o.status.toInt(),
            "servicePhone" to o.s("servicePhone"), "transList" to o.track.map { (t, text) ->
                m("LogisticsTransResponseModel", "addTime" to t, "title" to text.substringBefore('，'), "description" to text,
                    "orderStatusText" to text.substringBefore('，'), "pkPhone" to o.s("servicePhone"))
            })
    }
    // Express aggregation.
    r.on("butler-order/api/v1/aggregate/order/appointmentTimeList", auth = false) { _ ->
        val now = java.util.Calendar.getInstance()
        (0..1).flatMap { d ->
            Data.pickupHours.filter { d == 1 || it > now.get(java.util.Calendar.HOUR_OF_DAY) }.map { h -> "${day(d)} %02d:00-%02d:00".format(h, h + 2) }
        }
    }
    r.on("butler-order/api/v1/aggregate/order/submitOrder", "account/express/createorder") { q ->
        val c = Data.carriers.firstOrNull { it.id == q.s("channelId") } ?: throw Fail("请选择快递公司")
        needParties(q)
        if (q.d("weight") <= 0) throw Fail("请填写物品重量")
        val quote = expressQuote(c, q)
        val no = code("KD")
        val f = q.fields()
        val time = q.s("pickupTime")
        f.putAll(mapOf("orderNo" to no, "channelName" to c.name, "facilitatorName" to c.name, "facilitatorId" to c.id, "channelTag" to c.tag,
            "waybillNo" to c.code + no.takeLast(10), "payStatus" to "0", "orderSource" to q.s("orderSource").ifEmpty { "1" },
            "pickupStartTime" to time.substringBeforeLast('-'), "pickupStopTime" to time.substringBefore(' ') + " " + time.substringAfterLast('-'),
            "delFlag" to "0", "userId" to q.me.id))
        open(Order(no, "express", q.me.id, "express", f), quote["totalFreight"].toString().toDouble(), "1", "订单已提交，待揽收")
    }
    r.on("butler-order/api/v1/aggregate/order/orderPay") { q -> payAgg(q, orderOf(q), "快递订单支付") }
    r.on("butler-order/api/v1/aggregate/order/list") { q -> aggOrder(q, "express", "ExpressOrderInfoResponseModel") }
    r.on("butler-order/api/v1/aggregate/order/detail/{orderNo}") { q -> aggDetail(orderOf(q), "ExpressOrderDetailResponseModel") }
    r.on("butler-order/api/v1/aggregate/order/logisticsTrack/{orderNo}") { q -> orderOf(q).track.map { "${it.first} ${it.second}" } }
    r.on("butler-order/api/v1/aggregate/order/cancelOrder/{orderNo}") { q ->
        val o = orderOf(q)
        if (o.status != "1") throw Fail("快递员已揽收，不能取消")
        cancel(o, q.me, "99", "用户取消")
        Ok("取消成功")
    }
    // City errands.
    r.on("butler-order/api/v1/aggregateCity/order/submitOrder") { q ->
        needParties(q)
        val no = code("TC")
        val f = q.fields()
        f.putAll(mapOf("orderNo" to no, "payStatus" to "0", "calWeight" to q.s("weight"), "userId" to q.me.id, "delFlag" to "0",
            "pickupStartTime" to q.s("pickupTime")))
        // The price is the chosen runner's fee from the quote, fixed when the order is paid.
        open(Order(no, "city", q.me.id, "city", f), q.d("payAmount"), "0", "订单已提交，待接单")
    }
    r.on("butler-order/api/v1/aggregateCity/order/orderPay") { q ->
        val o = orderOf(q)
        if (o.paid || o.status == "99") throw Fail("订单无需支付")
        val quote = errandQuotes[q.s("shopBillNo")] ?: throw Fail("报价已失效，请重新询价")
        // Several chosen runners come as a comma list; the dearest fee is kept and charged, as the app's pay amount.
        val ids = q.s("thirdLogisticsId").split(',')
        val pick = quote.filter { it["thirdLogisticsId"] in ids }.maxByOrNull { it["fee"] as Double } ?: throw Fail("请选择配送方")
        o.amount = pick["fee"] as Double
        o.f.putAll(mapOf("channelId" to pick["thirdLogisticsId"], "channelName" to pick["thirdLogisticsName"], "facilitatorName" to pick["thirdLogisticsName"],
            "shopbillNo" to q.s("shopBillNo"), "kdnbill" to q.s("shopBillNo"), "payType" to q.s("payType")))
        payAgg(q, o, "同城订单支付")
    }
    r.on("butler-order/api/v1/aggregateCity/order/list") { q -> aggOrder(q, "city", "CityErrandOrderInfoResponseModel") }
    r.on("butler-order/api/v1/aggregateCity/order/detail/{orderNo}") { q -> aggDetail(orderOf(q), "CityErrandOrderDetailResponseModel") }
    r.on("butler-order/api/v1/aggregateCity/order/cancelOrder") { q ->
        val o = orderOf(q)
        if (o.status != "0" && o.status != "1") throw Fail("骑手已取件，不能取消")
        cancel(o, q.me, "99", q.s("cancelMessage"))
        Ok("取消成功")
    }
    // Find car.
    r.on("butler-car/account/car/order/submitorder", "account/car/order/submitorder") { q ->
        if (q.s("senderPhone").isBlank() || q.s("harvestPhone").isBlank()) throw Fail("请填写装卸货联系人")
        val p = carPrice(q)
        val id = next().toString()
        val f = q.fields()
        f.putAll(mapOf("onumber" to code("ZC"), "carTypeId" to p["carTypeId"], "distance" to p["distance"], "carTypeName" to p["carTypeOne"]))
        open(Order(id, "car", q.me.id, "car", f), p["price"].toString().toDouble(), if (q.s("isArrivalPayment") == "0") "6" else "1", "订单已提交")
        Raw(mapOf("code" to 200, "message" to "下单成功", "data" to id))
    }
    r.on("butler-car/account/car/order/checkall/{page}/20", "account/car/order/checkall/{page}/20", "account/car/order/checkall") { q -> carList(q, q.me) }
    r.on("butler-car/account/car/order/selectoid", "account/car/order/selectoid") { q ->
        val o = orderOf(q, "carOrderId")
        val v = Data.vehicles.firstOrNull { it.id == o.s("carTypeId") }
        m("CarOrderDetailModel", o.f, "orderId" to o.no.toInt(), "status" to o.status, "time" to o.date, "payment" to money(o.amount),
            "opriceCalculate" to o.amount, "oldPrice" to money(o.amount), "carType" to (v?.name ?: ""), "length" to (v?.length?.toDouble() ?: 0.0),
            "isSpellCar" to (o.s("isSpellCar").toIntOrNull() ?: 0), "hair" to o.s("city"), "harvest" to o.s("harvestCity"),
            "orderHairAddr" to o.s("senderDetailAddress"), "orderHarvestAddr" to o.s("harvestDetailAddress"), "appointment" to o.s("time"),
            "orderHairProvince" to o.s("province"), "orderHairCity" to o.s("city"), "orderHairArea" to o.s("area"), "tradeName" to o.s("articlesName"),
            "orderHarvestProvince" to o.s("harvestProvince"), "orderHarvestCity" to o.s("harvestCity"), "orderHarvestArea" to o.s("harvestArea"),
            "orderHair" to m("OrderHair", "name" to o.s("senderUserName"), "phone" to o.s("senderPhone"), "detailed" to o.s("senderDetailAddress")),
            "orderHarvest" to m("OrderHarvest", "name" to o.s("harvestUserName"), "phone" to o.s("harvestPhone"), "detailed" to o.s("harvestDetailAddress")),
            "map" to m("CarMap", "carTypeName" to (v?.name ?: ""), "carName" to (v?.name ?: "")), "month" to 0, "liquidation" to if (o.paid) 1 else 0,
            "driverUserTrips" to emptyList<Any>(), "driver" to m("DriverModel"), "cancelReason" to o.s("cancelReason"))
    }
    r.on("butler-car/account/car/order/cancel/new", "account/car/order/cancal") { q ->
        val o = orderOf(q, "carOrderId")
        if (o.status !in setOf("1", "2", "6")) throw Fail("当前状态不能取消")
        cancel(o, q.me, "9", q.s("reason"))
        Ok("取消成功")
    }
    r.on("butler-car/car/order/getPriceById") { q ->
        val o = orderOf(q, "carOrderId")
        m("CarOrderPriceResponseModel", "price" to money(o.amount), "isMonthly" to if (q.me.monthlyOn) "1" else "0")
    }
    r.on("butler-car/account/car/order/payment/new", "account/car/order/payment/zywl", "account/balance/pay/server") { q -> payCar(q) }
    r.on("butler-car/account/car/order/evaluate", "account/car/order/evaluate") { q ->
        val o = orderOf(q, "orderId")
        if (o.status != "7") throw Fail("订单未送达，不能评价")
        o.status = "8"
        o.evaluated = true
        o.log("已评价，订单完成")
        carEvaluations.add(0, linkedMapOf("evaluateDetail" to q.s("evaluateDetail"), "evaluateMark" to q.i("evaluateMark"), "takeMark" to q.i("takeMark"),
            "picturesUrl" to q.s("picturesUrl"), "evaluateTime" to Store.now(), "userName" to "用户" + q.me.phone.takeLast(4)))
        Ok("评论成功")
    }
    r.on("butler-car/account/car/order/evaluate/list", "account/car/order/evaluate/list", auth = false) { q ->
        m("CarEvaluateResponseModel", "list" to page(carEvaluations.map { m("CarEvaluateDataModel", it) }, q, "rows"))
    }
    r.on("butler-car/car/address/lib/add") { q ->
        if (q.s("addressName").isBlank() || q.s("latitude").isBlank()) throw Fail("请选择地址")
        q.me.carAddresses.removeAll { k -> listOf("addressName", "addressDetail", "type").all { k[it] == q.s(it) } }
        q.me.carAddresses.add(0, m("CarAddAddressModel", q.fields()))
        Ok("保存成功")
    }
    r.on("butler-car/car/address/lib/list") { q -> q.me.carAddresses.filter { q.s("type").isEmpty() || it["type"] == q.s("type") } }
    // The trips of the user's earlier car orders, newest first, one per delivery point.
    r.on("user/car/address") { q ->
        orders.values.filter { it.kind == "car" && it.owner == q.me.id }.reversed().distinctBy { it.s("harvestName") }.map { o ->
            mapOf("id" to o.no, "userId" to o.owner, "userName" to o.s("harvestUserName"), "userPhone" to o.s("harvestPhone"),
                "startProvince" to o.s("province"), "startCity" to o.s("city"), "startArea" to o.s("area"), "startDetailed" to o.s("hairName"),
                "latitude" to o.s("latitude"), "longitude" to o.s("longitude"), "endProvince" to o.s("harvestProvince"), "endCity" to o.s("harvestCity"),
                "endArea" to o.s("harvestArea"), "endDetailed" to o.s("harvestName"), "harvestLatitude" to o.s("harvestLatitude"), "harvestLongitude" to o.s("harvestLongitude"))
        }
    }
    r.on("car/order/timeTips", auth = false) { _ -> "工作日 8:00-20:00 可预约用车" }
    r.on("is/share", "is/share/new", auth = false) { _ -> flags["shareCar"] ?: "0" }
    r.on("share", "logistics/share") { q ->
        val o = orderOf(q, "carOrderId")
        mapOf("carOrderId" to o.no, "oldPayment" to o.amount, "newPayment" to money(o.amount), "sharePrice" to "0.00")
    }
    r.on("account/price/selcetprice") { q ->
        val o = orderOf(q, "orderId")
        o.f["priceRequest"] = "${q.s("peice")} ${q.s("describe")}"
        o.log("已申请调整价格：${q.s("peice")}")
        Ok("申请已提交")
    }
    // Lottery after payment.
    r.on("butler-pay/api/v1/uActivity/getActivityByOrderArea") { q ->
        val o = orderOf(q)
        m("LotteryActivitySearchModel", "activityId" to "LA1", "isExist" to (o.paid && !o.drawn))
    }
    r.on("butler-pay/api/v1/uActivity/userGetActivity") { q ->
        val o = orderOf(q)
        if (!o.paid) throw Fail("订单未支付")
        if (o.drawn) throw Fail("该订单已参与抽奖")
        o.drawn = true
        // The prize is a coupon worth 5% of the order (5 to 50 yuan), usable from ten times its value.
        val face = Math.round(o.amount * 0.05).toDouble().coerceIn(5.0, 50.0)
        val cp = grantCoupon(q.me, "支付抽奖", "抽奖券${face.toInt()}元", "1", face, face * 10, 0.0, "0")
        m("LotteryActivityResultModel", "isBingo" to true, "bingoList" to listOf(m("BingoResult", "prizeId" to cp["couponId"],
            "prizeName" to cp["couponName"], "prizeType" to "1", "describe" to cp["couponDescribe"])))
    }
}

/** Moves an order one step on, as its carrier or driver would, and records the step. */
fun Store.advance(no: String): String {
    val o = orders[no] ?: orders.values.firstOrNull { it.f["onumber"] == no } ?: throw Fail("订单不存在")
    if (!o.paid && o.kind != "car") throw Fail("订单未支付")
    val next = when (o.kind) {
        "std" -> STD_STEPS[o.status]
        "express" -> mapOf("1" to "2", "2" to "3")[o.status]
        "city" -> mapOf("0" to "1", "1" to "2", "2" to "3")[o.status]
        else -> mapOf("1" to "2", "2" to "3", "3" to "5", "5" to if (o.paid) "7" else "6")[o.status]
    } ?: throw Fail("订单状态不能推进")
    if (o.kind == "car" && o.status == "5") o.f["delivered"] = true
    o.status = next
    o.log(when (o.kind) {
        "std" -> STD_TEXT[next]!!
        "car" -> CAR_TEXT[next.toInt()]!!
        "city" -> mapOf("1" to "骑手已接单，待取件", "2" to "骑手已取件，配送中", "3" to "已送达签收")[next]!!
        else -> mapOf("2" to "快递员已揽收，运输中", "3" to "已签收")[next]!!
    })
    return next
}

/** Re-weighs a paid freight order; a higher price than paid puts it in 待补款 (13) for the difference. */
fun Store.reweigh(no: String, weight: Double): String {
    val o = orders[no]?.takeIf { it.kind == "std" && it.paid } ?: throw Fail("订单不存在或未支付")
    val q = Req("", emptyList(), emptyMap(), null, emptyMap(), base).with(o.f + mapOf("weight" to weight, "totalWeight" to weight))
    q.user = users[o.owner]
    val p = priced(q) ?: throw Fail("该渠道暂无价格")
    o.f["chargedWeight"] = money(p.kg)
    o.f["weight"] = weight.toString()
    if (p.total > o.amount + 0.005 && o.status != "13") {
        o.diff = round2(p.total - o.amount)
        o.amount = p.total
        o.before = o.status
        o.status = "13"
        o.log("货物复重${weight}kg，需补款${money(o.diff)}元")
    }
    return o.status
}
