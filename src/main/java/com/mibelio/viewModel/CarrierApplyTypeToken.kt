/*
 * Aliases a TypeToken capturing the plain String type.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

typealias CarrierApplyTypeToken = TypeToken<String>
