/*
 * Holds one stored file's metadata: names, relative and full paths, ids and source type.
 */
package com.pelratro.strong.learning.ui.activity.myInfo.entity

data class BasicFile(
        val createdTime: Long,
        val fileName: String,
        val filePath: String,
        val fullFilePath: String,
        val id: Long,
        val sourceId: Long,
        val sourceType: String
)
