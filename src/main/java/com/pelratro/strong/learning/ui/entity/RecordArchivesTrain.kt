/*
 * Holds one training archive entry's progress counts, training and test times, and its creator as
 * a UserInfo.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * Every property is var; the nullable time and test fields may be missing.
 */
data class RecordArchivesTrain(
    var completeNewsAmount: Int,
    var completeTime: Long?,
    var id: Long ,
    var isTest: String?,
    var newsAmount: Int,
    var status: Int,
    var testExamName: String?,
    var testStatus: String?,
    var trainBeginTime: Long?,
    var trainEndTime: Long,
    var trainId: Long,
    var trainName:String,
    var lecturerName : String?,
    var testTime : Long?,
    var createdUserInfo : UserInfo
)
