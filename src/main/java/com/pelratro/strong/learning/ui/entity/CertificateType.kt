/*
 * Pairs an id with a certificate type name, and the picker shows that name as the option's label.
 */
package com.pelratro.strong.learning.ui.entity

import com.contrarywind.interfaces.IPickerViewData

data class CertificateType(var id: Long,
                /** 证件类型 **/
                var certificateTypeName: String
) :IPickerViewData{
    override fun getPickerViewText(): String {
        return certificateTypeName;
    }
}
