/*
 * Declares an empty class with no members or behavior.
 */
package com.mibelio.utils;

public class MapUtil {
}
