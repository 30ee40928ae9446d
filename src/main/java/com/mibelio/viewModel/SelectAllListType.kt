/*
 * Captures List<SelectTallModel> so that the element type survives erasure during conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.SelectTallModel

class SelectAllListType : TypeToken<List<SelectTallModel>>()
