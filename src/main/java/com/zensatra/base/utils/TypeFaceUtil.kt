/*
 * Singleton holding one private nullable Typeface field, initially null.
 */
package com.zensatra.base.utils

import android.graphics.Typeface

object TypeFaceUtil {
    private var typeface:Typeface? = null
}
