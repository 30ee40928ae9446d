package com.mibelio.model

/**
 *地址管理Model
 * */
data class EditAddressModel(
    var addressType: Int,/**地址类型*/
    var airport: String,/**所属机场中文*/
    var airportCode: String,/**机场代码*/
    var airportEn: String,/**所属机场英文*/
    var area: String,/**区*/
    var city: String,/**市*/
    var company: String,/**公司*/
    var countries: String,/**国家中文*/
    var countriesEn: String,/**国家英文*/
    var detailed: String,/**详细地址*/
    var id: Int,/**id*/
    var maritimePort: String,/**港口中文*/
    var maritimePortCode: String,/**港口代码*/
    var maritimePortEn: String,/**港口英文*/
    var name: String,/**姓名*/
    var phone: String,/**电话*/
    var postcode: String,/**邮编*/
    var province: String,/**省*/
    var sendReceive: Int,/**收发件标识*/
    var uid: Int /**用户ID*/
)
