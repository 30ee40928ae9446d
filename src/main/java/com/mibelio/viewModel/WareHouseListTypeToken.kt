/*
 * Captures the full generic type List<WareHouseModel> at runtime, so list converters can use it.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.WareHouseModel

class WareHouseListTypeToken : TypeToken<List<WareHouseModel>>()
