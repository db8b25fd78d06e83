/*
 * Binds each EntityCertificate into an item_archivers_certificate row by copying its name, level
 * name, start time and end time straight into four text views. There is no formatting, fallback or
 * try block, so any exception propagates to the list.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.EntityCertificate

class ArchiversCertificateAdapter :
    BaseQuickAdapter<EntityCertificate, BaseViewHolder>(
        R.layout.item_archivers_certificate
    ) {
    override fun convert(holder: BaseViewHolder, item: EntityCertificate) {
        // Each setText returns the holder, which lets the calls chain. The times are shown exactly
        // as stored.
        holder.setText(R.id.tv_certificate_name, item.certificateName)
            .setText  (R.id.tv_certificate_level_name,item.certificateLevelName)
            .setText  (R.id.tv_certificate_start_time,item.certificateStartTime)
            .setText(R.id.tv_certificate_end_time,item.certificateEndTime)
    }
}
