/*
 * Part of the backend stand-in (the app's server cannot be had): quotes. Every product's price
 * is computed from the rate table in Data (channel, provider, per-kg / per-volume / per-container
 * prices, surcharges, promotions) and the request's weight, size, places and options; coupons
 * apply to the priced total. Also the channel, provider, port, airport, country and warehouse
 * look-ups the quote screens use.
 */
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class Quote(val price: Double, val kg: Double, val boxes: Double)

class Priced(val channel: Channel, val lines: List<Pair<String, Double>>, val origin: Double, val discount: Double, val kg: Double) {
    val total get() = round2(origin - discount)
}

val TYPE_NAMES = mapOf("2" to "物流专线", "3" to "国际快运", "4" to "空运", "5" to "海运", "6" to "外贸进仓", "7" to "跨境物流")

fun day(offset: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(System.currentTimeMillis() + offset * 86_400_000L))

/** A copy of the request with other parameters set, e.g. to price a stored order. */
fun Req.with(extra: Map<String, Any?>): Req {
    val p = LinkedHashMap<String, JsonElement>(params)
    extra.forEach { (k, v) -> if (v != null) p[k] = JsonPrimitive(v.toString()) }
    return Req(path, vars, p, body, headers, base).also { it.user = user }
}

private fun serves(list: String, id: String, prefix: Boolean = false) =
    list.isEmpty() || id.isEmpty() || list.split(',').any { if (prefix) id.startsWith(it) else it == id }

private fun perKg(c: Channel, kg: Double) = c.rate.filterKeys { it.toDoubleOrNull() != null }.entries
    .sortedBy { it.key.toDouble() }.last { kg >= it.key.toDouble() || it.key == "0" }.value

/** Booked kg on a channel (its group-buy progress). */
fun Store.booked(c: Channel) = orders.values.filter { it.f["channelNo"] == c.no && it.status != "7" }
    .sumOf { it.f["chargedWeight"]?.toString()?.toDoubleOrNull() ?: 0.0 }

/** The promotion price factor of [c] while its promotion runs (a group-buy until its target is booked). */
fun Store.promoFactor(c: Channel): Double {
    val p = c.promo.split(':')
    if (p.size < 2) return 1.0
    if (p[0] == "3" && booked(c) >= p[2].toDouble()) return 1.0
    return p[1].toDouble()
}

/** The freight of [c] for the request's goods and route; null when [c] does not serve the route. */
fun Store.freight(c: Channel, q: Req): Quote? {
    val w = q.first("totalWeight", "weight").toDoubleOrNull() ?: 0.0
    val n = q.first("number", "numberOfCases", "totalNumber").toDoubleOrNull()?.takeIf { it > 0 } ?: 1.0
    var v = q.first("totalVolume", "volume").toDoubleOrNull() ?: 0.0
    if (v == 0.0) v = q.d("length") * q.first("wide", "width").ifEmpty { "0" }.toDouble() * q.first("high", "height").ifEmpty { "0" }.toDouble() * n / 1e6
    var kg = w
    var boxes = 0.0
    val base = when (c.type) {
        "3", "7" -> {
            val country = q.s("countryId")
            if (!serves(c.to, country)) return null
            if (c.items.isNotEmpty() && q.s("itemType").isNotEmpty() && q.s("itemType") !in c.items.split(',')) return null
            kg = max(w, v * 200)
            perKg(c, kg) * kg * (Data.countries.firstOrNull { it.id.toString() == country }?.zone ?: 1.0)
        }
        "2" -> {
            val from = q.s("startId"); val to = q.s("endId")
            if (!serves(c.from, from, true) || !serves(c.to, to, true)) return null
            val a = place(from); val b = place(to)
            val dist = if (a != null && b != null) Store.km(a.lat, a.lng, b.lat, b.lng) * 1.2 else 1000.0
            kg = max(w, v * 250)
            max(perKg(c, kg) * kg * (1 + dist / 1000 * (c.rate["km"] ?: 0.0)), v * (c.rate["cbm"] ?: 0.0))
        }
        "4" -> {
            if (!serves(c.from, q.first("startPort", "deliverAirportId")) || !serves(c.to, q.first("endPort", "takeAirportId"))) return null
            kg = max(w, v * 167)
            perKg(c, kg) * kg
        }
        "5" -> {
            if (!serves(c.from, q.first("startPort", "deliverPortId")) || !serves(c.to, q.first("endPort", "takePortId"))) return null
            boxes = 1.0
            c.rate[q.s("cabinet").ifEmpty { "20GP" }] ?: return null
        }
        else -> {
            if (!serves(c.to, q.s("twId")) || !serves(c.from, q.s("startPlace"), true)) return null
            max(v * (c.rate["cbm"] ?: 0.0), w / 1000 * (c.rate["ton"] ?: 0.0)) + (c.rate["piece"] ?: 0.0) * n
        }
    }
    return Quote(round2(max(c.min, base) * promoFactor(c)), round2(kg), boxes)
}

/** A surcharge's amount for a freight. */
private fun fee(s: Triple<String, String, Double>, f: Quote) = round2(when (s.second) {
    "1" -> s.third * f.kg; "3" -> f.price * s.third / 100; "4" -> s.third * f.boxes; else -> s.third
})

/** Coupon value for [total] of channel type [type], or null when the coupon does not apply. */
fun couponValue(cp: Map<String, Any?>, total: Double, type: String): Double? {
    if (cp["usageChannel"] != "1") return null
    val t = cp["applicableChannelType"].toString()
    if (t != "0" && t != type) return null
    if (total < cp["thresholdAmount"].toString().toDouble()) return null
    val face = cp["totalAmount"].toString().toDouble()
    return round2(if (cp["couponType"] == "3") min(total * (1 - cp["discount"].toString().toDouble()), face) else min(face, total))
}

/** The full price of an order request: freight, surcharges, options and the chosen coupon. */
fun Store.priced(q: Req): Priced? {
    val c = channel(q.s("channelNo")) ?: return null
    val f = freight(c, q) ?: return null
    val lines = arrayListOf("运费" to f.price)
    c.surcharges.forEach { s -> fee(s, f).takeIf { it > 0 }?.let { lines.add(s.first to it) } }
    if (q.s("isInsured") == "1") lines.add("保价费" to round2(max(5.0, q.d("totalPrice") * 0.003)))
    if (q.s("pickupType").ifEmpty { q.s("deliveryType") } == "1" && c.type in setOf("2", "3", "6", "7")) lines.add("上门取件费" to 30.0)
    if (q.s("valueAddedServices") == "1") lines.add("委托报关" to 150.0)
    val origin = round2(lines.sumOf { it.second })
    val cp = coupons[q.s("couponId")]?.takeIf { it["owner"] == q.user?.id }
    // A coupon this order already holds counts as usable when the order is priced again.
    val own = cp != null && cp["usageChannel"] == "2" && cp["orderNo"] == q.s("orderNo") && q.s("orderNo").isNotEmpty()
    val discount = cp?.let { couponValue(if (own) it + ("usageChannel" to "1") else it, origin, c.type) } ?: 0.0
    return Priced(c, if (discount > 0) lines + ("优惠券" to -discount) else lines, origin, discount, f.kg)
}

fun Store.pricedModel(q: Req): Rec {
    val p = priced(q) ?: return m("OrderPriceCalculateNewResponseModel", "total" to "0.00", "originPrice" to "0.00")
    return m("OrderPriceCalculateNewResponseModel", "total" to money(p.total), "originPrice" to money(p.origin), "isExistsPrice" to true,
        "priceList" to p.lines.map { m("PriceBean", "title" to it.first, "price" to money(it.second)) })
}

/** Fields every quote-list row shares. */
private fun Store.row(c: Channel, price: Double): Array<Pair<String, Any?>> {
    val p = provider(c.fid)!!
    val fees = c.surcharges.joinToString("；") { s -> "${s.first}${money(s.third)}" + mapOf("1" to "元/kg", "2" to "元/票", "3" to "%", "4" to "元/柜")[s.second] }
    return arrayOf("channelName" to c.name, "channelNo" to c.no, "facilitatorId" to p.id, "facilitatorName" to p.name,
        "principalContact" to p.phone, "price" to money(price), "isInsurance" to "1", "timeLow" to c.low.toString(),
        "timeHigh" to c.high.toString(), "estimatedTime" to "${c.low}-${c.high}天", "details" to c.name + (if (fees.isEmpty()) "" else "，$fees"),
        "longDetails" to "${p.line}。${fees.ifEmpty { "无附加费" }}", "remarks" to fees, "marketing" to c.promo.substringBefore(':'), "isTop" to "0",
        "voyage" to "${c.low}-${c.high}天", "voyageLow" to c.low.toString(), "voyageHigh" to c.high.toString(),
        "date" to day(0), "startDate" to day(0), "endDate" to day(30), "shipName" to c.note, "type" to c.supply)
}

/** A quote list: channels of [type] serving the request, filtered, sorted and paged. */
private fun Store.quoteList(q: Req, type: String, model: String, extra: (Channel) -> Array<Pair<String, Any?>> = { emptyArray() }): List<Rec> {
    val rows = Data.channels.filter {
        it.type == type && (q.s("supply").isEmpty() || it.supply.equals(q.s("supply"), true)) &&
            (q.s("channelNo").isEmpty() || it.no == q.s("channelNo")) && (q.s("facilitatorId").isEmpty() || it.fid == q.s("facilitatorId"))
    }.mapNotNull { c -> freight(c, q)?.let { c to it.price } }
    val sorted = when (q.s("priceSort")) { "1" -> rows.sortedBy { it.second }; "2" -> rows.sortedByDescending { it.second }; else -> rows }
    return page(sorted, q).map { (c, price) -> m(model, *row(c, price), *extra(c)) }
}

fun Store.quoteRoutes(r: Router) {
    r.on("butler-channel/interExpress/query", auth = false) { q -> m("InterExpressPriceResponseModel", "list" to quoteList(q, "3", "ExpressPriceModel")) }
    r.on("butler-channel/chCross/query", auth = false) { q ->
        m("CrossLogisticsPriceResponseModel", "list" to quoteList(q, "7", "CrossLogisticsModel") { c -> arrayOf("address" to (provider(c.fid)?.address ?: "")) })
    }
    r.on("butler-channel/channelLogistics/query", auth = false) { q -> m("DomesticLogisticsPriceResponseModel", "list" to quoteList(q, "2", "DomesticLogisticPriceBean")) }
    r.on("butler-channel/channelAir/query", auth = false) { q ->
        m("AirPriceResponseModel", "list" to quoteList(q, "4", "AirPriceModel") { c ->
            val a = Data.airports.firstOrNull { it.id == q.s("startPort") } ?: Data.airports.first { it.id == c.from.substringBefore(',') }
            arrayOf("startPort" to a.name, "startId" to a.id, "shipDay" to "每日")
        })
    }
    r.on("butler-channel/channelShipping/query", auth = false) { q ->
        m("ShipZxPriceResponseModel", "list" to quoteList(q, "5", "ShipZxPriceModel") { _ ->
            arrayOf("cutOff" to "周三", "openShip" to "周五", "cutOffAndOpenShip" to "周三截/周五开")
        })
    }
    r.on("butler-channel/channelTrade/query", auth = false) { q -> m("WareHousePriceResponseModel", "list" to quoteList(q, "6", "WareHousePriceBean")) }
    r.on("butler-order/order/imputedPrice/v1", "butler-order/order/figure") { q -> pricedModel(q) }
    r.on("butler-order/order/calculate") { q ->
        val p = priced(q.with(mapOf("totalWeight" to q.first("totalWeight", "weight"))))
        mapOf("price" to money(p?.total ?: q.d("estimatePrice")), "total" to money(p?.total ?: q.d("estimatePrice")))
    }
    r.on("butler-channel/commonParameter/queryParameters", auth = false) { q ->
        val c = channel(q.s("channelNo")) ?: throw Fail("渠道不存在")
        c.surcharges.mapIndexed { i, s ->
            m("ExtraChargeResponseModel", "channelNo" to c.no, "channelType" to c.type, "currency" to "CNY", "endDate" to day(30), "isValid" to "1",
                "parameterId" to "${c.no}-${i + 1}", "parameterName" to s.first, "parameterValue" to money(s.third), "unitType" to s.second,
                // parameterOne / parameterTwo: the 40GP / 40HC amounts; the rate table holds one amount for every container.
                "parameterOne" to money(s.third), "parameterTwo" to money(s.third),
                "unitTypeStr" to mapOf("1" to "元/kg", "2" to "元/票", "3" to "%", "4" to "元/柜")[s.second])
        }
    }
    r.on("butler-channel/commonParameter/marketingList", auth = false) { q ->
        val list = Data.channels.filter {
            it.promo.isNotEmpty() && (q.s("channelType") in setOf("", "0") || it.type == q.s("channelType")) &&
                (q.s("marketing").isEmpty() || it.promo.startsWith(q.s("marketing") + ":")) &&
                serves(it.from, q.s("startId"), it.type in "26")
        }.flatMap { c -> c.to.split(',').filter { serves(it, q.s("endId"), c.type == "2") }.map { c to it } }.map { (c, to) ->
            val p = provider(c.fid)!!
            val unit = c.rate["0"] ?: c.rate["20GP"] ?: c.rate["cbm"] ?: 0.0
            val promo = c.promo.split(':')
            val target = promo.getOrNull(2)?.toDouble() ?: 0.0
            val done = booked(c)
            m("MarketBean", *row(c, unit * promoFactor(c)), "channelType" to c.type, "originalPrice" to money(unit),
                "currentPrice" to money(unit * promoFactor(c)), "promotionTitle" to (if (promo[0] == "3") "拼团价" else "限时特价") + " " + c.name,
                "promotionDetails" to "原价${money(unit)}，现价${money(unit * promoFactor(c))}", "promotionDate" to day(30),
                "promotionHomePage" to "${base}files/banner-${promo[0]}.png",
                "promotionWeight" to money(target), "completeWeight" to money(done), "residualWeight" to money(max(0.0, target - done)),
                "pnum" to orders.values.count { it.f["channelNo"] == c.no }.toString(), "customerServicePhone" to p.phone,
                "commodityDetails" to TYPE_NAMES[c.type], "startId" to c.from, "endId" to to, "endName" to destination(c, to))
        }
        m("MarketListResponseModel", "list" to page(list, q))
    }
    r.on("butler-channel/commonParameter/queryFaByLike", auth = false) { q ->
        Data.providers.filter { p -> Data.channels.any { it.fid == p.id && (q.s("channelType").isEmpty() || it.type == q.s("channelType")) } && p.name.contains(q.s("key")) }
            .map { mapOf("facilitatorId" to it.id, "facilitatorName" to it.name) }
    }
    r.on("butler-channel/commonParameter/queryChannelByLike", auth = false) { q ->
        Data.channels.filter { (q.s("channelType").isEmpty() || it.type == q.s("channelType")) && it.name.contains(q.s("key")) }
            .map { mapOf("channelName" to it.name, "channelNo" to it.no, "facilitatorId" to it.fid, "facilitatorName" to provider(it.fid)?.name) }
    }
    r.on("butler-channel/manageQuery/introduce", "butler-facilitator/api/v1/companyProfile/queryCompanyById", auth = false) { q ->
        val p = provider(q.s("facilitatorId")) ?: throw Fail("服务商不存在")
        m("CarrierIntroduceNewResponseModel", "companyName" to p.name, "companyProfile" to p.profile, "businessCode" to Data.channels.filter { it.fid == p.id }.map { it.type }.distinct().sorted().joinToString(","), "line" to p.line,
            "channelList" to Data.channels.filter { it.fid == p.id && (q.s("channelType").isEmpty() || it.type == q.s("channelType")) }.map { it.name })
    }
    r.on("butler-facilitator/facilitator/queryService", auth = false) { q ->
        val types = q.arr("businessList")?.map { it.asString } ?: emptyList()
        val list = Data.providers.filter { p ->
            (q.s("areaNo").isEmpty() || p.area.take(4) == q.s("areaNo").take(4)) &&
                (types.isEmpty() || Data.channels.any { it.fid == p.id && it.type in types })
        }.map { p ->
            m("ServiceBean", "facilitatorId" to p.id, "facilitatorName" to p.name, "enterpriseAddress" to p.address, "customerServicePhone" to p.phone,
                "mainCategory" to Data.channels.filter { it.fid == p.id }.map { TYPE_NAMES[it.type] }.distinct().joinToString("、"))
        }
        mapOf("list" to page(list, q))
    }
    r.on("butler-channel/interExpress/queryCountry", auth = false) { q ->
        val k = q.s("name")
        Data.countries.filter { k.isEmpty() || it.name.contains(k) || it.en.contains(k, true) || it.two.equals(k, true) }.map {
            m("InterQueryCountryResponseModel", "countryId" to it.id, "name" to it.name, "enName" to it.en, "fullName" to it.name, "coding" to it.two,
                "shortName" to it.two, "first" to it.en.take(1), "phoneCode" to it.phone, "region" to it.region)
        }
    }
    r.on("butler-channel/channelAir/queryAirPort", auth = false) { q ->
        val k = q.s("key")
        Data.airports.filter { q.s("type") == "1" || (k.isNotEmpty() && listOf(it.code, it.name, it.en, it.city, it.cityEn).any { s -> s.contains(k, true) }) }.map {
            m("AirPortResponseModel", "airPortCode" to it.code, "airPortId" to it.id, "airPortName" to it.name, "airPortNameEn" to it.en,
                "country" to it.country, "key" to k, "region" to it.region)
        }
    }
    r.on("butler-channel/channelShipping/queryPort", auth = false) { q ->
        val k = q.s("key")
        Data.ports.filter { k.isNotEmpty() && listOf(it.code, it.name, it.en).any { s -> s.contains(k, true) } }
            .map { mapOf("portId" to it.id, "portName" to it.name, "portCode" to it.code) }
    }
    r.on("butler-channel/chTradeWarehouse/query", auth = false) { _ ->
        Data.warehouses.filter { it.owner.isEmpty() }.groupBy { place(it.place)!!.city }.map { (city, l) -> m("WareHouseEndResponseModel", "city" to city, "count" to l.size.toString()) }
    }
    r.on("butler-channel/chTradeWarehouse/queryByKey", auth = false) { q ->
        Data.warehouses.filter { w ->
            val p = place(w.place)!!
            w.owner.isEmpty() && (q.s("city").isEmpty() || p.city == q.s("city")) && (w.name + w.detail + p.full).contains(q.s("key"))
        }.map { w ->
            val p = place(w.place)!!
            m("WareHouseKeyResponseModel", "twId" to w.id, "warehouseName" to w.name, "province" to p.province, "city" to p.city, "area" to p.district,
                "detail" to w.detail, "head" to w.head, "phone" to w.phone, "remarks" to "工作日 8:30-17:30 收货")
        }
    }
    r.on("butler-order/order/getWhByChannelNo", "order/selectwarehouse", auth = false) { q ->
        val c = channel(q.s("channelNo")) ?: throw Fail("渠道不存在")
        Data.warehouses.filter { it.owner == c.fid }.map { w ->
            m("ChannelWarehouseResponseModel", "warehouseId" to w.id, "warehouseName" to w.name, "address" to place(w.place)!!.city + w.detail, "phone" to w.phone)
        }
    }
    // Express aggregation: every carrier's price for the parcel.
    r.on("butler-order/api/v1/aggregate/order/channelQuery") { q ->
        val list = Data.carriers.map { expressQuote(it, q) }
        // sortType "1" cheapest first (由低到高), "2" dearest first (由高到低).
        list.sortedBy { it["totalFreight"].toString().toDouble() }.let { if (q.s("sortType") == "2") it.reversed() else it }
    }
    // City errand: every runner's fee for the trip.
    r.on("butler-third-party-api/api/v1/yun/detectionShippingCapacityZS") { q ->
        if (q.s("senderLat").isEmpty() || q.s("receiveLat").isEmpty()) throw Fail("请选择收发地址")
        val dist = round1(Store.km(q.d("senderLat"), q.d("senderLng"), q.d("receiveLat"), q.d("receiveLgt")) * 1.3)
        val list = Data.runners.filter { dist <= it.maxKm }.map {
            m("YunDeliveryInfoZs", "distance" to dist.toString(), "thirdLogisticsId" to it.id, "thirdLogisticsName" to it.name,
                "fee" to round2(it.base + max(0.0, dist - it.baseKm) * it.perKm + max(0.0, q.d("weight") - 5) * 2))
        }
        if (list.isEmpty()) throw Fail("距离过远，暂无可用运力")
        val bill = code("S")
        errandQuotes[bill] = list
        m("CityErrandPriceResponseModel", "shopBillNo" to bill, "yunDeliveryInfoZsList" to list)
    }
    // Find car: vehicle types and trip prices.
    r.on("butler-car/car/information/two/new", "car/information/two/new", auth = false) { _ ->
        Data.vehicles.map {
            m("CarInfoTwoModel", "id" to it.id, "chlid_id" to it.id, "childOne" to it.name, "zc_car_carName" to it.name, "length" to it.length,
                "start_load" to "0", "end_load" to it.load.toString(), "nuclear_load" to it.load.toString(), "volume" to it.volume.toString(), "end_volume" to it.volume.toString())
        }
    }
    r.on("butler-car/car/information/two/three", "car/information/two/three", auth = false) { q ->
        (Data.vehicles.firstOrNull { it.length == q.s("length") } ?: throw Fail("没有该车长")).subs.map {
            m("CarInfoThreeModel", "id" to it.first, "zc_car_child_id" to it.first, "zc_car_carName" to it.second)
        }
    }
    r.on("butler-car/car/selectprice", "car/selectprice") { q ->
        val p = carPrice(q)
        mapOf((if (q.s("isSpellCar") == "1") "CarpoolPrice" else "VehiclePrice") to p)
    }
    r.on("butler-car/car/goodsPackList", "car/goodsPackList", auth = false) { _ ->
        m("GoodsPackModel", "goodsName" to Data.goodsNames.mapIndexed { i, n -> mapOf("id" to i + 1, "name" to n) },
            "packsName" to Data.packNames.mapIndexed { i, n -> mapOf("id" to i + 1, "name" to n) })
    }
    // The Net stack's older price calls (code-only): the same rate table, whole-body models.
    val older = mapOf("international/selectprice/new" to "3", "international/warehouse/selectprice" to "3", "packet/selectprice" to "3",
        "packet/warehouse/selectprice" to "3", "fba/selectprice" to "7", "fba/warehouse/selectprice" to "7", "bulk/selectprice" to "6",
        "bulk/warehouse/selectprice" to "6", "trailerfcl/selectprice" to "5", "trailerfcl/warehouse/selectprice" to "5",
        "airparcel/selectprice" to "4", "shipping/selectprice" to "5", "logistics/selectprice" to "2", "importDelivery/queryPrice" to "2",
        "order/placeOrder" to "3")
    older.forEach { (path, type) ->
        r.on(path, auth = false) { q ->
            val to = q.s("harvestName")
            val country = Data.countries.firstOrNull { to.isNotEmpty() && (to.contains(it.name) || it.name.contains(to)) }
            val qq = q.with(mapOf("countryId" to country?.id, "startId" to placeIn(q.s("hairName"))?.code, "endId" to placeIn(to)?.code))
            val list = Data.channels.filter { it.type == type }.mapNotNull { c ->
                freight(c, qq)?.let { f ->
                    mapOf("channel" to c.name, "priceId" to c.no, "facilitator" to provider(c.fid)?.name, "expressNameCn" to c.supply,
                        "freightPrice" to f.price, "showFreight" to f.price, "fastestTime" to c.low, "slowestTime" to c.high,
                        "weight" to ceil(f.kg).toInt(), "remark" to c.surcharges.joinToString("；") { it.first }, "detailMap" to emptyMap<String, String>())
                }
            }
            Raw(mapOf("code" to 200, "message" to "成功", "hairName" to q.s("hairName"), "harvestName" to to, "list" to list, "map" to emptyMap<String, String>()))
        }
    }
}

fun round1(v: Double) = Math.round(v * 10) / 10.0

/** The name of the destination [id] of [c]: one offer of the marketing list; an empty id serves all. */
private fun destination(c: Channel, id: String): String = if (id.isEmpty()) "全部" else when (c.type) {
    "3", "7" -> Data.countries.firstOrNull { it.id.toString() == id }?.name
    "4" -> Data.airports.firstOrNull { it.id == id }?.city
    "5" -> Data.ports.firstOrNull { it.id == id }?.name
    "6" -> Data.warehouses.firstOrNull { it.id == id }?.name
    else -> Data.places.firstOrNull { it.code.startsWith(id) }?.province
} ?: id

/** An express-aggregation carrier's price; the platform price is 85% of the carrier's list price. */
fun expressQuote(c: Carrier, q: Req): Rec {
    val vol = q.d("vloumLong") * q.d("vloumWidth") * q.d("vloumHeight") / 8000
    val kg = max(1.0, ceil(max(q.d("weight"), vol)))
    val near = q.s("senderProvince").isNotEmpty() && q.s("senderProvince") == q.s("receiveProvince")
    val list = if (near) c.first + c.extra * (kg - 1) else c.farFirst + c.farExtra * (kg - 1)
    val freight = round2(list * 0.85)
    val insured = if (c.insured == 1 && q.d("insured") > 0) round2(max(1.0, q.d("insured") * 0.005)) else 0.0
    return m("ExpressChanelResponseModel", "allowInsured" to c.insured, "channel" to c.name, "channelId" to c.id, "tagCode" to c.tag,
        "originalPrice" to money(list), "freight" to money(freight), "totalFreight" to money(freight + insured))
}

/** The price of a find-car trip: starting fee, then per km; a carpool pays its share of the vehicle. */
fun carPrice(q: Req): Rec {
    val v = Data.vehicles.firstOrNull { ve -> ve.subs.any { it.first == q.s("zid") } } ?: Data.vehicles.firstOrNull { it.name == q.s("carType") }
        ?: throw Fail("请选择车型")
    if (q.s("latitude").isEmpty() || q.s("harvestLatitude").isEmpty()) throw Fail("请选择装卸货地址")
    val dist = round1(Store.km(q.d("latitude"), q.d("longitude"), q.d("harvestLatitude"), q.d("harvestLongitude")) * 1.3)
    val freight = round2(v.start + max(0.0, dist - v.startKm) * v.perKm)
    val tech = round2(freight * 0.05)
    val price = round2(freight + tech)
    val share = if (q.s("isSpellCar") == "1") {
        max(q.d("spellWeight") / (v.load * 1000), q.d("spellVolume") / v.volume).coerceIn(0.2, 1.0)
    } else 1.0
    val shared = round2(price * share)
    return m("CarSelectPriceResponseModel", "carTypeId" to v.id, "carTypeOne" to v.name, "lengthId" to v.length, "distance" to dist.toString(),
        "duration" to (dist / 40 * 60).toInt().toString(), "startingFee" to money(v.start), "freightPrice" to money(freight),
        "freightTotalPrice" to money(freight), "TechnicalFee" to money(tech), "LocalServiceCharge" to "0.00", "carPrice" to money(price),
        "price" to money(if (share < 1.0) shared else price), "sharePrice" to money(shared), "shareFinalPrice" to money(shared),
        "discountPrice" to "0", "epidemicPrice" to "0.00", "remotePrice" to "0.00")
}
