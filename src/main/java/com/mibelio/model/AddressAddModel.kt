/*
 * Holds one address to add: contact, company, region, detailed address and postcode, plus Chinese
 * and English airport and port names with their codes.
 */
package com.mibelio.model

/**
 * Every property is a var with a default, so AddressAddModel() can be built empty and filled field
 * by field; both Int flags start at 1.
 */
data class AddressAddModel(
    var addressType: Int = 1,
    var airport: String = "",       //中文机场
    var airportCode: String = "",   //机场代码
    var airportEn: String = "",     //英文机场
    var area: String = "",          //区域
    var city: String = "",          //城市
    var company: String = "",       //公司名称
    var countries: String = "",     //中文国家
    var countriesEn: String = "",   //英文国家
    var detailed: String = "",      //详细地址
    var maritimePort: String = "",  //陆海港口
    var maritimePortCode: String = "",  //陆海港口code
    var maritimePortEn: String = "",    //陆海港口-英文
    var name: String = "",          //姓名
    var phone: String = "",         //电话
    var postcode: String = "",      //邮编
    var province: String = "",      //省份
    var sendReceive: Int = 1,
)
