/*
 * Captures the generic CarInfoThreeModel list type for response conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.CarInfoThreeModel

val carInfoThreeListToken = object : TypeToken<MutableList<CarInfoThreeModel>>() {}
