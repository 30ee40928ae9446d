/*
 * A channel found by name.
 */
package com.mibelio.model.home.response

data class SearchChannelResponseModel(val channelName: String? = null)
