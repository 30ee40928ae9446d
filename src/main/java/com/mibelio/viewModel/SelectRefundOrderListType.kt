/*
 * Type token that keeps the generic MutableList<RefundModel> type for decoding refund lists.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.RefundModel

class SelectRefundOrderListType : TypeToken<MutableList<RefundModel>>()
