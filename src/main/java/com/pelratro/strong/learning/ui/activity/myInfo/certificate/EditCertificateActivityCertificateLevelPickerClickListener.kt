/*
 * Confirm-button handler for the level picker. It calls returnData on the activity's
 * pvCertificateLevelOptions, then dismisses it.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.view.View

internal class EditCertificateActivityCertificateLevelPickerClickListener(
    private val listener: EditCertificateActivityCertificateLevelPickerListener) : View.OnClickListener{
    override fun onClick(view: View) {
        // The picker is reached through the listener's activity, so it must already be assigned
        // when the click arrives.
        listener.activity.pvCertificateLevelOptions.returnData()
        listener.activity.pvCertificateLevelOptions.dismiss()
    }
}
