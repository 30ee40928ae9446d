/*
 * Supplies the String type that selcetpricePost passes to the converter.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class SelcetpriceTypeToken : TypeToken<String>()
