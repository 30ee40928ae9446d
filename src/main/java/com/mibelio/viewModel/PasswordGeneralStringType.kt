/*
 * Subclasses TypeToken so String's type can be read at runtime.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class PasswordGeneralStringType : TypeToken<String>() {

}
