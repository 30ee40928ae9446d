/*
 * Subclassing TypeToken keeps the List<AddressQueryModel> element type available at runtime.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.AddressQueryModel

class AddressQueryTypeToken: TypeToken<List<AddressQueryModel>>() {}
