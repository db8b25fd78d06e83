/*
 * Pairs each question type's Chinese label with its numeric code.
 */
package com.pelratro.strong.learning.common

/**
 * 题目类型 1-多选 2-单选 3-填空 4-判断
 */

interface EnumQuestionType {
    companion object{

        /**
         * Codes do not follow declaration order: single choice is 2 and multiple choice is 1.
         */
        const val SingleChoiceName="单选"
        var SingleChoiceCode=2

        const val MultipleChoiceName="多选"
        var MultipleChoiceCode=1

        const val JudgeName="判断"
        var JudgeCode=4

        const val FillVacancyName="填空"
        var FillVacancyCode=3
    }
}
