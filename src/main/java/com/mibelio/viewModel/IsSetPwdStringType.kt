/*
 * Type token for converting a response body into a plain String.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class IsSetPwdStringType : TypeToken<String>()
