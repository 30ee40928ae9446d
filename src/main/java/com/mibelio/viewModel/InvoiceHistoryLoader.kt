/*
 * Fetches one page of a user's invoice history, twenty entries per page, and stores the parsed
 * list in invoiceHistoryData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.GetInvoiceHistoryModel
import com.mibelio.repository.GsonListConvert
import kotlinx.coroutines.CoroutineScope

// 拉取历史发票列表
internal suspend fun CoroutineScope.loadInvoiceHistory(
    userViewModel: UserViewModel,
    page: String,
    uid: String,
    phone: String,
    uuid: String,
) {
    // For example, page "2" and uid "7" request account/invoice/select/2/20?uid=7.
    userViewModel.invoiceHistoryData.value =
        Get<List<GetInvoiceHistoryModel>>(
            "account/invoice/select/$page/20?uid=$uid",
        ) {
            // The list type is only readable through this converter.
            converter = GsonListConvert()
            // The phone and uuid values travel as headers.
            setHeader("phone", phone)
            setHeader("uuid", uuid)
        }.await()
}
