/*
 * Immutable value pairing a certificate's id and name with its BasicFile list.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class SystemUserCertificateRespVo(
    val basicFileList: List<BasicFile>,
    val certificateId: Long,
    val certificateName: String
)
