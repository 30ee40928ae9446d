package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

/** [UserViewModel.addressAdd] 请求响应的 {@code <String>} 类型令牌。 */
internal class AddressAddStringType : TypeToken<String>()
