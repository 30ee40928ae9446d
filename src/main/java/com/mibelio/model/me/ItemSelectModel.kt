/*
 * Mutable state for one selectable item; every field has an empty or zero default.
 */
package com.mibelio.model.me

class ItemSelectModel(
    var title: String = "",
    var image: Int = 0,
    var count: String = "",
    var index: Int = 0,
    var type: String = "",
    var isSelect: Boolean = false
)
