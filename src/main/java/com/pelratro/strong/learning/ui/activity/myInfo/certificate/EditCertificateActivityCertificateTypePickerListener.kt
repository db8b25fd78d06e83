/*
 * Custom layout hook for the certificate-type picker. It wires only tv_yes to the
 * confirm-and-dismiss handler and, unlike the name and level hooks, leaves the title text as the
 * layout has it.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener
import com.pelratro.strong.learning.R

internal class EditCertificateActivityCertificateTypePickerListener(val activity: EditCertificateActivity)
    : CustomListener {
    override fun customLayout(view: View) {

        val tvSubmit = view.findViewById<TextView>(R.id.tv_yes)
        tvSubmit.setOnClickListener(EditCertificateActivityCertificateTypePickerClickListener(this))
    }
}
