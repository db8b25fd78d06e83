/*
 * Wraps one URL string so it can serve as a picker option.
 */
package com.pelratro.strong.learning.ui.entity

import com.contrarywind.interfaces.IPickerViewData

data class CardBean(var url :String) : IPickerViewData {
    /**
     * The picker shows the raw URL itself as the option's label.
     */
    override fun getPickerViewText(): String {
        return url
    }
}
