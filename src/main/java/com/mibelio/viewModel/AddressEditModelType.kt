package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.EditAddressModel

/** [UserViewModel.addressEdit] 请求响应的 {@code <EditAddressModel>} 类型令牌。 */
internal class AddressEditModelType : TypeToken<EditAddressModel>()
