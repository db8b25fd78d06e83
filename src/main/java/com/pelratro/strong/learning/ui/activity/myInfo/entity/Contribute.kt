/*
 * Contribution payload: an editable title, a remark and a mutable list of attached BasicFileList
 * entries.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

import com.pelratro.strong.learning.ui.entity.BasicFileList

data class Contribute (
        var title: String,
        var remark: String,
        var basicFileList: MutableList<BasicFileList>

)
