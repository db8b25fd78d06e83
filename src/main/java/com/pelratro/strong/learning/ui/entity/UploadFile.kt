/*
 * Mutable record of one stored file: its names, full path, repository and size.
 */
package com.pelratro.strong.learning.ui.entity

data class UploadFile(
    var fieldName: String,
    var fileName: String,
    var fullPath: String,
    var newFileName: String,
    var repository: String,
    var size: Int
)
