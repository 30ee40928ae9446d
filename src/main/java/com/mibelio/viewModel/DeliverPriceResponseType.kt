package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.InternalExpressResponseModel

/**
 * Carries the full generic type of the delivery-price response to the converter.
 */
class DeliverPriceResponseType : TypeToken<InternalExpressResponseModel>()
