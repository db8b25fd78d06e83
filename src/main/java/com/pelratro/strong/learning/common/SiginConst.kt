/*
 * Sign-in method codes 1 to 3 and sign direction codes; values differ from EnumSignInTypeExam's
 * same names.
 */
package com.pelratro.strong.learning.common

interface SiginConst {
    companion object{

        //签到方式
        const val LOCATION_SIGN: Int = 2 //无签到模式
        const val CODE_LOCATION_SIGN: Int = 3  //位置签到模式
        const val CODE_SIGN: Int = 1   //code签到模式


        const val SING_IN = 1  //签到
        const val SING_OUT = 2   //签出

    }
}
