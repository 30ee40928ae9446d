/*
 * Wraps a reassignable, non-null list of AddressListResponseModel entries.
 */
package com.mibelio.model.user.response

data class MyAddressAllResponseModel(
    var list : List<AddressListResponseModel>
)
