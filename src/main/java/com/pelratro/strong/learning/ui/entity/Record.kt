/*
 * Holds one exam or plan record with its timing, scoring, sign-in and site fields, and implements
 * Serializable so instances can go through Java serialization.
 */
package com.pelratro.strong.learning.ui.entity

import java.io.Serializable

/**
 * Data-class equality and hashCode use every constructor property, including the var fields
 * planState, subTime and practiceId, so changing one changes the hash of a stored instance.
 */
data class Record(
    val basicCategoryId: Long,
    val basicCategoryName: String,
    val createdTime: Long,
    val createdUserId: Long,
    val endedTime: Long,
    val examContent: String,
    val examRank: Int,
    val examCount: Int,
    val examCountHistory: Int,
    val examScore: Double,
    val examWay: Int,
    val id: Long,
    val measure: Int,
    val passScore: Double,
    val pattern: Int,
    val period: Int,
    var planState: Int,
    val revision: Int,
    val score: Double,
    val startedTime: Long,
    var subTime: Long,
    val title: String,
    val train: Boolean,
    val updatedTime: Long,
    val examResult: Int,
    val examUserNum: Int,
    val updatedUserId: Long,
    val status: Int,
    val isSignIn: Int,
    val signInTime: String,
    val signInType: Int,
    val siteId: String,
    var practiceId: String?
) : Serializable {
    /**
     * Replaces the generated toString and prints only a subset: creation and update times, user
     * ids, sign-in and site fields are left out.
     */
    override fun toString(): String {
        return "Record(basicCategoryName='$basicCategoryName', examContent='$examContent', examCount=$examCount, " +
                "examCountHistory=$examCountHistory, examResult=$examResult, examScore=$examScore, " +
                "examUserNum=$examUserNum, examWay=$examWay, id=$id, passScore=$passScore, pattern=$pattern, " +
                "period=$period, planState=$planState, subTime=$subTime, title='$title')"
    }
}
