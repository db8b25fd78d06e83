/*
 * Pairs a plan id with its signature files as BasicFileList entries.
 */
package com.pelratro.strong.learning.ui.entity

data class UpSiginature(
    var planId: Long,
    var signature: List<BasicFileList>
)
