/*
 * Captures InternalExpressResponseModel's type for converting shipping price responses.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.InternalExpressResponseModel

class ShippingPriceTypeToken : TypeToken<InternalExpressResponseModel>()
