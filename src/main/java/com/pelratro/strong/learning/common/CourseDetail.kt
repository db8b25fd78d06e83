package com.pelratro.strong.learning.common

/**
 * 课程详情
 */
interface CourseDetail {
    companion object {
        /*
        * 是否学完
        * */
        const val COMPLETE_STUDY = 1//学完
        /**
         * Finished is 1 and not finished is 0; the same 1/0 pattern applies to tested, learned and
         * commented.
         */
        const val NOT_COMPLETE_STUDY = 0//没学完



        /*
        * 是否测试
        * */
        const val COMPLETE_TEST = 1//已测试
        const val WAIT_TEST = 0//没测试

        /*
        * 是否学习
        * */
        const val Learned = 1//学过
        const val Not_Pass_Test = 0//没学过

        /*
        * 是否达到通过线
        * */
        const val Pass_The_Test = 1

        /*
        * 是否评论
        * */
        const val HAVE_COMMENT = 1//评论
        const val NOT_COMMENT = 0//未评论

        /*
       * 分别取的评论类型
       * */
        const val ALREADY_COMMENT_TYPE = 2//评论


    }
}
