/*
 * Binds each certificate's name, type, level, code and start and end times to one row. A null
 * field shows the not_value string instead.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R

/**
 * 我的证书列表
 */
class CertificateAdapter :
    BaseQuickAdapter<EntityCertificate, BaseViewHolder>(R.layout.item_certificate) {
    override fun convert(holder: BaseViewHolder, item: EntityCertificate) {
        // The placeholder is looked up once per bound row and shared by all six fields; only null
        // falls back to it, while an empty string is shown as it is.
        val notValue = context.getString(R.string.not_value)
        holder.setText(R.id.tv_certificate_name, item.certificateName ?: notValue)
            .setText(R.id.tv_certificate_type_name, item.certificateTypeName ?: notValue)
            .setText(R.id.tv_certificate_level_name, item.certificateLevelName ?: notValue)
            .setText(R.id.tv_certificate_code, item.certificateCode ?: notValue)
            .setText(R.id.tv_certificate_start_time, item.certificateStartTime ?: notValue)
            .setText(R.id.tv_certificate_end_time, item.certificateEndTime ?: notValue)
    }
}
