/*
 * Pairs a download record with a selection flag excluded from equality.
 */
package com.pelratro.strong.learning.ui.entity

import com.arialyy.aria.core.download.DownloadEntity

data class DownFile(
    var detail: DownloadEntity
){
    var isSelect = false
}
