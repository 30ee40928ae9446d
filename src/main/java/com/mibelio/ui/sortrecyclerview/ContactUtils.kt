/*
 * Reads every phone-number row from the contacts provider, ordered by the "sort_key" column, into
 * a list of SortModel entries with name and cleaned number. A contact with several numbers yields
 * one entry per number. On null cursor the list is empty; on any exception the entries read so far
 * are returned, and the cursor is always closed.
 */
package com.mibelio.ui.sortrecyclerview

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract

object ContactUtils {
    fun readContacts(activity: Context): List<SortModel> {
        val modelList: MutableList<SortModel> = ArrayList()
        var cursor: Cursor? = null
        try {
            cursor = activity.contentResolver
                .query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, "sort_key"
                )
            if (cursor != null) {
                modelList.clear()
                // 遍历所有查询到的联系人信息
                while (cursor.moveToNext()) {
                    // 获取联系人信息
                    val name: String = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    ) ?: ""
                    val number: String = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    )

                    // 将读取的联系人数据封装到实体中
                    val s = number.replace("-", "").replace(" ", "").replace("+86", "")
                    val sortModel = SortModel()
                    sortModel.name = name
                    sortModel.phone = s
                    modelList.add(sortModel)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return modelList
    }
}
