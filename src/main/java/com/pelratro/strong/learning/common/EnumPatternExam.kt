/*
 * Pairs each exam mode's Chinese label with its integer code, matched by the trailing digit.
 */
package com.pelratro.strong.learning.common

interface EnumPatternExam {
    companion object{
        /* 考试模式 0-线上 1-集中考试 2-实操考试 */
        const val NAME_PATTERN0="线上"
        var CODE_PATTERN0=0

        const val NAME_PATTERN1="集中考试"
        var CODE_PATTERN1=1

        const val NAME_PATTERN2="实操考试"
        var CODE_PATTERN2=2
    }
}
