/*
 * Carries the String type, as a TypeToken subclass, for response conversion.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

public class UploadImpageTypeToken : TypeToken<String>() {
}
