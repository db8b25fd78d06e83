/*
 * Confirm-button handler for the name picker. It calls returnData on the activity's
 * pvCertificateNameOptions, then dismisses it.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.view.View

internal class EditCertificateActivityCertificateNamePickerClickListener(
    private val listener: EditCertificateActivityCertificateNamePickerListener) : View.OnClickListener{
    override fun onClick(view: View) {
        // The picker is reached through the listener's activity, so it must already be assigned
        // when the click arrives.
        listener.activity.pvCertificateNameOptions.returnData()
        listener.activity.pvCertificateNameOptions.dismiss()
    }
}
