/*
 * Pairs sign-in status labels with codes by matching digit suffix: 0 not signed, 1 signed, 2 not
 * required, 3 cancelled.
 */
package com.pelratro.strong.learning.common

interface EnumSignInStatusExam {
    companion object{

        const val NAME_SIGNSTATUS0 = "未签到"
        const val NAME_SIGNSTATUS1 = "已签到"
        const val NAME_SIGNSTATUS2 = "无需签到"
        const val NAME_SIGNSTATUS3 = "取消签到"
        var CODE_SIGNSTATUS0 = 0
        var CODE_SIGNSTATUS1 = 1
        var CODE_SIGNSTATUS2 = 2
        var CODE_SIGNSTATUS3 = 3

    }
}
