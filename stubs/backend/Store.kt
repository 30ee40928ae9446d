/*
 * Part of the backend stand-in (the app's server cannot be had): the in-memory state of one run
 * (users, tokens, SMS codes, uploaded files, orders, coupons, payments) and the helpers the
 * handlers share. Every request runs under the store's lock.
 */
package backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import javax.imageio.ImageIO
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

typealias Rec = MutableMap<String, Any?>

class User(val id: String, var phone: String, var password: String, var districtCode: String) {
    var token = ""
    var payPassword = ""
    var balance = 0.0
    var reward = 0.0
    var gift = 0.0
    var userAuth = "0"
    var idCardFront = ""
    var idCardBehind = ""
    /** "1" person, "2" company, "3" freight company: the certification the user applied for. */
    var authStatus = "1"
    val agent = HashMap<String, Rec>()
    var carrier: Rec? = null
    var partner: Rec? = null
    var monthly: Rec? = null
    val monthBills = LinkedHashMap<String, Rec>()
    val addresses = LinkedHashMap<String, Rec>()
    val goods = ArrayList<Rec>()
    val carAddresses = ArrayList<Rec>()
    val bills = ArrayList<Rec>()
    val freezes = ArrayList<Rec>()
    var aliName = ""
    var wxName = ""
    var wxOpenId = ""
    var newUserClaimed = false
    var noviceClaimed = false
    var lat = ""
    var lng = ""
    val added = Store.now()
    val frozen get() = freezes.filter { it["status"] == "1" }.sumOf { (it["amount"] as String).toDouble() }
    val available get() = round2(balance - frozen)
    val monthlyOn get() = monthly?.get("auditStatus") == "2"
}

/** An order of any kind: "std" (orderType 2-7), "express", "city" or "car". */
class Order(val no: String, val kind: String, val owner: String, val type: String, val f: Rec) {
    var status = ""
    var amount = 0.0
    var diff = 0.0
    var paid = false
    var evaluated = false
    var evaluation: Rec? = null
    var drawn = false
    var before = ""
    val date = Store.now()
    val track = ArrayList<Pair<String, String>>()
    fun log(text: String) = track.add(0, Store.now() to text)
}

fun round2(v: Double) = (v * 100).roundToLong() / 100.0
fun money(v: Double): String = String.format(Locale.ROOT, "%.2f", v)

class Store(val base: String) {
    val users = LinkedHashMap<String, User>()
    val tokens = HashMap<String, User>()
    class Sms(val code: String, val type: String, val at: Long)
    val sms = HashMap<String, Sms>()
    /** Phones whose code the Net stack's user/validation accepted, for its register / reset step. */
    val verified = HashSet<String>()
    val files = HashMap<String, ByteArray>()
    val orders = LinkedHashMap<String, Order>()
    val coupons = LinkedHashMap<String, Rec>()
    val errandQuotes = HashMap<String, List<Rec>>()
    val payments = ArrayList<Rec>()
    val invoices = ArrayList<Rec>()
    val carEvaluations = ArrayList<Rec>()
    private var noticeId = 1
    val notices = arrayListOf(
        notice("平台上线公告", "国际快运、空海订舱、外贸进仓、物流专线、跨境物流与同城业务已全部开放下单。"),
        notice("新用户专享", "新注册用户可领取新人优惠券，下单立减。"),
    )
    /** The latest app version; the manifest's versionName ("1.0"), so no update is offered until a test raises it. */
    var version = "1.0"
    val flags = linkedMapOf("isShow" to "0", "isShowCoupon" to "1", "isCanDown" to "1")
    private var seq = 1000
    private val random = Random()

    init {
        register(DEMO_PHONE, DEMO_PASSWORD, "440305")
    }

    fun next() = ++seq
    fun code(prefix: String) = prefix + SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(Date()) + next()

    fun register(phone: String, password: String, district: String): User {
        if (users.values.any { it.phone == phone }) throw Fail("该手机号已注册")
        val u = User((10000 + next()).toString(), phone, password, district)
        users[u.id] = u
        return u
    }

    fun byPhone(phone: String) = users.values.firstOrNull { it.phone == phone } ?: throw Fail("手机号未注册")

    /** A new token for [u]; the one it had turns stale (the relogin code answers it). */
    fun login(u: User): String {
        tokens.remove(u.token)
        u.token = java.util.UUID.randomUUID().toString().replace("-", "")
        tokens[u.token] = u
        return u.token
    }

    fun logout(u: User) {
        tokens.remove(u.token)
        u.token = ""
    }

    /** "Sends" a 6-digit code: kept for checks and tests, and printed since no SMS gateway exists. */
    fun sendSms(phone: String, type: String): String {
        if (!Regex("1\\d{10}").matches(phone)) throw Fail("请输入正确的手机号")
        val code = (100000 + random.nextInt(900000)).toString()
        sms[phone] = Sms(code, type, System.currentTimeMillis())
        Backend.log("SMS to $phone (type $type): code $code")
        return code
    }

    /** Checks and uses up the code last sent to [phone] for [type] (valid 10 minutes). */
    fun checkSms(phone: String, code: String, type: String) {
        val s = sms[phone]
        if (s == null || s.code != code.trim() || s.type != type || System.currentTimeMillis() - s.at > 600_000) throw Fail("验证码错误")
        sms.remove(phone)
    }

    fun keepFile(name: String, bytes: ByteArray): String {
        val key = "${next()}-" + name.replace(Regex("[^A-Za-z0-9._-]"), "_")
        files[key] = bytes
        return "${base}files/$key"
    }

    /** A solid placeholder picture for each banner (banner-<id>.png). */
    fun bannerImage(name: String): ByteArray? {
        val id = Regex("banner-(\\d)\\.png").matchEntire(name)?.groupValues?.get(1)?.toInt() ?: return null
        val img = BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = listOf(Color(0x2F6FED), Color(0x1BA27A), Color(0xE8833A))[(id - 1) % 3]
        g.fillRect(0, 0, 750, 300)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** The place of a region code: the district itself, else one in the same city, else in the same province. */
    fun place(code: String): Place? = Data.places.firstOrNull { it.code == code }
        ?: Data.places.firstOrNull { code.length >= 4 && it.code.startsWith(code.take(4)) }
        ?: Data.places.firstOrNull { code.length >= 2 && it.code.startsWith(code.take(2)) }

    /** The place an address text names (district, else city, else province), if any. */
    fun placeIn(text: String): Place? = Data.places.firstOrNull { text.contains(it.district) }
        ?: Data.places.firstOrNull { text.contains(it.city.removeSuffix("市")) }
        ?: Data.places.firstOrNull { text.contains(it.province.removeSuffix("省").removeSuffix("市")) }

    fun nearest(lat: Double, lng: Double) = Data.places.minByOrNull { km(lat, lng, it.lat, it.lng) }!!

    fun provider(id: String) = Data.providers.firstOrNull { it.id == id }
    fun channel(no: String) = Data.channels.firstOrNull { it.no == no }

    fun orderOf(q: Req, key: String = "orderNo"): Order {
        val no = q.first(key, "orderNo", "orderId", "carOrderId").ifEmpty { q.vars.firstOrNull().orEmpty() }
        val o = orders[no] ?: orders.values.firstOrNull { it.f["onumber"] == no } ?: throw Fail("订单不存在")
        if (o.owner != q.me.id) throw Fail("订单不存在")
        return o
    }

    fun bill(u: User, title: String, amount: Double, type: String) {
        u.bills.add(0, linkedMapOf("accountAmount" to money(u.balance), "amount" to money(kotlin.math.abs(amount)),
            "isIncome" to if (amount >= 0) "1" else "0", "recordType" to type, "title" to title, "updateTime" to now()))
    }

    fun notice(title: String, detail: String): Rec =
        linkedMapOf("isRead" to "0", "msgDetail" to detail, "msgId" to (noticeId++).toString(), "msgTime" to now(), "msgTitle" to title, "msgType" to "1")

    /**
     * Pays [amount] for [what]: from the wallet (with the wallet password) or the monthly account
     * it is paid at once (returns true); WeChat / Alipay get the SDK's order parameters and stay
     * unpaid (returns false), as no payment service exists here.
     */
    fun pay(u: User, amount: Double, way: String, pwd: String, what: String, ref: String): Pair<Boolean, Rec> {
        when (way) {
            "wallet" -> {
                if (u.payPassword.isEmpty()) throw Fail("请先设置支付密码")
                if (pwd != u.payPassword) throw Fail("支付密码错误")
                if (u.available < amount) throw Fail("余额不足")
                u.balance = round2(u.balance - amount)
                bill(u, what, -amount, "2")
                return true to paySelect("", "", "")
            }
            "monthly" -> {
                if (!u.monthlyOn) throw Fail("未开通月结")
                return true to paySelect("", "", "")
            }
        }
        val payId = code("P")
        payments.add(linkedMapOf("payId" to payId, "userId" to u.id, "amount" to money(amount), "way" to way, "ref" to ref, "state" to "unpaid"))
        return if (way == "wechat") false to paySelect("", payId, what)
        else false to paySelect("app_id=2021000000000000&biz_content={\"out_trade_no\":\"$payId\",\"total_amount\":\"${money(amount)}\"," +
            "\"subject\":\"$what\"}&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=${now()}&version=1.0" +
            "&sign=${hash(payId + amount)}", "", what)
    }

    private fun paySelect(from: String, prepay: String, what: String): Rec {
        val ts = (System.currentTimeMillis() / 1000).toString()
        val nonce = hash(prepay + ts).take(16)
        val map = if (prepay.isEmpty()) m("WeiXinData") else m("WeiXinData", "appid" to "wx0000000000standin", "partnerid" to "1900000000",
            "prepayid" to "wx$prepay", "noncestr" to nonce, "timestamp" to ts, "sign" to hash("$prepay$nonce$ts$what").take(32).uppercase())
        return m("PaySelectModel", "from" to from, "map" to map)
    }

    // ---- fixtures the tests and the start command call (through Backend) ----

    fun review(u: User, what: String, pass: Boolean, reason: String) {
        when (what) {
            "agent" -> u.agent.values.forEach { if (it["authState"] == "2") { it["authState"] = if (pass) "3" else "4"; it["enterpriseRefusalReason"] = reason } }
            "carrier", "partner" -> (if (what == "carrier") u.carrier else u.partner)?.let {
                it["applicationStatus"] = if (pass) "2" else "3"; it["reasons"] = reason
            } ?: throw Fail("没有申请")
            "monthly" -> u.monthly?.let {
                it["auditStatus"] = if (pass) "2" else "3"; it["auditRemark"] = reason; it["auditTime"] = now()
                if (pass) { it["monthlyAmount"] = "50000.00"; it["allotTime"] = now() }
            } ?: throw Fail("没有申请")
            else -> throw Fail("未知审核 $what")
        }
    }

    companion object {
        const val DEMO_PHONE = "13800138000"
        const val DEMO_PASSWORD = "abc123"
        fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date())
        fun hash(s: String): String = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

        /** Great-circle distance in km. */
        fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val r = Math.PI / 180
            val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
            return 2 * 6371 * asin(sqrt(a))
        }
    }
}
