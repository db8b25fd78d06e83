/*
 * Plain data holder for one course listing: category ids, lecturer, image URL, counts and creation
 * time.
 */
package com.pelratro.strong.learning.ui.entity

data class TrainCourseRecord(
    var categoryId : Long,
    var categorySubId : Long,
    var commentCount : Int,
    var createdTime : Long,
    var description : String,
    var id : Long,
    var courseImgUrl : String,
    var lecturerId : Long,
    var lecturerName : String,
    var name : String,
    var newsAmount : Long,
    var courseId : Long
)
