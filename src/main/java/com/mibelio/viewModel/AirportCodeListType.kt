/*
 * Preserves List<AirportCodeModel> as a full generic type for list conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.AirportCodeModel

class AirportCodeListType : TypeToken<List<AirportCodeModel>>()
