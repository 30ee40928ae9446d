/*
 * Fixes the generic map type so its arguments survive erasure at runtime.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.CarSelectPriceResponseModel

class CarSelectPriceTypeToken :
    TypeToken<MutableMap<String, CarSelectPriceResponseModel>>() {}
