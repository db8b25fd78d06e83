/*
 * Holds one question's mistake record with category, owner, timestamps and wrongCount. Only
 * isCheck and businessId can be reassigned.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * businessId has no default and follows isCheck, so skipping isCheck needs named arguments.
 */
data class RecordMistakes(val basicCategoryName:String,
                          val createdTime:Long,
                          val createdUserId:Long,
                          val id:Long,
                          val questionId:Long,
                          val questionName:String,
                          val type:Int,
                          val updatedTime:Long,
                          val wrongCount:Int,
                          var isCheck:Boolean = false,
                          var businessId: String
)
