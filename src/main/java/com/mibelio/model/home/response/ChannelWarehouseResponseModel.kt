package com.mibelio.model.home.response

// 渠道仓库信息
data class ChannelWarehouseResponseModel constructor(
    val warehouseId: String?, // 仓库id
    val warehouseName: String?, // 仓库名称
    val address: String?, // 仓库地址
    val phone: String?, // 联系方式
)
