/*
 * Keeps search-history keywords as one JSON array of a LinkedHashSet under the "search_data"
 * preference key. Inserting rewrites the whole set, and reading parses it back and reverses it.
 * Clearing writes an empty string, which Gson parses to null, so later reads and inserts start
 * from an empty set.
 */
package com.mibelio.utils

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchHistoryUtils {

    companion object {
        fun putHistoryInsert(keyword: String) {
            val set: LinkedHashSet<String> = LinkedHashSet()
            val string = SPUtils.getInstance().getString("search_data", "")

            val gson = Gson()

            //在本地缓存中获取数据
            val set2: LinkedHashSet<String>? =
                gson.fromJson(string, object : TypeToken<LinkedHashSet<String>>() {}.type)

            if (set2 != null) set.addAll(set2)

            // A keyword that is already present keeps its original position, because LinkedHashSet
            // ignores duplicate adds.
            set.add(keyword)

            SPUtils.getInstance().put("search_data", gson.toJson(set))
        }

        //获取本地存储的“历史搜索”数据
        fun getHistoryList(): MutableList<String> {

            val hist = mutableListOf<String>()
            val string = SPUtils.getInstance().getString("search_data", "")

            val gson = Gson()
            //在本地缓存中获取数据
            val set2: LinkedHashSet<String>? =
                gson.fromJson(string, object : TypeToken<LinkedHashSet<String>>() {}.type)
            val set = LinkedHashSet<String>()
            set2?.forEach {
                if (it != null) set.add(it)
            }

            if (set.size != 0) {
                hist.addAll(set)
            }

            // Reversing puts the most recently first-added keyword first: stored [a, b, c] is
            // returned as [c, b, a].
            hist.reverse()

            return hist
        }

        /**
         * 清空数据
         * */
        public fun clear() {
            SPUtils.getInstance().put("search_data", "")
        }
    }
}
