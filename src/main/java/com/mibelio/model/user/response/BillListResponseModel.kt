/*
 * Wraps income and outcome totals with a nested holder whose own list carries the individual bill
 * entries, so entries sit at list.list.
 */
package com.mibelio.model.user.response

data class BillListResponseModel(
    //收入
    val income: String?,
    //支出
    val outcome: String?,
    //流水
    val list: BillDetailOneBean
) {


    data class BillDetailOneBean(
        val list: List<BillDetailBean>
    )

    /**
     * Every field defaults to an empty string, so an omitted value starts empty rather than null.
     */
    data class BillDetailBean(
        val accountAmount: String? = "",
        //金额
        val amount: String? = "",
        //是收入还是支出
        val isIncome: String? = "",
        val recordType: String? = "",
        //标题
        val title: String? = "",
        //时间
        val updateTime: String? = ""
    )
}
