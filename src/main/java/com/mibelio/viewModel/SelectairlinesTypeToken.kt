/*
 * Keeps the generic type List<AirportLineModel> at runtime, which a plain class reference loses to
 * erasure.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.AirportLineModel

class SelectairlinesTypeToken : TypeToken<List<AirportLineModel>>()
