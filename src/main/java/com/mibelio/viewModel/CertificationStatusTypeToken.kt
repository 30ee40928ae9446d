/*
 * Captures CertificationStatusModel as a runtime generic type for conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.CertificationStatusModel

class CertificationStatusTypeToken:TypeToken<CertificationStatusModel>() {
}
