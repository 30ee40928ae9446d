/*
 * Subclassing TypeToken keeps OrderCommitModel's generic type available at runtime despite
 * erasure.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.OrderCommitModel

internal class OrderCommitPostTypeToken : TypeToken<OrderCommitModel>()
