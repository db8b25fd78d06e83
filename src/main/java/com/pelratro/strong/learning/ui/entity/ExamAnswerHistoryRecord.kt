package com.pelratro.strong.learning.ui.entity

/**
 * One entry of ExamAnswerHistory.records; type 0, 1, 2 and 100 mean training, mock, real exam and
 * self-test.
 */
data class ExamAnswerHistoryRecord(
    var endedTime: Long, // 结束时间
    var errorNum: Int, // 错误题目数量
    var expendPeriod: Long, // 用时
    var id: Long, //ID
    var integral: Double, // 积分
    var rightNum: Int, // 正确题目数量
    var rightRate: Double, // 正确率
    var startedTime: Long, // 开始时间
    var targetId: Long, // 考试ID
    var totoalNum: Int, // 总题目数
    var type: Int, // 0 实训 1 模考 2 真考  100自测
    var userId: Long, // 用户 ID
    var title: String,
)
