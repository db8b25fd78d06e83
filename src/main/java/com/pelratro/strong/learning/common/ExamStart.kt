package com.pelratro.strong.learning.common

interface ExamStart {
    companion object{

        /**
         * Stage codes run 1 to 7; no stage uses 0.
         */
        const val BEGIN = 1 //开始 答题
        const val BEGUN = 2 //答题中  (重传)
        const val END = 3   //答题结束
        const val WAIT_SUBMIT = 4 //等待提交文件
        const val EXAM_EXAMINEING = 5 //考试审核中
        const val AGAIN_SUBMIT_FILE = 6 //再次提交文件
        const val COMPLETE = 7 //完成

    }
}
