/*
 * Captures the generic list-of-maps type used when converting shipper code responses.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class ShipperCodeTypeToken : TypeToken<List<Map<String, List<String>>>>()
