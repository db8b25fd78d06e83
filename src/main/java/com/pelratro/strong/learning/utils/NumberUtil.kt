/*
 * Writes an Int in Chinese numerals. sectionToChinese writes each group of four digits, and the
 * groups are joined with 万 and 亿, with a 零 wherever a gap between groups needs one.
 */
package com.pelratro.strong.learning.utils

/**
 * 数字工具
 */
object NumberUtil {

    private val NUMS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val UNITS = arrayOf("", "十", "百", "千")
    private val SECTIONS = arrayOf("", "万", "亿")

    /**
     * 阿拉伯数字转中文数字，如 10 -> 十，21 -> 二十一，105 -> 一百零五
     */
    fun int2chineseNum(num: Int): String {
        if (num == 0) return NUMS[0]
        if (num < 0) return "负" + int2chineseNum(-num)
        val result = StringBuilder()
        var value = num
        var section = 0
        var needZero = false
        while (value > 0) {
            val part = value % 10000
            val partText = sectionToChinese(part)
            if (part != 0) {
                if (needZero) result.insert(0, NUMS[0])
                result.insert(0, partText + SECTIONS[section])
            }
            // 本节不足千位且更高节还有数字时，两节之间补零
            needZero = part in 1..999 || (part == 0 && result.isNotEmpty())
            value /= 10000
            section++
        }
        var text = result.toString()
        // 10~19 读作 十、十一……，省略开头的“一”
        if (num in 10..19) text = text.substring(1)
        return text
    }

    /**
     * Writes 0..9999 from right to left. Trailing zeros add nothing, and a run of inner zeros adds
     * a single 零, so 1001 gives 一千零一 and 10 gives 一十.
     */
    private fun sectionToChinese(part: Int): String {
        val builder = StringBuilder()
        var value = part
        var unit = 0
        var zero = true
        while (value > 0) {
            val digit = value % 10
            if (digit == 0) {
                if (!zero) {
                    zero = true
                    builder.insert(0, NUMS[0])
                }
            } else {
                zero = false
                builder.insert(0, NUMS[digit] + UNITS[unit])
            }
            unit++
            value /= 10
        }
        return builder.toString()
    }
}
