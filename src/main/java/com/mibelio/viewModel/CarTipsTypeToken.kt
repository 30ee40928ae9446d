/*
 * Aliases a TypeToken capturing the generic type List<CarTipsModel>.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.CarTipsModel

typealias CarTipsTypeToken = TypeToken<List<CarTipsModel>>
