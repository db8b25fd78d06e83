package com.pelratro.strong.learning.ui.activity.myInfo.entity

/**
 * description : 用户基本信息实体。
 */
data class UserInfoDeatilEntity(
    val address: String,
    val allOrgName: String,
    val area: String,
    val birthDate: String,
    val city: String,
    val companyId: Long,
    val companyName: String,
    val createdTime: String,
    val createdUserId: Long,
    val deleted: Int,
    val education: Int?,
    val email: String,
    val graduateSchool: String,
    val id: Long,
    val idCard: String,
    val identityStatus: Int,
    val jobNumber: String,
    val joinDate: String,
    val lastLoginTime: String,
    val orgId: Long,
    val orgName: String,
    val phoneNumber: String,
    val postId: Long,
    val postName: String,
    val postStatus: Int,
    val province: String,
    val remark: String,
    val sex: Int,
    val systemUserCertificateRespVoList: List<SystemUserCertificateRespVo>?,
    val tel: String,
    val updatedTime: String,
    val updatedUserId: Long,
    val userAccount: String,
    val userAccountId: Long,
    val userName: String
)
