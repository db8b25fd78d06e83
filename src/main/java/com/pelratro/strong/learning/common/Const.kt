package com.pelratro.strong.learning.common

/**
 * 点击获取验证码等待
 */
const val SEND_CODE_WAIT_TIME = 60000L
