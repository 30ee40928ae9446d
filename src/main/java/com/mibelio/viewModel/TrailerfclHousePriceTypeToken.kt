/*
 * Captures InternalExpressResponseModel as a generic Type by subclassing TypeToken.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.InternalExpressResponseModel

class TrailerfclHousePriceTypeToken : TypeToken<InternalExpressResponseModel>()
