/*
 * Keeps the generic List<AirportLineModel> type available to converters despite erasure.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.AirportLineModel

class AirlinesListType : TypeToken<List<AirportLineModel>>()
