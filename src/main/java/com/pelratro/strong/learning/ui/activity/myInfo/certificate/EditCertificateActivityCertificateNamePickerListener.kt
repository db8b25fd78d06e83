/*
 * Custom layout hook for the certificate-name options picker. It sets the title text and wires the
 * tv_yes button to a handler that confirms the picker and closes it.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener
import com.pelratro.strong.learning.R

internal class EditCertificateActivityCertificateNamePickerListener(
    val activity: EditCertificateActivity) : CustomListener {
    override fun customLayout(view: View) {
        val tvSubmit = view.findViewById<TextView>(R.id.tv_yes)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "证书名称"
        // Passing this gives the click handler access to activity and so to
        // pvCertificateNameOptions.
        tvSubmit.setOnClickListener(EditCertificateActivityCertificateNamePickerClickListener(this))
    }
}
