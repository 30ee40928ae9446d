/*
 * Captures String as a generic Type by subclassing TypeToken.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class StatisticsUpdateStringTypeToken : TypeToken<String>()
