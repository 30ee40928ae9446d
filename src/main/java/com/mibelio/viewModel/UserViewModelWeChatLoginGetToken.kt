/*
 * A TypeToken subclass capturing String as a runtime Type.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class UserViewModelWeChatLoginGetToken : TypeToken<String>()
