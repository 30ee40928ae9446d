/*
 * Supplies the response model's full type to the small-bag price converter.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.InternalExpressResponseModel

class EBusinessSmallBagHousePriceResponseType : TypeToken<InternalExpressResponseModel>()
