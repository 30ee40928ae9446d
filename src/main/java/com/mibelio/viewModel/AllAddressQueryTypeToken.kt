/*
 * Subclassing TypeToken captures String as a runtime Type.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class AllAddressQueryTypeToken  : TypeToken<String>()
