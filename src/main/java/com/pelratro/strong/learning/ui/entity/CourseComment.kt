package com.pelratro.strong.learning.ui.entity

/**
描述: 课程评论
 */
data class CourseComment(
    var amount : Int,
    var commentContent : String,
    var commentScore : Int,
    var commentTime : Long,
    var genderStr : String,
    var id : Long,
    var isComment : Int,
    var isTest : Int,
    var orgName : String,
    var postName : String,
    var status : Int,
    var studyStatus : Any,
    var studyTime : Any,
    var testScore : Float,
    var testStatus : Any,
    var trainId : Long,
    var userId : Long,
    var userName : String
)
