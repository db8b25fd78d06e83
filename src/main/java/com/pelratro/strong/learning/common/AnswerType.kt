package com.pelratro.strong.learning.common

interface AnswerType{
    companion object{
        /*
        * 回答频率分类枚举
        * */
        const val challenge = 0//擂台赛
        /**
         * day, week and month run from 0 to 2; challenge also uses 0.
         */
        const val day = 0//每日一练
        const val week = 1//每周一测
        const val month = 2//每月一考


        /**
         * 获取用户某分类下的做题记录
         */
        const val path_day = "practiceQuestion"//每日一练
        /**
         * path_week and path_month hold the same path string.
         */
        const val path_week = "challengeRecord"//每周一测
        const val path_month = "challengeRecord"//每月一考

        /*
        * 擂台赛地址
        * */
        const val path_challenge = "continuousAnswer"//擂台赛
    }
}
