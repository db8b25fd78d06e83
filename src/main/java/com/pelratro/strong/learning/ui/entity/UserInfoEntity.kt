/*
 * Holds a user's account, job, contact and integral details; integralScore is the only mutable
 * field, and toString is overridden.
 */
package com.pelratro.strong.learning.ui.entity

data class UserInfoEntity(
    val userInfoId: Long,
    val userName: String,
    val jobNumber: String,
    val identityStatus: Int,
    val integralTitle: String,
    var integralScore: Double,
    val integralLevel: Int,
    val id: Long,
    val phoneNumber: String,
    val province: String,
    val remark: String,
    val sex: Int,
    val tel: String,
    val userAccountId: Long
){
    /**
     * Leaves userInfoId and integralLevel out of the text, and puts quotes around every string
     * field except userName and integralTitle.
     */
    override fun toString(): String {
        return "UserInfoEntity( userName=$userName, integralTitle=$integralTitle, jobNumber='$jobNumber', id=$id," +
                " identityStatus=$identityStatus, jobNumber='$jobNumber', phoneNumber='$phoneNumber', province='$province', remark='$remark'," +
                " sex=$sex, tel='$tel', userAccountId=$userAccountId)"
    }
}
