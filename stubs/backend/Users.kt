/*
 * Part of the backend stand-in (the app's server cannot be had): accounts. Registration, SMS
 * codes, password and SMS login issuing tokens, password / phone / wallet-password changes,
 * account cancellation, certification, settle-in and partner applications, the monthly account,
 * addresses, saved goods names and the region look-ups over the place list.
 */
package backend

fun Store.profile(u: User): Rec {
    val p = place(u.districtCode)
    val agent = u.agent[if (u.authStatus == "3") "2" else "1"]
    val mine = orders.values.filter { it.owner == u.id && it.kind == "std" }
    return m("LoginResponseModel",
        "authStatus" to u.authStatus, "userAuth" to u.userAuth, "enterpriseState" to (agent?.get("authState") ?: ""),
        "userId" to u.id, "userPhone" to u.phone, "userName" to (agent?.get("enterprisePerson") ?: ""),
        "nickName" to "用户" + u.phone.takeLast(4), "token" to u.token, "userRole" to "1", "userState" to "1",
        "province" to (p?.province ?: ""), "city" to (p?.city ?: ""), "district" to (p?.district ?: ""),
        "idCardFront" to u.idCardFront, "idCardBehind" to u.idCardBehind, "invitationCode" to "I${u.id}",
        "isMonthly" to if (u.monthlyOn) "1" else "0", "addNum" to (java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(u.added.take(10)), java.time.LocalDate.now()) + 1).toString(),
        "couponNum" to coupons.values.count { it["owner"] == u.id && it["usageChannel"] == "1" }.toString(),
        "unpaidNum" to mine.count { it.status == "2" || it.status == "13" }.toString(),
        "processing" to mine.count { it.status in RUNNING }.toString(),
        "unevaluated" to mine.count { it.status == "6" && !it.evaluated }.toString(),
        "wxOpenId" to u.wxOpenId,
        "uaccount" to m("Uaccount", "accountId" to "A${u.id}", "addTime" to u.added, "userId" to u.id,
            "userBalance" to money(u.balance), "userAvailable" to money(u.available), "freezeMoney" to money(u.frozen),
            "payPassword" to if (u.payPassword.isEmpty()) "" else "******", "userPoints" to "0"),
        "uenterprise" to agent?.let {
            m("Uenterprise", "enterpriseName" to it["enterpriseName"], "enterpriseAddress" to it["addressDetail"],
                "province" to it["province"], "city" to it["city"], "district" to it["district"])
        })
}

val RUNNING = setOf("1", "3", "4", "5", "8", "9", "10", "11", "12")

private fun Store.address(q: Req, u: User, id: String) {
    val old = u.addresses[id]
    val a: Rec = old ?: linkedMapOf("addressId" to "AD${next()}", "addTime" to Store.now())
    listOf("company", "linkman", "phone", "postcode", "recipientCity", "transportType", "type", "facilitatorId", "country", "port", "airportId", "region")
        .forEach { k -> if (q.params.containsKey(k)) a[k] = q.s(k) }
    a["detailedAddress"] = q.first("detailedAddress", "detailed", "address").ifEmpty { a["detailedAddress"]?.toString() ?: "" }
    a["address"] = a["detailedAddress"]
    a["lat"] = q.first("Lat", "lat", "latitude").ifEmpty { a["lat"]?.toString() ?: "" }
    a["lng"] = q.first("Lng", "lng", "longitude").ifEmpty { a["lng"]?.toString() ?: "" }
    if (a["linkman"].toString().isBlank() || a["phone"].toString().isBlank()) throw Fail("请填写联系人和电话")
    u.addresses[a["addressId"] as String] = a
}

private fun Store.application(q: Req, u: User, kind: String): Ok {
    val old = if (kind == "carrier") u.carrier else u.partner
    if (old != null && old["applicationStatus"] != "3") throw Fail(if (old["applicationStatus"] == "2") "已通过审核" else "申请审核中")
    if (q.s("enterpriseName").isBlank() || q.s("userName").isBlank() || q.s("userPhone").isBlank()) throw Fail("请完善申请信息")
    val a = q.fields()
    a["applicationId"] = old?.get("applicationId") ?: "AP${next()}"
    a["applicationStatus"] = "1"; a["isExistence"] = "1"; a["reasons"] = ""; a["userId"] = u.id
    if (kind == "carrier") u.carrier = a else u.partner = a
    return Ok("申请成功")
}

fun Store.userRoutes(r: Router) {
    r.on("butler-facilitator/sms/send", auth = false) { q ->
        val phone = q.s("userPhone")
        val known = users.values.any { it.phone == phone }
        when (q.s("serverType")) {
            "1" -> if (known) throw Fail("该手机号已注册")
            "3", "5" -> if (!known) throw Fail("手机号未注册")
        }
        sendSms(phone, q.s("serverType"))
        Ok("验证码已发送")
    }
    r.on("butler-user/uUser/userLogin", auth = false) { q ->
        val phone = q.s("userPhone")
        val u = if (q.s("loginType") == "2") {
            checkSms(phone, q.s("smsCode"), "2")
            // An SMS login of an unknown phone opens its account, as the home login/register dialog offers.
            users.values.firstOrNull { it.phone == phone } ?: register(phone, "", "")
        } else {
            val u = users.values.firstOrNull { it.phone == phone } ?: throw Fail("手机号未注册")
            if (u.password.isEmpty() || u.password != q.s("userPassword")) throw Fail("账号或密码错误")
            u
        }
        login(u)
        profile(u)
    }
    r.on("butler-user/uUser/userRegister", auth = false) { q ->
        val phone = q.s("userPhone")
        val pwd = q.s("userPassword")
        if (pwd.length < 6) throw Fail("密码至少6位")
        if (!Regex("\\d{6}").matches(q.s("districtCode"))) throw Fail("请选择所在地区")
        if (users.values.any { it.phone == phone }) throw Fail("该手机号已注册")
        checkSms(phone, q.s("smsCode"), "1")
        register(phone, pwd, q.s("districtCode")).id
        Ok("注册成功")
    }
    r.on("butler-user/uUser/updatePwd", auth = false) { q ->
        val u = byPhone(q.s("userPhone"))
        if (q.s("userPassword").length < 6) throw Fail("密码至少6位")
        checkSms(u.phone, q.s("smsCode"), "3")
        u.password = q.s("userPassword")
        // A change made while logged in (the request's token is the user's) keeps the session; a reset ends it.
        if (q.user !== u) logout(u)
        Ok("修改密码成功")
    }
    r.on("butler-user/uUser/myInfo") { q -> profile(q.me) }
    r.on("butler-user/uUser/queryUserAuth") { q ->
        val u = q.me
        val p = place(u.districtCode)
        // The screen takes a non-null userName and city as "certified"; an uncertified user has neither.
        if (u.userAuth != "1") m("UserAuthResponseModel", "userName" to null, "city" to null)
        else m("UserAuthResponseModel", "idCardFront" to u.idCardFront, "idCardBehind" to u.idCardBehind,
            "province" to (p?.province ?: ""), "city" to (p?.city ?: ""), "district" to (p?.district ?: ""))
    }
    r.on("butler-user/uUser/cardAuth", "account/certification/insertcertification") { q ->
        val u = q.me
        if (q.s("idCardFront").isBlank() || q.s("idCardBehind").isBlank()) throw Fail("请上传身份证正反面")
        u.idCardFront = q.s("idCardFront"); u.idCardBehind = q.s("idCardBehind"); u.userAuth = "1"
        Ok("认证成功")
    }
    r.on("butler-user/uUser/queryAgentAuth") { q ->
        q.me.agent[q.s("applyType").ifEmpty { "1" }]?.let { m("CompanyAuthResponseModel", it) } ?: m("CompanyAuthResponseModel")
    }
    r.on("butler-user/uUser/agentAuth") { q ->
        val u = q.me
        val role = q.s("userRole").ifEmpty { "1" }
        if (u.agent[role]?.get("authState") in setOf("2", "3")) throw Fail("认证审核中或已通过")
        if (q.s("enterpriseName").isBlank() || q.s("enterpriseBusiness").isBlank()) throw Fail("请填写企业名称并上传营业执照")
        val a = q.fields()
        val p = placeIn(q.s("address") + q.s("addressDetail"))
        a["authState"] = "2"; a["enterpriseRefusalReason"] = ""
        a["province"] = p?.province ?: ""; a["city"] = p?.city ?: ""; a["district"] = p?.district ?: ""
        u.agent[role] = a
        u.authStatus = if (role == "2") "3" else "2"
        Ok("提交成功，等待审核")
    }
    r.on("butler-user/uUser/userLogout", "account/user/cancelled") { q ->
        val u = q.me
        logout(u)
        users.remove(u.id)
        Ok("注销账号成功")
    }
    r.on("butler-user/uUser/addRegion", "user/new/upUserRegion") { q ->
        q.me.lat = q.first("latitude", "harvestLocation")
        q.me.lng = q.s("longitude")
        Ok("成功")
    }
    // Region look-ups over the place list.
    r.on("butler-channel/region/queryArea", auth = false) { q ->
        val key = q.s("key").replace(" ", "")
        Data.places.filter { key.isNotEmpty() && it.full.replace(" ", "").contains(key) }.map { mapOf("code" to it.code, "name" to it.full, "cityCode" to it.code.take(4) + "00") }
    }
    r.on("butler-channel/manageQuery/position", auth = false) { q ->
        if (q.s("latitude").isEmpty() || q.s("longitude").isEmpty()) throw Fail("定位失败")
        val p = nearest(q.d("latitude"), q.d("longitude"))
        m("CityCodeResponseModel", "province" to p.province, "city" to p.city, "district" to p.district, "code" to p.code)
    }
    r.on("butler-order/api/v1/aggregate/order/getCodeByAddress", auth = false) { q ->
        val p = placeIn(q.s("address")) ?: throw Fail("无法识别该地址")
        m("AddressCodeResponseModel", "province" to p.province, "city" to p.city, "district" to p.district, "code" to p.code,
            "lnt" to p.lng.toString(), "lgt" to p.lat.toString())
    }
    // Baidu's address recognition parses a name, phone number and region wherever they stand in
    // free text. Here the phone is only the first run of 11 digits starting with 1. The region
    // comes from the place list. The person is the first word, split on spaces or the listed
    // punctuation, that is two to four characters long and has none of the listed street
    // characters. A name written right against the address is therefore not found.
    r.on("butler-third-party-api/api/v1/baidu/addressRecognize", auth = false) { q ->
        var text = q.s("address")
        val phone = Regex("1\\d{10}").find(text)?.value ?: ""
        text = text.replace(phone, " ")
        val p = placeIn(text)
        if (p != null) listOf(p.province, p.province.removeSuffix("省"), p.city, p.district).forEach { text = text.replaceFirst(it, " ") }
        val words = text.split(Regex("[\\s,，;；:：]+")).filter { it.isNotEmpty() }
        val person = words.firstOrNull { it.length in 2..4 && !Regex("[路街号道区镇村楼室栋]").containsMatchIn(it) } ?: ""
        m("AddressRecognizeResponseModel", "province" to (p?.province ?: ""), "city" to (p?.city ?: ""), "county" to (p?.district ?: ""),
            "detail" to words.filter { it != person }.joinToString(""), "person" to person, "phonenum" to phone)
    }
    // Addresses, v2 and v1.
    r.on("butler-user/address/v2/list", "butler-user/address/list", "account/user/address/query") { q ->
        val list = q.me.addresses.values.reversed().filter {
            // type / transportType "0" (the address book's defaults) list every address.
            (q.s("type") in setOf("", "0") || it["type"] == q.s("type")) && (q.s("transportType") in setOf("", "0") || it["transportType"] == q.s("transportType"))
        }.map { m("AddressListResponseModel", it) }
        if (q.path.contains("v2")) m("MyAddressAllResponseModel", "list" to page(list, q, "rows")) else list
    }
    r.on("butler-user/address/v2/addOrEdit", "butler-user/address/add", "butler-user/address/edit",
        "account/user/address/append", "account/user/address/modify") { q ->
        address(q, q.me, q.s("addressId"))
        Ok(if (q.s("addressId").isEmpty()) "添加成功" else "修改成功")
    }
    r.on("butler-user/address/v2/detail", "butler-user/address/detail", "account/user/address/queryid") { q ->
        val a = q.me.addresses[q.s("addressId")] ?: throw Fail("地址不存在")
        if (q.path.contains("v2")) m("EditAddressNewResponseModel", a) else place(a["region"]?.toString().orEmpty()).let { p ->
            a + mapOf("detailed" to a["detailedAddress"], "countryId" to a["country"], "province" to p?.province, "city" to p?.city, "area" to p?.district,
                "country" to Data.countries.firstOrNull { it.id.toString() == a["country"] }?.name)
        }
    }
    r.on("butler-user/address/v2/delete", "butler-user/address/delete") { q ->
        q.me.addresses.remove(q.s("addressId")) ?: throw Fail("地址不存在")
        Ok("删除成功")
    }
    r.on("user/address/query/receiveorsend") { q ->
        q.me.addresses.values.filter { q.s("key").isEmpty() || it.values.any { v -> v.toString().contains(q.s("key")) } }
            .mapIndexed { i, a -> mapOf("id" to i + 1, "nameCN" to a["linkman"], "append" to a["detailedAddress"], "jcName" to a["company"]) }
    }
    // Saved goods names.
    r.on("butler-user/uProduct/save") { q ->
        val items = (q.body as? com.google.gson.JsonArray)?.map { Json.gson.fromJson(it, Map::class.java) } ?: listOf(q.fields())
        items.forEach { g ->
            val name = g["productNameCn"]?.toString().orEmpty()
            if (name.isBlank()) throw Fail("请填写中文品名")
            q.me.goods.removeAll { it["productNameCn"] == name }
            q.me.goods.add(0, LinkedHashMap(g.mapKeys { it.key.toString() }))
        }
        Ok("存入品名列表成功")
    }
    r.on("butler-user/uProduct/getList") { q -> m("GoodInfoResponseModel", "list" to page(q.me.goods.map { m("ProjectBean", it) }, q, "rows")) }
    // Monthly account.
    r.on("butler-user/finance/monthly/apply", "account/monthly/applyfor") { q ->
        val u = q.me
        if (u.monthly?.get("auditStatus") in setOf("1", "2")) throw Fail("已提交申请")
        if (q.s("companyName").isBlank() || q.s("name").isBlank() || q.s("phone").isBlank()) throw Fail("请完善申请信息")
        u.monthly = q.fields().apply { put("auditStatus", "1"); put("userId", u.id); put("auditRemark", ""); put("monthlyAmount", "0.00") }
        Ok("申请成功")
    }
    r.on("butler-user/finance/monthly/check") { q -> q.me.monthly?.let { m("MonthApplyResponseModel", it) } ?: m("MonthApplyResponseModel", "auditStatus" to "0") }
    // Settle-in (carrier) and regional-partner applications.
    r.on("butler-user/enter/user/carrier/msg", "user/carrier/msg") { q -> q.me.carrier?.let { m("CarrierCysModel", it) } ?: m("CarrierCysModel", "isExistence" to "0") }
    r.on("butler-user/enter/user/carrier/apply", "user/carrier/apply", "carrier/apply") { q -> application(q, q.me, "carrier") }
    r.on("butler-user/enter/user/partner/msg", "user/partner/msg") { q -> q.me.partner?.let { m("CarrierHhrModel", it) } ?: m("CarrierHhrModel", "isExistence" to "0") }
    r.on("butler-user/enter/user/partner/apply", "user/partner/apply", "carrier/teamwork") { q -> application(q, q.me, "partner") }
    // The Net stack's account calls.
    r.on("user/producesms", auth = false) { q ->
        val phone = q.first("phone", "userPhone")
        if (q.s("category") == "4" && users.values.none { it.phone == phone }) throw Fail("手机号未注册")
        sendSms(phone, "n" + q.s("category"))
        Ok("验证码已发送")
    }
    r.on("user/validation", auth = false) { q ->
        val phone = q.s("phone")
        // The phone change (VM-O.modifyPhone) sends no category: a new phone makes it category 4. The
        // register / forgot-password checks send none either: they check the code for what it was sent.
        val category = q.s("category").ifEmpty { if (q.params.containsKey("newphone")) "4" else sms[phone]?.type?.removePrefix("n") ?: "" }
        checkSms(phone, q.s("code"), "n$category")
        if (category == "4") {
            val u = q.user ?: throw Fail("请先登录")
            if (u.phone != phone) throw Fail("原手机号不正确")
            val new = q.s("newphone")
            if (!Regex("1\\d{10}").matches(new)) throw Fail("请输入正确的新手机号")
            if (users.values.any { it.phone == new }) throw Fail("新手机号已注册")
            u.phone = new
            logout(u)
            // The app reads this answer's data as JSON (Post<Any>), so it is not the message text.
            return@on Ok("修改手机号成功,请重新登录", true)
        }
        verified.add(phone)
        Ok("验证成功")
    }
    r.on("user/passwordgeneral", auth = false) { q ->
        val phone = q.s("phone")
        when (q.s("category")) {
            "1" -> { if (!verified.remove(phone)) throw Fail("请先验证手机号"); register(phone, q.s("password"), placeIn(q.s("province") + q.s("city") + q.s("area"))?.code ?: "") }
            "3" -> { if (!verified.remove(phone)) throw Fail("请先验证手机号"); byPhone(phone).password = q.s("password") }
            else -> byPhone(phone).let { if (it.password != q.s("password")) throw Fail("原密码错误"); it.password = q.s("newpassword") }
        }
        Ok("操作成功")
    }
    r.on("user/login/password", auth = false) { q ->
        val u = users.values.firstOrNull { it.phone == q.s("phone") && it.password.isNotEmpty() && it.password == q.s("password") } ?: throw Fail("账号或密码错误")
        login(u)
        mapOf("id" to u.id.toInt(), "phone" to u.phone, "name" to "用户" + u.phone.takeLast(4), "token" to u.token, "uuid" to u.token,
            "userRole" to q.s("userRole"), "flag" to true, "isMonthly" to if (u.monthlyOn) 1 else 0, "idCardState" to u.userAuth.toInt(),
            "enterpriseState" to (u.agent["1"]?.get("authState")?.toString()?.toIntOrNull() ?: 0), "pay" to if (u.payPassword.isEmpty()) 0 else 1,
            "portrait" to "", "registerTime" to u.added, "monthQuota" to 0, "useQuota" to 0)
    }
    // One-key, WeChat and "friend" sign-in belong to sign-in services that do not exist here: not signed in.
    r.on("user/login/byphone", "friend/getPhone", "friend/getPhone/new", "weChatLogin", "weChatLogin/register", auth = false) { _ ->
        throw Fail("第三方登录不可用，请使用手机号登录")
    }
    r.on("account/user/login/whether") { _ -> true }
    r.on("user/cid", "user/new/updateUserRole", "statistics/update") { _ -> Ok("成功") }
    r.on("account/certification/selectstate") { q ->
        val u = q.me
        val a = u.agent["1"] ?: u.agent["2"]
        mapOf("approveName" to "", "approveNume" to "", "approveFirm" to (a?.get("enterpriseName") ?: ""),
            "approveState" to if (u.userAuth == "1") 2 else 0, "approveStateQY" to (a?.get("authState")?.toString()?.toIntOrNull() ?: 0))
    }
}

/** One page of [list] by the request's page and page size (1-based). */
fun <T> page(list: List<T>, q: Req, sizeName: String = "pageSize"): List<T> {
    val size = q.i(sizeName).takeIf { it > 0 } ?: q.i("rows").takeIf { it > 0 } ?: 20
    val page = q.i("page").coerceAtLeast(1)
    return list.drop((page - 1) * size).take(size)
}
