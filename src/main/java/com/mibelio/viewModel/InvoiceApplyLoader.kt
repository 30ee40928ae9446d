/*
 * Posts the invoice application built from the model to account/invoice/apply and suspends until
 * the string reply arrives, storing it in invoiceApplyData.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import com.mibelio.model.InvoiceApplyModel
import kotlinx.coroutines.CoroutineScope

// 提交发票申请并等待返回
internal suspend fun CoroutineScope.loadInvoiceApply(
    userViewModel: UserViewModel,
    phone: String,
    uuid: String,
    invoiceApplyModel: InvoiceApplyModel,
    uid: String,
) {
    // If the request fails, await throws before this assignment, so the previous value stays.
    userViewModel.invoiceApplyData.value =
        Post<String>(
            "account/invoice/apply",
            block = InvoiceApplyBlock(phone, uuid, invoiceApplyModel, uid),
        ).await()
}
