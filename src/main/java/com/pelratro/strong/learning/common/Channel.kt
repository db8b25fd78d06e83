/*
 * Defines channel constants: operation codes for adding, deleting and moving channels, a local key
 * for the edit result with its two values, recommended flags, and a key marking changed course
 * data.
 */
package com.pelratro.strong.learning.common

/**
 * 频道常量类
 */
interface Channel {

    /**
     * The operation codes and the flag values both reuse 0 and 1, so compare them only within the
     * same field.
     */
    companion object {

        /**
         * 添加频道
         */
        const val CHANNEL_ADD = 0

        /**
         * 删除频道
         */
        const val CHANNEL_DEL = 1

        /**
         * 移动频道
         */
        const val CHANNEL_MOVE = 2

        /**
         * 本地key
         */
        const val EDIT_KEY = "EDIT_KEY"

        /**
         * 编辑成功但没更改频道内容
         */
        const val EDIT_SUCCESS_VALUE = 0

        /**
         * 编辑失败但是没更改频道内容
         */
        const val EDIT_NOT_VALUE = 1

        /**
         * 非推薦頻道
         */
        const val NO_RECOMMEND_CHANNEL = 0

        /**
         * 推薦頻道
         */
        const val RECOMMEND_CHANNEL = 1

        /**
         * 课程是否更改后缓存
         */
        const val CHANGE_DATA = "CHANGE_DATA"

    }
}
