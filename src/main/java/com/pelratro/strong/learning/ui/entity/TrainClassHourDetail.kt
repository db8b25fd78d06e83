/*
 * Holds an id, two Int fields and a String, and is Serializable as one object.
 */
package com.pelratro.strong.learning.ui.entity

import java.io.Serializable

data class TrainClassHourDetail(
    var cch: Int,
    var id: Long,
    var nch: Int,
    var pn: String,
):Serializable
