/*
 * A plain holder whose fields start as empty strings; SortAdapter treats empty letters as '#'.
 */
package com.mibelio.ui.sortrecyclerview

/**
 * 联系人列表的一项：姓名、电话和按拼音首字母分组的字母（A-Z 或 #）
 */
class SortModel {
    var name: String = ""
    var phone: String = ""
    var letters: String = ""
}
