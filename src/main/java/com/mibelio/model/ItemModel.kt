package com.mibelio.model

//我的界面适配器的model文件
data class ItemModel(
    var title: String = "",//标题
    var image: Int = 0,//图标
    var count: String = "",//数量
    var num: Int? = 0,
    var index: Int = 0,// 开票须知1、开票说明2、联系我们3、开票资质
    )
