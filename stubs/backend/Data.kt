/*
 * Part of the backend stand-in (the app's server cannot be had): the data it holds for the run.
 * The rate table (providers, channels with their per-kg / per-volume / per-container prices and
 * surcharges, express and errand carriers, vehicle types) and the place, port, airport, country
 * and tool lists the lookups search. Prices are in CNY.
 */
package backend

class Place(val code: String, val province: String, val city: String, val district: String,
            val lat: Double, val lng: Double, val postcode: String, val areaCode: String) {
    val full get() = "$province $city $district"
}

class Country(val id: Int, val name: String, val en: String, val two: String, val three: String,
              val gec: String, val phone: String, val region: String, val zone: Double)

class Airport(val id: String, val code: String, val four: String, val name: String, val en: String,
              val city: String, val cityEn: String, val country: String, val countryEn: String, val region: String)

class Port(val id: String, val code: String, val name: String, val en: String, val country: String)

class Provider(val id: String, val name: String, val area: String, val phone: String, val address: String,
               val profile: String, val line: String, val licence: String)

/** A warehouse: a provider's receiving warehouse or a trade warehouse (twId). */
class Warehouse(val id: String, val owner: String, val name: String, val place: String, val detail: String,
                val head: String, val phone: String)

/**
 * One channel of the rate table. [from] / [to] are comma lists of what it serves (region-code
 * prefixes, country ids, airport / port ids, warehouse ids); empty serves all. [rates]: numeric
 * keys are weight breaks in kg with the price per kg from that weight; "cbm" a price per cubic
 * metre, "ton" per tonne, "piece" per piece, "km" the share added per 1000 km of distance,
 * "20GP"/"40GP"/"40HC" per container. [fees]: surcharges name:unit:value, unit 1 per kg,
 * 2 per waybill, 3 percent of freight, 4 per container. [promo]: "2:0.85" limited-time price
 * factor, "3:0.8:500" group-buy factor and target kg.
 */
class Channel(val no: String, val type: String, val name: String, val fid: String, val supply: String,
              val from: String, val to: String, val rates: String, val min: Double, val low: Int, val high: Int,
              val fees: String = "", val promo: String = "", val items: String = "", val note: String = "") {
    val rate: Map<String, Double> = rates.split(' ').associate { it.substringBefore(':') to it.substringAfter(':').toDouble() }
    val surcharges: List<Triple<String, String, Double>> =
        fees.split(' ').filter { it.isNotEmpty() }.map { it.split(':').let { p -> Triple(p[0], p[1], p[2].toDouble()) } }
}

/** An express-aggregation carrier: first kg and each further kg, in and across provinces. */
class Carrier(val id: String, val code: String, val name: String, val tag: String, val first: Double,
              val extra: Double, val farFirst: Double, val farExtra: Double, val insured: Int)

/** A city-errand carrier: base fee for [baseKm], then per km, up to [maxKm]. */
class Runner(val id: String, val name: String, val base: Double, val baseKm: Double, val perKm: Double, val maxKm: Double)

/** A vehicle type for the find-car product, with its sub-types (id to name). */
class Vehicle(val id: String, val name: String, val length: String, val load: Double, val volume: Double,
              val start: Double, val startKm: Double, val perKm: Double, val subs: List<Pair<String, String>>)

object Data {
    val places = listOf(
        Place("440305", "广东省", "深圳市", "南山区", 22.533, 113.930, "518000", "0755"),
        Place("440304", "广东省", "深圳市", "福田区", 22.541, 114.055, "518000", "0755"),
        Place("440308", "广东省", "深圳市", "盐田区", 22.557, 114.237, "518000", "0755"),
        Place("440106", "广东省", "广州市", "天河区", 23.125, 113.361, "510000", "020"),
        Place("440104", "广东省", "广州市", "越秀区", 23.129, 113.267, "510000", "020"),
        Place("310115", "上海市", "上海市", "浦东新区", 31.221, 121.544, "200120", "021"),
        Place("310101", "上海市", "上海市", "黄浦区", 31.231, 121.484, "200001", "021"),
        Place("110105", "北京市", "北京市", "朝阳区", 39.921, 116.443, "100020", "010"),
        Place("110108", "北京市", "北京市", "海淀区", 39.959, 116.298, "100080", "010"),
        Place("330106", "浙江省", "杭州市", "西湖区", 30.259, 120.130, "310000", "0571"),
        Place("330206", "浙江省", "宁波市", "北仑区", 29.899, 121.844, "315800", "0574"),
        Place("320505", "江苏省", "苏州市", "虎丘区", 31.295, 120.566, "215000", "0512"),
        Place("350203", "福建省", "厦门市", "思明区", 24.445, 118.082, "361000", "0592"),
        Place("370211", "山东省", "青岛市", "黄岛区", 35.960, 120.198, "266000", "0532"),
        Place("510107", "四川省", "成都市", "武侯区", 30.642, 104.043, "610000", "028"),
        Place("420106", "湖北省", "武汉市", "武昌区", 30.553, 114.316, "430000", "027"),
        Place("330402", "浙江省", "嘉兴市", "南湖区", 30.747, 120.784, "314000", "0573"),
        Place("330411", "浙江省", "嘉兴市", "秀洲区", 30.763, 120.709, "314000", "0573"),
        Place("330102", "浙江省", "杭州市", "上城区", 30.291, 120.213, "310000", "0571"),
        Place("310112", "上海市", "上海市", "闵行区", 31.195, 121.321, "201100", "021"),
        Place("110101", "北京市", "北京市", "东城区", 39.904, 116.398, "100010", "010"),
        Place("440113", "广东省", "广州市", "番禺区", 22.989, 113.269, "511400", "020"),
        Place("440309", "广东省", "深圳市", "龙华区", 22.609, 114.029, "518100", "0755"),
    )

    val countries = listOf(
        Country(1, "美国", "United States", "US", "USA", "US", "+1", "北美洲", 1.4),
        Country(2, "加拿大", "Canada", "CA", "CAN", "CA", "+1", "北美洲", 1.4),
        Country(3, "英国", "United Kingdom", "GB", "GBR", "UK", "+44", "欧洲", 1.3),
        Country(4, "德国", "Germany", "DE", "DEU", "GM", "+49", "欧洲", 1.3),
        Country(5, "法国", "France", "FR", "FRA", "FR", "+33", "欧洲", 1.3),
        Country(6, "荷兰", "Netherlands", "NL", "NLD", "NL", "+31", "欧洲", 1.3),
        Country(7, "日本", "Japan", "JP", "JPN", "JA", "+81", "亚洲", 1.0),
        Country(8, "韩国", "Korea", "KR", "KOR", "KS", "+82", "亚洲", 1.0),
        Country(9, "新加坡", "Singapore", "SG", "SGP", "SN", "+65", "亚洲", 1.0),
        Country(10, "澳大利亚", "Australia", "AU", "AUS", "AS", "+61", "大洋洲", 1.5),
    )

    val airports = listOf(
        Airport("1", "PVG", "ZSPD", "上海浦东国际机场", "Shanghai Pudong International Airport", "上海", "Shanghai", "中国", "China", "亚洲"),
        Airport("2", "PEK", "ZBAA", "北京首都国际机场", "Beijing Capital International Airport", "北京", "Beijing", "中国", "China", "亚洲"),
        Airport("3", "CAN", "ZGGG", "广州白云国际机场", "Guangzhou Baiyun International Airport", "广州", "Guangzhou", "中国", "China", "亚洲"),
        Airport("4", "SZX", "ZGSZ", "深圳宝安国际机场", "Shenzhen Bao'an International Airport", "深圳", "Shenzhen", "中国", "China", "亚洲"),
        Airport("5", "LAX", "KLAX", "洛杉矶国际机场", "Los Angeles International Airport", "洛杉矶", "Los Angeles", "美国", "United States", "北美洲"),
        Airport("6", "JFK", "KJFK", "纽约肯尼迪国际机场", "John F. Kennedy International Airport", "纽约", "New York", "美国", "United States", "北美洲"),
        Airport("7", "FRA", "EDDF", "法兰克福机场", "Frankfurt Airport", "法兰克福", "Frankfurt", "德国", "Germany", "欧洲"),
        Airport("8", "LHR", "EGLL", "伦敦希思罗机场", "London Heathrow Airport", "伦敦", "London", "英国", "United Kingdom", "欧洲"),
        Airport("9", "NRT", "RJAA", "东京成田国际机场", "Narita International Airport", "东京", "Tokyo", "日本", "Japan", "亚洲"),
        Airport("10", "SYD", "YSSY", "悉尼机场", "Sydney Airport", "悉尼", "Sydney", "澳大利亚", "Australia", "大洋洲"),
    )

    val ports = listOf(
        Port("1", "CNSHA", "上海", "Shanghai", "中国"), Port("2", "CNNGB", "宁波", "Ningbo", "中国"),
        Port("3", "CNYTN", "盐田", "Yantian", "中国"), Port("4", "CNTAO", "青岛", "Qingdao", "中国"),
        Port("5", "USLAX", "洛杉矶", "Los Angeles", "美国"), Port("6", "USNYC", "纽约", "New York", "美国"),
        Port("7", "NLRTM", "鹿特丹", "Rotterdam", "荷兰"), Port("8", "DEHAM", "汉堡", "Hamburg", "德国"),
        Port("9", "SGSIN", "新加坡", "Singapore", "新加坡"), Port("10", "GBFXT", "费利克斯托", "Felixstowe", "英国"),
    )

    val providers = listOf(
        Provider("F1", "深港联运物流有限公司", "440305", "0755-86001234", "深圳市南山区科技园南路88号",
            "专注国际快递与跨境电商物流，自营深圳收货仓。", "深圳—全球快递、欧美空派", "91440300MA5F000001"),
        Provider("F2", "沪通国际货运代理有限公司", "310115", "021-58001234", "上海市浦东新区东方路168号",
            "一级货代，海空运订舱与外贸进仓服务。", "上海—欧美海运、FBA头程", "91310115MA1K000002"),
        Provider("F3", "华南物流专线有限公司", "440106", "020-38001234", "广州市天河区黄埔大道西100号",
            "华南至华东、华北零担专线，门到门配送。", "广州/深圳—华东、华北专线", "91440106MA59000003"),
        Provider("F4", "甬港海运代理有限公司", "330206", "0574-86801234", "宁波市北仑区明州路99号",
            "宁波、上海出口整柜拼箱，欧洲航线优势。", "宁波/上海—欧洲、美西整柜", "91330206MA2H000004"),
        Provider("F5", "京航空运有限公司", "110105", "010-64001234", "北京市朝阳区机场路12号",
            "空运订舱、国内零担快运。", "北京/上海—美线、欧线空运", "91110105MA01000005"),
    )

    val warehouses = listOf(
        Warehouse("H1", "F1", "深港联运南山收货仓", "440305", "南山区西丽工业区8栋1楼", "陈仓管", "0755-86001235"),
        Warehouse("H2", "F2", "沪通浦东收货仓", "310115", "浦东新区川沙路500号", "王仓管", "021-58001235"),
        Warehouse("H3", "F3", "华南物流天河集货点", "440106", "天河区车陂路66号", "李仓管", "020-38001235"),
        Warehouse("H4", "F4", "甬港北仑集货仓", "330206", "北仑区新大路18号", "张仓管", "0574-86801235"),
        Warehouse("H5", "F5", "京航朝阳货站", "110105", "朝阳区首都机场货运区3号", "赵仓管", "010-64001235"),
        Warehouse("W1", "", "盐田港进仓", "440308", "盐田区盐田港物流园A区", "刘主管", "0755-25001111"),
        Warehouse("W2", "", "蛇口港进仓", "440305", "南山区蛇口港湾大道1号", "周主管", "0755-26002222"),
        Warehouse("W3", "", "洋山港进仓", "310115", "浦东新区洋山港区同盛大道2号", "吴主管", "021-58003333"),
        Warehouse("W4", "", "外高桥进仓", "310115", "浦东新区外高桥港区3号", "郑主管", "021-58004444"),
        Warehouse("W5", "", "北仑港进仓", "330206", "北仑区港口大道6号", "孙主管", "0574-86805555"),
    )

    val channels = listOf(
        Channel("C301", "3", "DHL经济快递", "F1", "DHL", "", "", "0:88 21:62 45:52 100:45", 120.0, 3, 5,
            "燃油附加费:3:18 偏远附加费:2:0"),
        Channel("C302", "3", "UPS红单", "F2", "UPS", "", "", "0:92 21:65 45:55 100:48", 130.0, 2, 4, "燃油附加费:3:17"),
        Channel("C303", "3", "EMS国际", "F3", "EMS", "", "", "0:70 21:58 45:50", 90.0, 7, 12),
        Channel("C304", "3", "美加空派专线", "F1", "空派", "", "1,2", "0:48 21:42 100:36", 100.0, 8, 12,
            "报关费:2:30", promo = "2:0.85"),
        Channel("C305", "3", "欧洲海派", "F2", "海派", "", "3,4,5,6", "0:18 100:15 500:12", 300.0, 25, 35,
            "报关费:2:50", promo = "3:0.8:2000"),
        Channel("C306", "3", "挂号小包", "F3", "小包", "", "", "0:85", 20.0, 10, 20, "挂号费:2:18"),
        Channel("C701", "7", "美国FBA海卡", "F2", "海派", "", "1", "0:14 100:12 500:10", 200.0, 30, 40,
            "入仓费:2:60", items = "1,2"),
        Channel("C702", "7", "欧洲FBA空派", "F1", "空派", "", "3,4,5", "0:45 100:40", 150.0, 10, 15,
            "入仓费:2:60", items = "1"),
        Channel("C201", "2", "华南-华东专线", "F3", "专线", "44", "31,32,33", "0:1.6 100:1.2 500:0.9 km:0.4 cbm:260", 50.0, 2, 3,
            "送货费:2:30", promo = "2:0.9"),
        Channel("C202", "2", "全国零担快运", "F5", "专线", "", "", "0:1.2 100:1.0 500:0.8 km:0.6 cbm:220", 60.0, 2, 5),
        Channel("C401", "4", "浦东-洛杉矶直飞", "F5", "空派", "1,2", "5,6", "0:32 45:26 100:22 300:19 500:17", 400.0, 2, 3,
            "燃油附加费:1:4.5 安检费:1:0.3 制单费:2:50", note = "CA"),
        Channel("C402", "4", "华南-欧洲空运", "F1", "空派", "3,4", "7,8", "0:36 45:29 100:25 300:21", 450.0, 3, 5,
            "燃油附加费:1:5 安检费:1:0.3 制单费:2:50", promo = "2:0.9", note = "LH"),
        Channel("C501", "5", "上海-洛杉矶整柜", "F4", "海派", "1", "5,6", "20GP:11800 40GP:15600 40HC:15900", 0.0, 14, 18,
            "码头操作费:4:850 文件费:2:450", note = "COSCO"),
        Channel("C502", "5", "宁波-欧洲整柜", "F4", "海派", "1,2", "7,8,10", "20GP:9800 40GP:14500 40HC:14800", 0.0, 28, 35,
            "码头操作费:4:850 文件费:2:450", promo = "2:0.92", note = "MSC"),
        Channel("C601", "6", "深圳外贸进仓", "F1", "专线", "44", "W1,W2", "cbm:120 ton:90 piece:2", 150.0, 1, 2, "报关费:2:150"),
        Channel("C602", "6", "上海外贸进仓", "F2", "专线", "", "W3,W4,W5", "cbm:110 ton:85 piece:2", 150.0, 1, 2, "报关费:2:150"),
    )

    val carriers = listOf(
        Carrier("E1", "KJ", "快捷速运", "1", 12.0, 2.0, 18.0, 5.0, 1),
        Carrier("E2", "ZL", "中联快递", "2", 8.0, 1.5, 10.0, 4.0, 1),
        Carrier("E3", "AD", "安达快运", "2", 6.0, 1.0, 9.0, 3.5, 0),
        Carrier("E4", "FH", "飞鸿速递", "1", 15.0, 3.0, 22.0, 8.0, 1),
    )

    val runners = listOf(
        Runner("R1", "闪送达", 16.0, 3.0, 3.0, 50.0),
        Runner("R2", "同城快跑", 14.0, 3.0, 3.5, 40.0),
        Runner("R3", "邻里配送", 12.0, 3.0, 4.0, 20.0),
    )

    val vehicles = listOf(
        Vehicle("1", "小面包车", "1.8", 0.5, 2.4, 30.0, 5.0, 2.5, listOf("11" to "小面包车")),
        Vehicle("2", "中面包车", "2.7", 1.0, 4.6, 45.0, 5.0, 3.0, listOf("21" to "中面包车")),
        Vehicle("3", "4.2米厢货", "4.2", 2.0, 16.0, 120.0, 10.0, 5.0, listOf("31" to "厢式", "32" to "高栏", "33" to "平板")),
        Vehicle("4", "6.8米厢货", "6.8", 8.0, 40.0, 260.0, 10.0, 7.5, listOf("41" to "厢式", "42" to "高栏", "43" to "平板")),
    )

    // Tool look-up tables (常用工具).
    val airlines = listOf(
        listOf("CA", "999", "中国国际航空", "Air China"), listOf("MU", "781", "中国东方航空", "China Eastern Airlines"),
        listOf("CZ", "784", "中国南方航空", "China Southern Airlines"), listOf("LH", "020", "汉莎航空", "Lufthansa"),
        listOf("BA", "125", "英国航空", "British Airways"), listOf("AA", "001", "美国航空", "American Airlines"),
        listOf("NH", "205", "全日空", "All Nippon Airways"), listOf("SQ", "618", "新加坡航空", "Singapore Airlines"),
    )
    val shipCompanies = listOf(
        "COSCO" to "中远海运", "MSK" to "马士基", "MSC" to "地中海航运", "CMA" to "达飞轮船",
        "EMC" to "长荣海运", "ONE" to "海洋网联", "HPL" to "赫伯罗特",
    )
    val stations = listOf(
        listOf("阿拉山口", "Alashankou", "中国", "China"), listOf("霍尔果斯", "Khorgos", "中国", "China"),
        listOf("二连浩特", "Erenhot", "中国", "China"), listOf("满洲里", "Manzhouli", "中国", "China"),
        listOf("郑州圃田", "Zhengzhou Putian", "中国", "China"), listOf("成都城厢", "Chengdu Chengxiang", "中国", "China"),
        listOf("杜伊斯堡", "Duisburg", "德国", "Germany"), listOf("马拉舍维奇", "Malaszewicze", "波兰", "Poland"),
        listOf("莫斯科", "Moscow", "俄罗斯", "Russia"),
    )
    val zones = listOf(
        listOf("北京", "中国", "Asia/Shanghai", "39.90,116.40"), listOf("上海", "中国", "Asia/Shanghai", "31.23,121.47"),
        listOf("东京", "日本", "Asia/Tokyo", "35.68,139.69"), listOf("新加坡", "新加坡", "Asia/Singapore", "1.35,103.82"),
        listOf("迪拜", "阿联酋", "Asia/Dubai", "25.20,55.27"), listOf("莫斯科", "俄罗斯", "Europe/Moscow", "55.76,37.62"),
        listOf("法兰克福", "德国", "Europe/Berlin", "50.11,8.68"), listOf("伦敦", "英国", "Europe/London", "51.51,-0.13"),
        listOf("纽约", "美国", "America/New_York", "40.71,-74.01"), listOf("洛杉矶", "美国", "America/Los_Angeles", "34.05,-118.24"),
        listOf("悉尼", "澳大利亚", "Australia/Sydney", "-33.87,151.21"),
    )
    val goodsNames = listOf("日用品", "服装鞋帽", "电子产品", "家具", "建材", "食品饮料", "机械配件")
    val packNames = listOf("纸箱", "木箱", "编织袋", "托盘", "散装")

    val banners = listOf(
        listOf("1", "服务商入驻", "1"), listOf("2", "区域运营合伙人招募", "2"), listOf("3", "下载承运商App", "3"),
    )

    // Express-aggregation pickup windows (hours of the day).
    val pickupHours = listOf(9, 11, 13, 15, 17)
}
