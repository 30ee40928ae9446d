/*
 * Request configurator that sets the body to a JSON object holding only harvestLocation.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

internal class UpUserRegionBlock (private val harvestLocation:String): (BodyRequest) -> Unit{
    override fun invoke(request:BodyRequest) {
        request.json("harvestLocation" to harvestLocation)
    }
}
