/*
 * Describes a nested region tree: a top node holds CityBean children, and every level repeats the
 * same id, pid, name and pinyin fields.
 */
package com.mibelio.model

data class ProvinceCityAreaModel(
        val childs: List<CityBean>,
        val detailName: String,
        val fullName: String,
        val id: String,
        val pid: String,
        val pinyin: String) {

    /**
     * Children here are typed List<Any>, so callers must check or cast each element themselves.
     */
    data class CityBean(
            val childs: List<Any>,
            val detailName: String,
            val fullName: String,
            val id: String,
            val pid: String,
            val pinyin: String) {

        data class AreaBean(
                val childs: List<Any>,
                val detailName: String,
                val fullName: String,
                val id: String,
                val pid: String,
                val pinyin: String)
    }
}
