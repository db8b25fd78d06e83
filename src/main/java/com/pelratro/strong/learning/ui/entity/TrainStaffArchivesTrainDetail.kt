/*
 * Holds one user's record for one training as a mutable data class: sign-in and sign-out, comment,
 * test and upload details, plus file and staff record lists. Nullable fields may be absent, and
 * the status fields are plain Int codes.
 */
package com.pelratro.strong.learning.ui.entity

data class TrainStaffArchivesTrainDetail(var amount: Int,
        var basicFileList: List<BasicFile>?,
        var classHour: String?,
        var commentContent: String?,
        var commentTime: Long?,
        var completeTime: Long?,
        var id: Long,
        var isComment: Int,
        var isCommentStr:String,
        var signInTime: Long?,
        var signOutTime: Long?,
        var signStatus: Int,
        var staffRecordList: List<StaffRecordList>?,
        var status: Int,
        var testStatusStr:String?,
        var testTime: Long?,
        var trainId: Long,
        var uploadRemark: String?,    //补充说明
        var uploadTime: Long?,
        var userId: Long)
