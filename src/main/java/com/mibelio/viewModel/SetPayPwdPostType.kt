/*
 * Captures String as a type token for converting responses.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class SetPayPwdPostType : TypeToken<String>()
