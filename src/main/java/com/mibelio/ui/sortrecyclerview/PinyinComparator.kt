/*
 * Compares letters first, so "A" precedes "B"; two "#" items tie on letters and then fall to the
 * pinyin comparison.
 */
package com.mibelio.ui.sortrecyclerview

/**
 * 按字母排序联系人："#" 组排在最后，同一字母内按姓名全拼排序
 */
class PinyinComparator : Comparator<SortModel> {
    override fun compare(o1: SortModel, o2: SortModel): Int = when {
        o1.letters == o2.letters -> PinyinUtils.getPingYin(o1.name).compareTo(PinyinUtils.getPingYin(o2.name))
        o1.letters == "#" -> 1
        o2.letters == "#" -> -1
        else -> o1.letters.compareTo(o2.letters)
    }
}
