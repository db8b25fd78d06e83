/*
 * Home news switches, list kinds, collect flags 0 and 1, and category strings.
 */
package com.pelratro.strong.learning.common

interface HomeNewsConst {
    companion object{

        //测试数据打开本地请求缓存获取数据库的案例
        const val openLocalCache = false

        //新闻
        const val HoneNews = 0
        const val TraingNews = 1


        const val NotToCollect: Int = 0 //未收藏
        const val HaveCollect: Int = 1  //已收藏

        const val News = "news"
        /**
         * Differs from EnumUserBehaviorType.TrainCode, which is "train"; the other three strings
         * match.
         */
        const val Training = "training"
        const val KnowledgeBase = "knowledgeBase"
        const val PracticeTests = "practiceTests"

    }
}
