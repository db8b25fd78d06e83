/*
 * Numeric codes for training records, grouped by the inline headings: sign status, data type,
 * comment, sign-out, tracking, course status, test, flow completion, business type, upload and
 * review.
 */
package com.pelratro.strong.learning.common

interface TrainingType {
    companion object{
        //签到状态
        const val SignIn = 1 //签到
        const val NotSign = 0 // 未签到
        const val CancelSign = 3 //取消签到

        //数据类型
        const val ViewType_Lable = 1  //字典表
        const val ViewType_Content = 2 //培训课程

        //评论
        const val isComment = 0 //是否强制全文均需要有评论：0-否；1-是
        const val existComment = 1 //全文必须有评论状态  1需要有评论
        /**
         * Flow step numbers here (Comment 4, Test 2, UploadFile 3) differ from EnumTrainFlowType
         * codes, where comment is 3.
         */
        const val Comment = 4

        //签出
        const val SignOut = 5
        const val Sign = 1
        const val HaveIn = 2
        /**
         * HaveIn and CheckedOut are both 2, so a comparison cannot tell them apart.
         */
        const val CheckedOut = 2

        //追踪
        const val Type_Follow = 3
        const val Type_Wait_Study = 2
        const val Type_Continue_Study = 1

        //课程状态
        const val NotStarted = 1
        const val ClassEnding = 3
        const val ClassFail = 4
        const val Complete = 7

        //测试
        const val isTest = 0 //是否需要考试，0-否；1-是
        /**
         * isTest and existTest share the value 0.
         */
        const val existTest = 0 //是否需要考试，0-否；1-是
        const val Test = 2

        //完成流程项：0-未结束;1-已结束
        const val completeFlow = 1
        const val unfinishedFlow = 0

        //业务类型
        const val ONLINE_TRAINING = 1
        const val FOCUSED_TRAINING = 2 //师带徒
        const val FIELD_TRAINING = 3 //线下培训

        //是否上传培训资料 0-不需要上传，1-需要上传
        const val isUpload = 0

        //上传资料
        const val UploadFile = 3

        //是否需要填写培训后效果评价
        const val reviewStatus = 0 //1 需要填写

        //培训成绩评审
        const val PerformanceReview = 6


    }
}
