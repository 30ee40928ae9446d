/*
 * Captures InternalExpressResponseModel's reflective type for the converter to decode into.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.InternalExpressResponseModel

class FbaHousePriceTypeToken : TypeToken<InternalExpressResponseModel>()
