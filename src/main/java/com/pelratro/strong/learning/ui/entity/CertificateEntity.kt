/*
 * One certificate: its ID, its name and its attached photo files.
 */
package com.pelratro.strong.learning.ui.entity

data class CertificateEntity(
    val basicFileList: List<BasicFile>,//证书照片
    val certificateId: Long,//证书ID
    val certificateName: String//证书名称
)
