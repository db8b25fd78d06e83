/*
 * Maps user behaviour categories (news, training, knowledge base, tests) to Chinese display names
 * and to camel-case string codes.
 */
package com.pelratro.strong.learning.common

interface EnumUserBehaviorType {
    companion object{

        const val News = "新闻"
        const val Train = "培训"
        const val KnowledgeBase = "知库"
        const val PracticeTests = "考测"

        var NewsCode = "news"
        var TrainCode = "train"
        var KnowledgeCode = "knowledgeBase"
        var PracticeCode = "practiceTests"
    }
}
