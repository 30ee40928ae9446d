/*
 * Holds a title plus checked and unchecked resource IDs, each exposed as a replaceable lambda.
 */
package com.mibelio.entity

class bottomResourceData(title: String, resource: Int, uncheckResource: Int) {
    var getTitle: () -> String = { title } // 标题
    var getResource: () -> Int = { resource } // 资源ID
    var getUncheckResource: () -> Int = { uncheckResource } // 未选中时的资源ID
}
