package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.GetInvoiceModel

// 发票订单列表 `List<GetInvoiceModel>` 的 TypeToken
internal class InvoiceOrderTypeToken : TypeToken<List<GetInvoiceModel>>()
