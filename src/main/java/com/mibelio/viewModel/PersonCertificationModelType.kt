/*
 * Gives the converter the nullable CertificationStatusModel type for certification responses.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.CertificationStatusModel

class PersonCertificationModelType : TypeToken<CertificationStatusModel?>() {}
