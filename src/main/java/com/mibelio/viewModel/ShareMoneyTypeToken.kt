/*
 * Type token that keeps ShareMoneyModel as a generic type for conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.ShareMoneyModel

class ShareMoneyTypeToken : TypeToken<ShareMoneyModel>()
