/*
 * Subclasses TypeToken so the GoodsPackModel type argument stays available through reflection.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.GoodsPackModel

class GoodsPackTypeToken : TypeToken<GoodsPackModel>()
