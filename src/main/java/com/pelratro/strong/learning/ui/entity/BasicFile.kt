/*
 * Metadata for one stored file; @Parcelize and Serializable let it pass between Android components
 * either way.
 */
package com.pelratro.strong.learning.ui.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import java.io.Serializable

@Parcelize
data class BasicFile(
    val createdTime: Long,
    val fileName: String,
    val filePath: String,
    val fullFilePath: String,
    val id: Long,
    val sourceId: Long,
    val sourceType: String,
    var fileOriginName: String?
):Serializable,Parcelable
