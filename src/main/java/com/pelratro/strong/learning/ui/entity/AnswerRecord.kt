/*
 * Holds one answer record as read-only values, with its times and user id stored as Long numbers.
 */
package com.pelratro.strong.learning.ui.entity

/**
 * As a data class, equality and copy use all twelve properties, and remark and title may not be
 * null.
 */
data class AnswerRecord(
    val createdTime: Long,
    val examWay: Int,//答题方式
    val id: Long,
    val period: Int,//题目限时
    val questionAmount: Int,//题目数量
    val questionSourceType: Int,// 题目来源类型
    val remark: String,
    val revision: Int,
    val status: Int,// 试卷状态
    val title: String,
    val updatedTime: Long,
    val updatedUserId: Long
)
