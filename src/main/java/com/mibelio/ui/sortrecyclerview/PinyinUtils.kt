/*
 * Maps each character through pinyinOf and joins the results; characters that pinyin4j does not
 * recognise come back unchanged, so "张a1" gives "zhanga1".
 */
package com.mibelio.ui.sortrecyclerview

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

/**
 * 汉字转拼音（pinyin4j）：汉字取其（第一个读音的）小写无声调拼音，其他字符原样保留
 */
object PinyinUtils {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        // ü is written as v, so 绿 gives "lv".
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /** 全拼，例如 "张三" 得 "zhangsan" */
    fun getPingYin(inputString: String): String {
        val sb = StringBuilder()
        inputString.forEach { sb.append(pinyinOf(it) ?: it) }
        return sb.toString()
    }

    /** 每个字拼音的首字母（大写），例如 "张三" 得 "ZS" */
    fun getFirstSpell(chinese: String): String {
        val sb = StringBuilder()
        // Characters that are not Chinese are kept as they are and are not uppercased, so "张a"
        // gives "Za".
        chinese.forEach { sb.append(pinyinOf(it)?.first()?.uppercaseChar() ?: it) }
        return sb.toString()
    }

    private fun pinyinOf(c: Char): String? = try {
        // A null array for a non-Chinese character, an empty array and the format exception all
        // give null; for a character with several readings the first one is taken, whatever the
        // context.
        PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull()
    } catch (e: BadHanyuPinyinOutputFormatCombination) {
        null
    }
}
