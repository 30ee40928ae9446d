/*
 * Captures String as a runtime Type for the withdrawal conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class UserViewModelWalletWithDrawalPostToken : TypeToken<String>()
