/*
 * Serializable pairing of a certificate id with its file list.
 */
package com.pelratro.strong.learning.ui.entity

import java.io.Serializable

data class EmployeeCertificateVo(
    var certificateId: Long,//证书id
    var certificateList: MutableList<BasicFile>//证书集合
): Serializable
