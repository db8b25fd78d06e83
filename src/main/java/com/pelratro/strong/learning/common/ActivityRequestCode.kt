/*
 * Defines six distinct integer codes, 1001 through 1006, one per flow: password reset, home
 * search, scanning, channel choice, training search and exam scanning.
 */
package com.pelratro.strong.learning.common

interface ActivityRequestCode {
    companion object {
        /**
         * Each value must stay unique so that a returning result maps back to a single flow.
         */
        const val FORGETPWDCODE = 1001

        /**
         * 首页搜索请求码
         */
        const val SEARCHCODE_HOME = 1002

        /**
         * 扫描code
         */
        const val ZXINGSCANCODE = 1003

        /**
         * 选择频道请求码
         */
        const val CHANNELCODE = 1004

        /**
         * 培训搜索请求码
         */
        const val SEARCHCODE_TRAING = 1005

        /**
         * 扫描二维码考试
         */
        const val ZXINGSCANEXAMCODE = 1006
    }
}
