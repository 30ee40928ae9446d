/*
 * Subclassing TypeToken keeps InternalExpressResponseModel available as the response type at
 * runtime.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.InternalExpressResponseModel

class UserViewModelOrderPlaceOrderPostType: TypeToken<InternalExpressResponseModel>()
