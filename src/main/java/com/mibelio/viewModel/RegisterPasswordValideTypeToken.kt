/*
 * Carries the generic type String for conversions that need a runtime Type.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class RegisterPasswordValideTypeToken : TypeToken<String>() {

}
