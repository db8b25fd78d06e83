/*
 * Confirm-button handler for the type picker. It calls returnData on the activity's
 * pvCertificateTypesOptions, then dismisses it.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.view.View

internal class EditCertificateActivityCertificateTypePickerClickListener(
    private val listener: EditCertificateActivityCertificateTypePickerListener) : View.OnClickListener{
    override fun onClick(view: View) {
        // The picker is reached through the listener's activity, so it must already be assigned
        // when the click arrives.
        listener.activity.pvCertificateTypesOptions.returnData()
        listener.activity.pvCertificateTypesOptions.dismiss()
    }
}
