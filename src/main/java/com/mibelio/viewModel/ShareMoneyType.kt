/*
 * Captures ShareMoneyModel as a type token for converting responses.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.ShareMoneyModel

class ShareMoneyType : TypeToken<ShareMoneyModel>()
