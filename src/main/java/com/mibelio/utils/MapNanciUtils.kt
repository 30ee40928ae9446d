/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.mibelio.utils

object MapNanciUtils {
}
