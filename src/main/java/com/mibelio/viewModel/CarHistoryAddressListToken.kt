/*
 * Captures the generic list type, otherwise erased, for response conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.CarHistoryAddressModel

val carHistoryAddressListToken = object : TypeToken<MutableList<CarHistoryAddressModel>>() {}
