/*
 * Plain holder for one picked area; search results set type -1.
 */
package com.mibelio.view.selectArea

data class SelectAreaModel (
    var province: String = "",
    var city: String = "",
    var area: String = "",
    var areaId: String = "",
    var type : Int = 0) {
}
