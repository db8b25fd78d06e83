/*
 * Holds the label and code for each answer to whether an exam requires sign-in.
 */
package com.pelratro.strong.learning.common

interface EnumSignInExam{
    companion object{
        /* 是否需要签到 0-否 1-是 */
        const val NAME_SIGN_NO="否"
        var CODE_SIGN_NO=0

        const val NAME_SIGN_YES="是"
        var CODE_SIGN_YES=1

    }
}
