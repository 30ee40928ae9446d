/*
 * Part of the backend stand-in (the app's server cannot be had): the wallet (balance, wallet
 * password, top-up request, withdrawal with frozen funds, bills), coupons and the new-user
 * activity, the monthly account's bills, invoices and refunds. A top-up or a bill paid through
 * WeChat / Alipay gets the SDK's order parameters and stays unpaid: no payment service exists here.
 */
package backend

/** Gives [u] a coupon: type "1" amount off from [threshold], "3" rate [rate] off (at most [face]). */
fun Store.grantCoupon(u: User, source: String, name: String, type: String, face: Double, threshold: Double, rate: Double, channelType: String): Rec {
    val id = "CP${next()}"
    val c: Rec = m("Coupon", "couponId" to id, "couponNo" to id, "couponName" to name, "couponType" to type,
        "agiosType" to if (type == "3") "折扣券" else "满减券", "totalAmount" to money(face), "thresholdAmount" to money(threshold),
        "discount" to rate.toString(), "discountText" to if (type == "3") (rate * 10).toString().removeSuffix(".0") else "",
        "couponDescribe" to (if (type == "3") "满${money(threshold)}元享${(rate * 10).toString().removeSuffix(".0")}折，最高减${money(face)}元"
            else "满${money(threshold)}元减${money(face)}元") + "，" + (TYPE_NAMES[channelType]?.let { "限${it}使用" } ?: "全品类通用"),
        "applicableChannelType" to channelType, "applicableChannel" to (TYPE_NAMES[channelType] ?: "全部"), "applicablePlatform" to "App",
        "applicableArea" to "全国", "couponSourceName" to source, "startTime" to day(0), "endTime" to day(30), "addTime" to Store.now(),
        "updateTime" to Store.now(), "usageChannel" to "1", "couponItemStatus" to "1", "status" to "1", "allowTransfer" to "1", "isAvailable" to true)
    c["owner"] = u.id
    coupons[id] = c
    return c
}

private fun Store.mine(u: User) = coupons.values.reversed().filter { it["owner"] == u.id }

private fun Store.expireCoupons() {
    val today = day(0)
    coupons.values.filter { it["usageChannel"] == "1" && it["endTime"].toString() < today }.forEach { it["usageChannel"] = "5" }
}

private fun Store.withdraw(q: Req): Ok {
    val u = q.me
    val amount = q.d("amount")
    val channel = q.s("withdrawChannel")
    if (channel == "2" && u.aliName.isEmpty() || channel == "3" && u.wxName.isEmpty()) throw Fail("请先绑定提现账户")
    if (channel != "2" && channel != "3") throw Fail("请选择提现方式")
    if (u.payPassword.isEmpty()) throw Fail("请先设置支付密码")
    if (q.first("payPwd", "payPassword", "password") != u.payPassword) throw Fail("支付密码错误")
    if (amount < MIN_WITHDRAWAL) throw Fail("最低提现${money(MIN_WITHDRAWAL)}元")
    if (amount > u.available) throw Fail("可提现余额不足")
    u.freezes.add(0, m("FreezeBean", "amount" to money(amount), "status" to "1", "title" to q.s("title").ifEmpty { "提现" },
        "reason" to "提现审核中", "withdrawChannel" to channel, "updateTime" to Store.now()))
    return Ok("提现申请已提交")
}

private const val MIN_WITHDRAWAL = 10.0

fun Store.walletRoutes(r: Router) {
    r.on("butler-pay/uAccount/isPayPwd", "account/user/pwd/state") { q -> q.me.payPassword.isNotEmpty() }
    r.on("butler-pay/uAccount/addPayPwd", "account/user/invitpaymentcode/state") { q ->
        val pwd = q.first("payPassword", "password")
        if (q.me.payPassword.isNotEmpty()) throw Fail("已设置支付密码")
        if (!Regex("\\d{6}").matches(pwd)) throw Fail("支付密码为6位数字")
        q.me.payPassword = pwd
        Ok("设置成功")
    }
    r.on("butler-pay/uAccount/updatePayPwd") { q ->
        if (q.s("oldPayPassword") != q.me.payPassword || q.me.payPassword.isEmpty()) throw Fail("原支付密码错误")
        if (!Regex("\\d{6}").matches(q.s("newPayPassword"))) throw Fail("支付密码为6位数字")
        q.me.payPassword = q.s("newPayPassword")
        Ok("修改成功")
    }
    r.on("butler-pay/uAccount/forgetPayPwd", "account/user/invitpaymentcode") { q ->
        val u = q.me
        // The old wallet screen sends the new password Base64-encoded as nwePassword, with the holder's name and ID number.
        val pwd = q.first("payPwd", "password").ifEmpty { String(java.util.Base64.getDecoder().decode(q.s("nwePassword"))) }
        if (!Regex("\\d{6}").matches(pwd)) throw Fail("支付密码为6位数字")
        if (q.params.containsKey("number")) {
            if (q.s("name").isBlank() || !Regex("\\d{17}[\\dXx]").matches(q.s("number"))) throw Fail("姓名或证件号不正确")
        } else checkSms(q.first("phoneNumber", "phone").ifEmpty { u.phone }, q.first("smsCode", "verificationCode"), "5")
        u.payPassword = pwd
        Ok("重置成功")
    }
    r.on("butler-pay/uAccount/accountInfo") { q ->
        val u = q.me
        m("WalletInfoResponseModel", "userBalance" to money(u.balance), "userAvailable" to money(u.available), "rewardAmount" to money(u.reward),
            "giftAmount" to money(u.gift), "freezeMoney" to money(u.frozen))
    }
    r.on("account/create/selectwallet") { q -> mapOf("balance" to money(q.me.balance), "freight" to money(q.me.frozen)) }
    r.on("butler-pay/uAccount/recharge", "account/wallet/insertdetail/zywl") { q ->
        val amount = q.first("payAmount", "money", "amount").toDoubleOrNull() ?: 0.0
        if (amount <= 0) throw Fail("请输入充值金额")
        val way = mapOf("2" to "alipay", "3" to "wechat")[q.first("payMode", "payType")] ?: throw Fail("请选择支付方式")
        pay(q.me, amount, way, "", "钱包充值", "recharge").second
    }
    r.on("butler-pay/uAccount/billList", "butler-pay/uAccount/accountList", "account/wallet/selectdetail/{page}/20", "account/wallet/selectdetail") { q ->
        val month = q.s("month")
        val rows = q.me.bills.filter { month.isEmpty() || it["updateTime"].toString().startsWith(month) }
        val income = rows.filter { it["isIncome"] == "1" }.sumOf { it["amount"].toString().toDouble() }
        val outcome = rows.filter { it["isIncome"] == "0" }.sumOf { it["amount"].toString().toDouble() }
        m("BillListResponseModel", "income" to money(income), "outcome" to money(outcome),
            "list" to m("BillDetailOneBean", "list" to page(rows.map { m("BillDetailBean", it) }, q)))
    }
    r.on("butler-pay/uAccount/freezingDetail") { q -> m("FreezeDetailResponseModel", "list" to page(q.me.freezes, q)) }
    r.on("butler-pay/uAccount/withdrawalApply", "account/wallet/insertwithdrawal/check/pwd") { q -> withdraw(q) }
    r.on("butler-user/api/v1/UWithdraw/bindZfb", "butler-user/api/v1/UWithdraw/bindWx") { q ->
        val code = q.s("code")
        if (code.isBlank()) throw Fail("授权失败")
        if (q.path.endsWith("Zfb")) q.me.aliName = "支付宝账户(${code.takeLast(4)})" else q.me.wxName = "微信用户(${code.takeLast(4)})"
        Ok("绑定成功")
    }
    r.on("butler-user/api/v1/UWithdraw/getWithdrawInfo") { q ->
        val u = q.me
        m("WithDrawalInfoResponseModel", "aliPayIsBind" to u.aliName.isNotEmpty(), "aliPayNickname" to u.aliName, "wxIsBind" to u.wxName.isNotEmpty(),
            "wxNickname" to u.wxName, "availableWithdrawalAmount" to money(u.available), "minWithdrawalAmount" to money(MIN_WITHDRAWAL))
    }
    // Coupons.
    r.on("butler-pay/api/v1/userCoupon/myCouponList") { q ->
        expireCoupons()
        val groups = mine(q.me).filter { it["usageChannel"] == "1" }.groupBy { it["couponSourceName"].toString() }
            .map { (src, l) -> m("CouponMainBean", "couponSourceName" to src, "couponList" to l.map { m("Coupon", it) }, "isShowAll" to (l.size > 2)) }
        m("MyCouponListResponseModel", "list" to page(groups, q))
    }
    r.on("butler-pay/api/v1/userCoupon/disabledCouponList") { q ->
        expireCoupons()
        val expired = q.s("disabledType") == "1"
        val list = mine(q.me).filter { if (expired) it["usageChannel"] == "5" else it["usageChannel"] in setOf("2", "3", "4") }
        m("DisabledCouponListResponseModel", "list" to page(list.map { m("Coupon", it) }, q))
    }
    r.on("butler-pay/api/v1/userCoupon/userGiftByCoupon/{couponId}") { q ->
        val c = coupons[q.vars[0]]?.takeIf { it["owner"] == q.me.id } ?: throw Fail("优惠券不存在")
        if (c["usageChannel"] != "1" || c["allowTransfer"] != "1") throw Fail("该优惠券不能转赠")
        c["usageChannel"] = "3"
        Ok("转赠中")
    }
    r.on("butler-pay/api/v1/userCoupon/revocationCoupon") { q ->
        val c = coupons[q.s("couponId")]?.takeIf { it["owner"] == q.me.id } ?: throw Fail("优惠券不存在")
        if (c["usageChannel"] != "3") throw Fail("优惠券不在转赠中")
        c["usageChannel"] = "1"
        Ok("已撤回")
    }
    r.on("butler-pay/api/v1/userCoupon/shareData/{type}") { q ->
        m("ShareDescResponseModel", "title" to "用户${q.me.phone.takeLast(4)}送你一张优惠券", "describe" to "物流下单可用，先到先得")
    }
    r.on("butler-pay/api/v1/userCoupon/couponListByOrder") { q ->
        expireCoupons()
        val p = priced(q.with(mapOf("couponId" to "")))
        val (ok, no) = mine(q.me).filter { it["usageChannel"] == "1" }.partition { p != null && couponValue(it, p.origin, p.channel.type) != null }
        m("GetOrderCouponListModel",
            "availableList" to ok.map { m("CouponOrderItem", it, "concessionAbleAmount" to money(couponValue(it, p!!.origin, p.channel.type)!!), "userId" to q.me.id) },
            "unAvailableList" to no.map { m("CouponOrderItem", it, "isAvailable" to false, "userId" to q.me.id, "unavailableReason" to
                if (p == null) "暂无价格" else if (p.origin < it["thresholdAmount"].toString().toDouble()) "未达到使用门槛" else "不适用于该业务") })
    }
    r.on("butler-pay/api/v1/activityParticipation/getIsParticipationByAdType/{adType}") { q ->
        m("IsJoinActivityModel", "adId" to "AD${q.vars[0]}", "isParticipate" to q.me.newUserClaimed, "amountText" to "60",
            "adText" to "新人专享优惠券礼包", "limitText" to "领取后30天内有效")
    }
    r.on("butler-pay/api/v1/activityParticipation/userGetAdvertising/{adId}") { q ->
        val u = q.me
        if (u.newUserClaimed) throw Fail("已领取")
        u.newUserClaimed = true
        grantCoupon(u, "新人礼包", "新人满减券", "1", 10.0, 100.0, 0.0, "0")
        grantCoupon(u, "新人礼包", "国际快运满减券", "1", 30.0, 300.0, 0.0, "3")
        grantCoupon(u, "新人礼包", "新人折扣券", "3", 20.0, 200.0, 0.9, "0")
        Ok("领取成功")
    }
    // The newcomer reward: "1" once claimed, "0" before; a claim is taken once the user has a paid order.
    fun noviceOpen(u: User) = !u.noviceClaimed && orders.values.any { it.owner == u.id && it.paid }
    r.on("account/create/selectforanovice") { q -> if (q.me.noviceClaimed) "1" else "0" }
    r.on("account/create/invitforanovice") { q ->
        if (!noviceOpen(q.me)) throw Fail(if (q.me.noviceClaimed) "已领取" else "完成首单后可领取")
        q.me.noviceClaimed = true
        "1"
    }
    r.on("account/create/invitationcode") { q ->
        mapOf("shareId" to q.me.id.toInt(), "shareCode" to "I${q.me.id}", "shareDescription" to "邀请好友注册下单", "sharePictureUrl" to "", "shareWZUrl" to "")
    }
    // Monthly account bills.
    r.on("butler-user/finance/account/monthly/checkall", "account/monthly/checkall") { q ->
        q.me.monthBills.values.reversed().map { b ->
            @Suppress("UNCHECKED_CAST") val e = b["entries"] as List<Rec>
            m("MonthAccountModel", "id" to b["id"], "billingCycle" to b["billingCycle"], "state" to b["state"],
                "useMoney" to money(e.sumOf { it["orderMoney"].toString().toDouble() }))
        }
    }
    r.on("butler-user/finance/account/monthly/checkall/details", "account/monthly/checkall/details") { q ->
        @Suppress("UNCHECKED_CAST")
        (q.me.monthBills.values.firstOrNull { it["id"] == q.s("monthlyId") }?.get("entries") as? List<Rec> ?: throw Fail("账单不存在"))
            .map { m("MonthBalanceDetailModel", it) }
    }
    r.on("butler-user/finance/account/monthly/order/payment", "account/monthly/order/payment/zywl") { q ->
        val b = q.me.monthBills.values.firstOrNull { it["id"] == q.s("monthlyId") } ?: throw Fail("账单不存在")
        if (b["state"] == 2) throw Fail("账单已结算")
        @Suppress("UNCHECKED_CAST") val sum = (b["entries"] as List<Rec>).sumOf { it["orderMoney"].toString().toDouble() }
        val way = mapOf("1" to "wechat", "2" to "alipay")[q.s("type")] ?: throw Fail("请选择支付方式")
        pay(q.me, sum, way, "", "月结账单 ${b["billingCycle"]}", b["id"].toString()).second
    }
    // Invoices and refunds (the Net stack's screens).
    r.on("account/invoice/select/order/{page}/20", "account/invoice/select/order") { q ->
        val invoiced = invoices.flatMap { (it["orders"] as List<*>) }.toSet()
        orders.values.filter { it.owner == q.me.id && it.paid && it.status !in setOf("7", "9", "99") && it.no !in invoiced }.map {
            m("GetInvoiceModel", it.f, "amount" to it.amount, "onumber" to (it.f["onumber"] ?: it.no), "orderId" to orderIdOf(it.no), "time" to it.date,
                "type" to (it.type.toIntOrNull() ?: 0), "hair" to (it.f["deliverAddress"] ?: it.f["city"] ?: ""), "harvest" to (it.f["recipientAddress"] ?: it.f["harvestCity"] ?: ""))
        }
    }
    r.on("account/invoice/select/{page}/20", "account/invoice/select") { q -> invoices.filter { it["userId"] == q.me.id.toInt() }.reversed().map { m("GetInvoiceHistoryModel", it) } }
    r.on("account/invoice/select/order/detail") { q ->
        val inv = invoices.firstOrNull { it["orderInvoiceId"].toString() == q.s("orderInvoiceId") && it["userId"] == q.me.id.toInt() } ?: throw Fail("发票不存在")
        (inv["orders"] as List<*>).mapNotNull { orders[it] }.map {
            m("InvoiceOrderModel", "amount" to it.amount, "onumber" to (it.f["onumber"] ?: it.no), "orderId" to orderIdOf(it.no), "time" to it.date, "type" to (it.type.toIntOrNull() ?: 0))
        }
    }
    r.on("account/invoice/apply") { q ->
        // The Net stack sends the whole InvoiceApplyModel as one JSON field "invoice" (numeric order ids in orderIdList).
        @Suppress("UNCHECKED_CAST") val inv = q.s("invoice").takeIf { it.startsWith("{") }?.let { Json.gson.fromJson(it, Map::class.java) as Map<String, Any?> } ?: q.fields()
        val keys = orders.keys.toList()
        val ids = ((inv["orderIdList"] as? List<*>)?.map { it.toString() } ?: q.first("orderIds", "orderId").split(','))
            .map { id -> id.toIntOrNull()?.let { keys.getOrNull(it - 1) } ?: id }.filter { orders[it]?.owner == q.me.id }
        if (ids.isEmpty()) throw Fail("请选择开票订单")
        if (inv["title"]?.toString().isNullOrBlank()) throw Fail("请填写发票抬头")
        if (inv["isEmail"].toString().startsWith("1") && inv["emailUrl"]?.toString()?.contains('@') != true) throw Fail("请填写接收邮箱")
        invoices.add(m("GetInvoiceHistoryModel", inv, "orderInvoiceId" to next(), "userId" to q.me.id.toInt(), "addTime" to Store.now(), "isValid" to 0,
            "payment" to ids.sumOf { orders[it]!!.amount }).apply { put("orders", ids) })
        Ok("申请成功")
    }
    r.on("account/price/selectrefundorder/{page}/20", "account/price/selectrefundorder") { q ->
        // A paid order that was cancelled was refunded to the wallet at once: status 3 (退款成功); type "0" lists all.
        orders.values.filter { it.owner == q.me.id && it.status in setOf("7", "9", "99") && it.paid && q.s("type") in setOf("", "0", "3") }.mapIndexed { i, o ->
            m("RefundModel", "amount" to money(o.f["paidAmount"].toString().toDoubleOrNull() ?: o.amount), "onumber" to (o.f["onumber"] ?: o.no), "orderId" to orderIdOf(o.no),
                "hair" to (o.f["deliverAddress"] ?: ""), "harvest" to (o.f["recipientAddress"] ?: ""),
                "reason" to (o.f["cancelReason"] ?: ""), "status" to 3, "tkId" to i + 1, "tkTime" to o.track.first().first, "zkName" to "钱包")
        }
    }
}

/** The numeric id the Net stack's invoice and refund screens use for an order (they parse it as Int): its place in the store. */
private fun Store.orderIdOf(no: String) = (orders.keys.indexOf(no) + 1).toString()
