/*
 * Password-setting purpose codes: 0 registration, 1 forgotten password, 2 BIND_WX.
 */
package com.pelratro.strong.learning.common

interface SetPwdType {
    companion object{

        const val  REGISTRY = 0 //注册
        const val  FORGET_PASSWORD = 1 //忘记密码
        const val  BIND_WX = 2 //绑定vx

    }
}
