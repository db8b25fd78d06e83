/*
 * Plain mutable data holder with nullable text fields, three Long ids and a nullable BasicFileList
 * list; being a data class, it gets equals, hashCode, copy and toString from all eleven
 * properties.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.certificate

import com.pelratro.strong.learning.ui.entity.BasicFileList

data class EntityAddCertificate(
    var certificateCode: String?,
    var certificateEndTime: String?,
    var certificateLevelId: Long,
    var certificateList: List<BasicFileList>?,
    var certificateNameId: Long,
    var certificateOrg: String?,
    var certificateStartTime: String?,
    var certificateTypeId: Long,
    var lastReviewTime: String?,
    var nextReviewTime: String?,
    var reviewTime: String?
)
