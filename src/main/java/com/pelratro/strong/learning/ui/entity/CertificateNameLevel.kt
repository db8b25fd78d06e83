/*
 * A certificate name with its type and an optional list of levels, usable directly as a picker
 * option.
 */
package com.pelratro.strong.learning.ui.entity

import com.contrarywind.interfaces.IPickerViewData

data class CertificateNameLevel(
    var certificateName: String,//证书名称
    var certificateTypeId: Long,//证书类别
    var certificateTypeName: String,//证书类别名称
    var id: Long,
    var systemUserCertificateLevelVoList: MutableList<SystemUserCertificateLevelVo>?
) : IPickerViewData {
    /**
     * Each option is labelled by certificateName alone, so the type and levels are never shown in
     * the picker.
     */
    override fun getPickerViewText(): String {
        return certificateName
    }
}
