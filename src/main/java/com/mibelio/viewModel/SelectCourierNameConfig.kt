/*
 * Builds a request setup lambda that installs GsonListConvert and adds the number parameter.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert

internal inline fun SelectCourierNameConfig(number: String) = { it: UrlRequest ->
	run {
		it.converter = GsonListConvert()
		it.param("number", number)
	}
}
