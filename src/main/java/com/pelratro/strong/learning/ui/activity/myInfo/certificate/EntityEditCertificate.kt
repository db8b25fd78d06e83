/*
 * Holds the fields of one certificate being edited: its code, name, type and level ids, issuing
 * org, validity and review times, and attached files.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import com.pelratro.strong.learning.ui.entity.BasicFileList

data class EntityEditCertificate(
    var id: Long,
    var certificateCode: String?,
    var certificateEndTime: String?,
    var certificateLevelId: Long,
    var certificateList: MutableList<BasicFileList>?,
    var certificateNameId: Long,
    var certificateOrg: String?,
    var certificateStartTime: String?,
    var certificateTypeId: Long,
    var lastReviewTime: String?,
    var nextReviewTime: String?,
    var reviewTime: String?
)
