/*
 * One certificate level for a picker, which shows certificateLevelName as the option's text.
 */
package com.pelratro.strong.learning.ui.entity

import com.contrarywind.interfaces.IPickerViewData

data class SystemUserCertificateLevelVo(
    var certificateLevelName:String,
    var id:Long,
):IPickerViewData{
    override fun getPickerViewText(): String {
        return certificateLevelName
    }
}
