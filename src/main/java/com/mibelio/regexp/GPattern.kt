package com.mibelio.regexp

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 支持命名分组 (?<name>…) 的正则，用于没有 Matcher.group(String) 的系统：编译时把命名分组换成
 * 普通分组并记下每个名字的组号，group(name) 按组号取值
 */
class GPattern private constructor(private val pattern: Pattern, private val groupIndex: Map<String, Int>) {

    fun matcher(input: CharSequence) = GMatcher(pattern.matcher(input), groupIndex)

    class GMatcher internal constructor(private val matcher: Matcher, private val groupIndex: Map<String, Int>) {
        fun find(): Boolean = matcher.find()

        fun group(name: String): String? =
            matcher.group(groupIndex[name] ?: throw IllegalArgumentException("No group with name <$name>"))
    }

    companion object {
        fun compile(regex: String): GPattern {
            val names = HashMap<String, Int>()
            val plain = StringBuilder()
            var groups = 0
            var inClass = false
            var i = 0
            while (i < regex.length) {
                val c = regex[i]
                if (c == '\\') {
                    // 转义字符原样保留
                    plain.append(regex, i, minOf(i + 2, regex.length))
                    i += 2
                    continue
                }
                if (inClass) {
                    inClass = c != ']'
                } else if (c == '[') {
                    inClass = true
                } else if (c == '(' && regex.startsWith("(?<", i) && regex.getOrNull(i + 3) !in listOf('=', '!')) {
                    val end = regex.indexOf('>', i)
                    names[regex.substring(i + 3, end)] = ++groups
                    plain.append('(')
                    i = end + 1
                    continue
                } else if (c == '(' && regex.getOrNull(i + 1) != '?') {
                    groups++
                }
                plain.append(c)
                i++
            }
            return GPattern(Pattern.compile(plain.toString()), names)
        }
    }
}
