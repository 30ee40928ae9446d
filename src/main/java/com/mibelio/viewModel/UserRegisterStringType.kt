/*
 * Type token telling the converter to decode the registration response as String.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

internal class UserRegisterStringType : TypeToken<String>()
