/*
 * A tag title with color and drawable resource ids, defaulting to preset resources.
 */
package com.pelratro.strong.learning.ui.entity

import com.pelratro.strong.learning.R

data class TextTag (
    var title:String,
    var textColor:Int = R.color.c_5050DE,
    var textBg:Int  = R.drawable.shape_bg_ddddff_r10,
)
