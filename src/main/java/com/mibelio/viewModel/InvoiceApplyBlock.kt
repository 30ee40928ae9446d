/*
 * Configures the request for an invoice application, either on a call or as a function value of
 * type (BodyRequest) -> Unit. On a BodyRequest, it sets the phone and uuid headers, then attaches
 * a JSON body built from an InvoiceApplyModel and the numeric user id.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.model.InvoiceApplyModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * @desc : 发票申请请求参数
 */
internal class InvoiceApplyBlock(
    private val phone: String,
    private val uuid: String,
    private val invoiceApplyModel: InvoiceApplyModel,
    private val uid: String
) : (BodyRequest) -> Unit {
    /**
     * The headers are added first, and then the body is built and attached.
     */
    override fun invoke(request: BodyRequest) {
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        // Each put returns the same JSONObject, so the chain fills one object. The let keeps the
        // chain going because both branches return that object.
        request.run {
            // Each id list is turned into JSON text by Gson and parsed back into a JSONArray, so
            // it appears as a nested array rather than a quoted string.
            val jsonObject = JSONObject()
                .put(
                    "invoiceType",
                    invoiceApplyModel.invoiceType
                )// 发票类型
                .put("isEmail", invoiceApplyModel.isEmail)
                .let {
                    // 发票抬头：类型为 1 时取公司名称，否则取联系人名称
                    if (invoiceApplyModel.invoiceType == 1) {
                        it.put("title", invoiceApplyModel.companyName)
                    } else {
                        it.put("title", invoiceApplyModel.userName)
                    }
                }
                .put("companyName", invoiceApplyModel.companyName)// 公司名称
                .put("companyTax", invoiceApplyModel.companyTax)// 公司税号
                .put("bankName", invoiceApplyModel.bankName)// 银行名称
                .put("bankCode", invoiceApplyModel.bankCode)// 银行代码
                .put("location", invoiceApplyModel.location)// 公司地址
                .put("fixedPhone", invoiceApplyModel.fixedPhone)// 固定电话
                .put("userName", invoiceApplyModel.userName)// 联系人名称
                .put("emailUrl", invoiceApplyModel.emailUrl)// 邮箱地址
                .put("province", invoiceApplyModel.province)// 省
                .put("city", invoiceApplyModel.city)// 市
                .put("area", invoiceApplyModel.area)// 区
                .put("detail", invoiceApplyModel.detail)// 详细地址
                .put(
                    "carOrderIdList", JSONArray(
                        GsonUtils.toJson(
                            invoiceApplyModel.carOrderIdList
                        )
                    )
                )
                .put(
                    "orderIdList", JSONArray(
                        GsonUtils.toJson(
                            invoiceApplyModel.orderIdList
                        )
                    )
                )
                .put(
                    "idList", JSONArray(
                        GsonUtils.toJson(
                            invoiceApplyModel.idList
                        )
                    )
                )

            // userId is sent as a number. For example, "123" becomes 123, and a uid that is not an
            // Int-range integer makes toInt throw NumberFormatException.
            json(jsonObject.put("userId", uid.toInt()))
        }
    }

}
