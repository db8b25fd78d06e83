/*
 * Codes telling exam sign-in (0) apart from practical-training feedback (1).
 */
package com.pelratro.strong.learning.common

/**
 * 考试签到和实操反馈
 */
interface EnumFeedbackType{
    companion object{
        const val EXAM_SIGIN = 0//0考试签到
        const val TRAIN_SIGIN = 1//1实操反馈
    }
}
