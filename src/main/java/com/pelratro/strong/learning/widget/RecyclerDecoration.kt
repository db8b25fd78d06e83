package com.pelratro.strong.learning.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表最后一项底部留白（像素）
 */
class RecyclerDecoration(private val recyclerView: RecyclerView, private val bottomSpace: Float) :
    RecyclerView.ItemDecoration() {

    constructor(recyclerView: RecyclerView, bottomSpace: Int) : this(recyclerView, bottomSpace.toFloat())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val count = recyclerView.adapter?.itemCount ?: 0
        if (count > 0 && parent.getChildAdapterPosition(view) == count - 1) {
            outRect.bottom = bottomSpace.toInt()
        }
    }
}
