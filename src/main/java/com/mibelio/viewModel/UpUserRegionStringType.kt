/*
 * Type token that makes a Net request parse its result as String.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

 class UpUserRegionStringType : TypeToken<String>()
