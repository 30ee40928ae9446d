/*
 * Captures the generic type ShareModel for the converter's onConvert call.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.ShareModel

class ShareModelTypeToken : TypeToken<ShareModel>()
