/*
 * Type token for PaySelectModel, naming the converter's target type.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.PaySelectModel

internal class WalletInsertPaySelectType : TypeToken<PaySelectModel>()
