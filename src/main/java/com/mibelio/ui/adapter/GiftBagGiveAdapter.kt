package com.mibelio.ui.adapter

/**
 * 礼包转赠列表：与运费礼包列表相同的行，每行显示一个礼包名称
 */
class GiftBagGiveAdapter(datas: MutableList<String>) : GiftBagAdapter(datas)
