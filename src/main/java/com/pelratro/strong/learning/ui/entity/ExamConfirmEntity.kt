package com.pelratro.strong.learning.ui.entity

/**
 * Exam details read before starting. The generated equals and hashCode still cover every field,
 * including trainPlanId, which is var and can change after construction.
 */
data class ExamConfirmEntity(
    val basicCategoryName: String, //  string,可选
    val endedTime: Long, //结束时间，时间戳,可选
    val examContent: String, //简介,可选
    val examCount: Int,//每人考试次数,可选
    val examCountHistory: Int,//已考试次数,可选
    val passScore: Double,//合格分数,可选
    val pattern: Int,//考试模式，枚举值 "-1":未知 "0":监考考试 "1":考核 "2":实训,可选
    val period: Int,//考试用时(分钟),可选
    val planState: Int,//0 进行中 1 已结束，可选
    val score: Double,//试卷分数,可选
    val startedTime: Long,//开始时间，时间戳,可选
    val subTime: Long, //提交时间，时间戳,可选
    val isStart: Boolean,//是否开始考试,可选
    val title: String,  //  考试标题
    val siteId: Long, //考试地址ID
    val isSignIn: Int, //是否签到 0 无要求 1 需要签到
    val signInTime: Long, //签到时间
    val signInStatus: Int, //签到状态:0未签到 1未参加 2无需签到 3已签到 4已超时
    val isSignature: Boolean, //是否在线手写1需要0不需要,可选
    val signInType: Int, //签到类型：1002 扫描二维码签到 1003 输入验证码签到 1004 照片签到,可选
    var trainPlanId: Long, // 获取的解锁ID
) {
    // Only the basic exam fields are printed
    override fun toString(): String {
        // Sign-in, signature, siteId and trainPlanId are left out, so two printouts can match
        // while the objects are unequal.
        return "ExamConfirmEntity(basicCategoryName='$basicCategoryName', endedTime=$endedTime, " +
                "examContent='$examContent', examCount=$examCount, examCountHistory=$examCountHistory, " +
                "passScore=$passScore, pattern=$pattern, period=$period, planState=$planState, score=$score, " +
                "startedTime=$startedTime, subTime=$subTime, title='$title')"
    }
}
