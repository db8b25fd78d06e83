/*
 * Describes one training item: its times, creator, staff, optional site, exam plan and course, and
 * integer flags.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * The begin and end times are kept as strings. The cmsSite, examPlan and trainCourse properties
 * are nullable, while createdUserInfo and trainStaff must be present.
 */
data class ArchivesTrainDetail(
    var beginTime : String,
    var cmsSite : CmsSite?,
    var createdUserInfo : UserInfo,
    var endTime : String,
    var examPlan : TranDetailExamPlan?,
    var id: Long,
    var isComment : Int,
    var isSign : Int,// 是否签到
    var isTest : Int,// 是否考试
    var name : String,
    var trainCourse : CoursePlanDetailTrainCourse?,
    var trainStaff : TrainStaffArchivesTrainDetail,
    var type : Int
)
