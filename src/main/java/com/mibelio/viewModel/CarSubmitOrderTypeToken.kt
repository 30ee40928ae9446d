/*
 * Captures FindCarAllDataModel as a runtime type for conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.FindCarAllDataModel

class CarSubmitOrderTypeToken :
    TypeToken<FindCarAllDataModel>() {}
