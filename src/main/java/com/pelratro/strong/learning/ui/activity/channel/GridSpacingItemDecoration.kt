/*
 * Gives each grid cell left and right offsets so every column gets an equal share of the gap,
 * working from the cell's column index; top and bottom offsets are left untouched.
 */
package com.pelratro.strong.learning.ui.activity.channel

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal gaps between the columns of a grid; with includeEdge the outer edges get the same gap.
 */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position (-1) gets no offset.
        if (position < 0) return
        // The grid's span lookup is used so items wider than one span land in their real column;
        // without a GridLayoutManager the column falls back to position modulo spanCount.
        val column = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup
            ?.getSpanIndex(position, spanCount) ?: position % spanCount
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20, 10 and
            // right 10, 20, 30, so each gap and both outer edges measure 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            // Same example without edges: left 0, 10, 20 and right 20, 10, 0, so inner gaps are 30
            // and the outer edges 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
    }
}
