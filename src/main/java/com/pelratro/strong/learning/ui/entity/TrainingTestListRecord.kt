/*
 * Holds one entry of a training test list, pairing its training plan with a score, time values and
 * status flags for that entry.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * Only testStatus and completeTime are nullable, so every other field, including trainPlan, must
 * be given on construction. The Int flags are bare codes that this class does not define.
 */
data class TrainingTestListRecord(var amount: Int,
                                  var id: Long,         //id
                                  var isComment: Int,   //是否评论
                                  var isTest: Int,      //是否考试过
                                  var status: Int,      //状态
                                  var studyTime: Long,  //学习时长
                                  var testScore: Float,
                                  var testStatus: Int?, // 考试状态
                                  var testTime: Long,   //考试时长
                                  var trainId: Long,    //培训id
                                  var completeTime: Long?,
                                  var trainPlan: TrainingTestTrainPlan    //计划
)
