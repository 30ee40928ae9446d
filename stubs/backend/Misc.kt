/*
 * Part of the backend stand-in (the app's server cannot be had): picture uploads, banners,
 * notices, launch flags, version info, the tool look-ups (airport, airline, port, shipping line,
 * postcode, railway station, country code, world time) and express tracking by waybill number.
 */
package backend

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

private fun <T> search(list: List<T>, key: String, vararg of: (T) -> String): List<T> =
    list.filter { t -> key.isNotBlank() && of.any { it(t).contains(key.trim(), true) } }

/** Carriers a waybill number can belong to: the stand-in's own waybills first, then by prefix. */
private fun Store.carriersFor(number: String): List<Carrier> {
    orders.values.firstOrNull { it.f["waybillNo"] == number }?.let { o -> return Data.carriers.filter { it.id == o.f["channelId"] } }
    val letters = number.takeWhile { it.isLetter() }.uppercase()
    return if (letters.isNotEmpty()) Data.carriers.filter { it.code == letters } else if (number.length >= 10) Data.carriers else emptyList()
}

fun Store.miscRoutes(r: Router) {
    r.on("butler-advertisement/file/upload", "user/uploadimpage", "user/picture/upload", auth = false) { q ->
        val url = q.params.values.map { it.asString }.firstOrNull { it.startsWith(base + "files/") } ?: throw Fail("上传失败，请重新上传")
        m("FileUploadResponseModel", "fileUrl" to url)
    }
    r.on("butler-user/front/banner", "shuffling/user1", auth = false) { q ->
        Data.banners.map { (id, title, type) ->
            if (q.path.startsWith("shuffling")) mapOf("shufflingFigureId" to id.toInt(), "shufflingFigureInformation" to title, "shufflingFigureState" to 1,
                "shufflingFigureTime" to day(0), "url" to "${base}files/banner-$id.png", "shufflingFigureType" to type)
            else m("HomeBannerResponseModel", "id" to id, "title" to title, "type" to type, "isValid" to "1", "url" to "${base}files/banner-$id.png")
        }
    }
    r.on("butler-user/front/msg", auth = false) { _ -> notices.reversed() }
    r.on("messageNotification/user", auth = false) { _ ->
        notices.reversed().map { mapOf("messageId" to it["msgId"].toString().toInt(), "messageContent" to it["msgDetail"], "messageIssuer" to "平台",
            "messageState" to 1, "messageTime" to it["msgTime"]) }
    }
    r.on("butler-user/developing/isShow", auth = false) { _ -> m("IsDevelopResponseModel", *flags.map { it.key to it.value }.toTypedArray()) }
    r.on("show/selectall", auth = false) { _ -> flags.map { mapOf("name" to it.key, "state" to it.value) } }
    r.on("butler-user/version/selectapp/zywl", "version/selectapp/zywl", auth = false) { _ ->
        m("CheckVersionModel", "android" to version, "ios" to version, "content" to "当前最新版本 $version")
    }
    r.on("question/answer", auth = false) { _ ->
        listOf("如何下单？" to "在首页选择业务，查询价格后选择渠道下单。", "如何支付？" to "可使用钱包余额、微信、支付宝或月结支付。")
            .mapIndexed { i, (qq, a) -> mapOf("id" to i + 1, "question" to qq, "answer" to a) }
    }
    r.on("backstage/address/query", auth = false) { _ -> Data.places.map { mapOf("code" to it.code, "name" to it.full, "postcode" to it.postcode) } }
    r.on("articles/query", auth = false) { _ ->
        Data.goodsNames.mapIndexed { i, n -> mapOf("articlesId" to (i + 1).toString(), "articlesName" to n, "artBusinessId" to "", "artBusinessType" to "1") }
    }
    // Tools, under the Net base and under the absolute butler-channel host.
    fun tool(name: String, h: (Req) -> Any?) = r.on("commontools/$name", "butler-channel/commontools/$name", auth = false, handler = h)
    tool("selectairportcode") { q ->
        search(Data.airports, q.first("airport", "key"), { it.code }, { it.four }, { it.name }, { it.city }, { it.cityEn }).map {
            m("AirportCodeModel", "code" to it.code, "codeFour" to it.four, "name" to it.name, "city" to it.city, "cityE" to it.cityEn,
                "countries" to it.country, "countriesE" to it.countryEn, "key" to q.s("airport"))
        }
    }
    tool("selectairlines") { q ->
        search(Data.airlines, q.first("airlines", "key"), { it[0] }, { it[1] }, { it[2] }, { it[3] }).map {
            m("AirportLineModel", "code" to it[0], "codeNumber" to it[1], "name" to it[2], "nameEnglish" to it[3], "key" to q.s("airlines"))
        }
    }
    tool("selectmaritimeport") { q ->
        search(Data.ports, q.first("maritimePort", "airport"), { it.code }, { it.name }, { it.en }).map {
            m("SeaPortModel", "code" to it.code, "name" to "${it.name} ${it.en}", "countryName" to it.country, "type" to "基本港", "key" to q.first("maritimePort", "airport"))
        }
    }
    tool("selectshipcompany") { q ->
        search(Data.shipCompanies, q.first("shipCompany", "airport"), { it.first }, { it.second }).map {
            m("ShippingCompanyModel", "code" to it.first, "name" to it.second, "key" to q.first("shipCompany", "airport"))
        }
    }
    tool("selectpostcode") { q ->
        val l = search(Data.places, q.first("postcode", "key"), { it.postcode }, { it.full.replace(" ", "") }, { it.code }).map {
            m("Lists", "areacode" to it.areaCode, "areaid" to it.code, "areanm" to it.full.replace(" ", ""), "postcode" to it.postcode, "simcall" to it.district)
        }
        m("PostCodeModel", "count" to l.size.toString(), "lists" to l)
    }
    tool("selectrailwaystation") { q ->
        search(Data.stations, q.first("railwayStation", "key"), { it[0] }, { it[1] }, { it[2] }).map {
            m("RailwayModel", "stationCn" to it[0], "stationEn" to it[1], "countryCn" to it[2], "countryEn" to it[3], "key" to q.s("railwayStation"))
        }
    }
    tool("selectcountrycode") { q ->
        search(Data.countries, q.first("countryCode", "key"), { it.name }, { it.en }, { it.two }, { it.three }).map {
            m("CountryCodeModel", "name" to it.name, "gecCode" to it.gec, "twoCode" to it.two, "threeCode" to it.three)
        }
    }
    tool("selecttime") { q ->
        val z = Data.zones.firstOrNull { q.s("name").isNotBlank() && (it[0].contains(q.s("name").trim()) || q.s("name").contains(it[0])) } ?: throw Fail("未找到该城市")
        val t = ZonedDateTime.now(ZoneId.of(z[2]))
        m("CityTimeModel", "city_cn" to z[0], "contry_cn" to z[1], "latlon" to z[3], "time_zone_nm" to "UTC" + t.offset.id.replace("Z", "+00:00"),
            "datetime_2" to t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
    }
    tool("selectcouriername") { q ->
        val n = q.first("number", "key").trim()
        carriersFor(n).map { m("ExpressSearchModel", "code" to it.code, "name" to it.name, "number" to n) }
    }
    r.on("express/queryshippercode", auth = false) { q -> carriersFor(q.s("number").trim()).map { m("ExpressSearchModel", "code" to it.code, "name" to it.name, "number" to q.s("number")) } }
    tool("selectexpress") { q -> tracking(q) }
    r.on("account/order/selectexpress", auth = false) { q -> tracking(q) }
}

/** Express tracking for a waybill the stand-in issued; others have no trace. */
private fun Store.tracking(q: Req): Rec {
    val n = q.first("number", "LogisticCode").trim()
    val code = q.first("code", "shippingCompanyCode")
    val o = orders.values.firstOrNull { n.isNotEmpty() && (it.f["waybillNo"] == n || it.f["waybillNumber"] == n) }
    val place = o?.let { placeIn(it.f["senderCity"]?.toString() ?: it.f["deliverAddress"]?.toString() ?: "")?.city } ?: ""
    return m("LogisticsDataModel", "LogisticCode" to n, "ShipperCode" to code, "EBusinessID" to "standin", "Success" to (o != null),
        "State" to when { o == null -> "0"; o.status in setOf("3", "6") -> "3"; o.status == "1" -> "1"; else -> "2" },
        "Location" to place, "Traces" to (o?.track?.reversed()?.map { (t, text) ->
            m("Trace", "AcceptTime" to t, "AcceptStation" to text, "Action" to text.substringBefore('，'), "Location" to place)
        } ?: emptyList<Any>()))
}
