/*
 * Distinguishes exam (1) from training (2) items in latest and hottest results.
 */
package com.pelratro.strong.learning.common

/**
 * 最新最热培训和最新最热考试返回字段类型
 */
interface CodeType {
    companion object {
        const val EXAM = 1//考试
        const val TRAIN = 2//培训
    }
}
