/*
 * Sign-in mode codes 0 to 2; the same names carry different values in SiginConst.
 */
package com.pelratro.strong.learning.common

interface EnumSignInTypeExam {
    companion object{

        const val LOCATION_SIGN = 0 //无签到模式
        const val CODE_SIGN = 1   //code 签到模式
        const val CODE_LOCATION_SIGN = 2  //位置签到模式



    }
}
