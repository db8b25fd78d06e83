/*
 * Property reference to pvCertificateTypesOptions, bound to one activity instance. The get method
 * reads the field from the receiver and set writes it back, while the name and JVM getter
 * signature given to the superclass identify the property.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import com.bigkoo.pickerview.view.OptionsPickerView
import com.pelratro.strong.learning.ui.entity.CertificateType

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class EditCertificateActivityCertificateTypePickerProperty(activity: EditCertificateActivity)
    : MutablePropertyReference0Impl(activity, EditCertificateActivity::class.java, "pvCertificateTypesOptions", "getPvCertificateTypesOptions()Lcom/bigkoo/pickerview/view/OptionsPickerView;", 0) {
    override fun get(): Any? = (receiver as EditCertificateActivity).pvCertificateTypesOptions


    /**
     * A non-picker value fails the cast, null fails too because the target type is non-null, and
     * the generic argument goes unchecked at runtime.
     */
    override fun set(value: Any?) {
        (receiver as EditCertificateActivity).pvCertificateTypesOptions = value as OptionsPickerView<CertificateType>

    }
}
