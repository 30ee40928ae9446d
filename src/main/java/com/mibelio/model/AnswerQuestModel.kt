package com.mibelio.model

/**
 * 问卷调查的实体类
 */
class AnswerQuestModel(
    var addressDetail: String = "",//地址
    var province: String = "", //省份
    var city: String = "",
    var district: String = "",
    var particulars: String = "",
    var questionnaireDetail: String = "",
    var type: String = "",
    var userId: String = "",
    var userName: String = "",
    var userPhone: String = "",
    var synopsis: String = "",//简介
    var companyName: String = "",//企业名称
    var userIdCode: String = ""
)
