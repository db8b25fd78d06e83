/*
 * Lets the user reorder channel rows in a RecyclerView by long-press drag through ItemTouchHelper.
 * A row can be picked up, or dropped onto, only when its layout position lies between the
 * adapter's fixSize and selectedSize - 1, and each accepted move goes to the adapter's itemMove.
 * While a row is dragged, its delete view is hidden, its name is raised and a dashed border is
 * drawn around it. clearView undoes these changes when the gesture ends, and dragging starts only
 * while isEditable is true.
 */
package com.pelratro.strong.learning.ui.activity.channel

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemDragCallback( var mAdapter: ChannelAdapter, var mPadding: Int) : ItemTouchHelper.Callback() {
    private val mPaint: Paint

    init {
        mPaint =
            Paint().apply {
                color = Color.GRAY
                isAntiAlias = true
                strokeWidth = 1f
                style = Paint.Style.STROKE
                pathEffect = DashPathEffect(FloatArray(2) { 5f }, 5f)
            }

    }

    /**
     * 设置 拖拽 滑动方向
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) = if (viewHolder.layoutPosition in mAdapter.fixSize..mAdapter.selectedSize - 1) {
        // With fixSize 2 and selectedSize 6, positions 2 to 5 can be dragged; if selectedSize is
        // not above fixSize, the range is empty and no row can be dragged.
        makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )
    } else {
        makeMovementFlags(0, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = if (target.layoutPosition in mAdapter.fixSize..mAdapter.selectedSize - 1) {
        // Dropping on a target outside that range returns false, so no move reaches the adapter.
        mAdapter.itemMove(viewHolder.layoutPosition, target.layoutPosition)
        true
    } else {
        false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDrawOver(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
        // Skips the border once the row is released and sits on one axis, for example while it
        // animates back with a dY of 0.
        if ((dX == 0f || dY == 0f) && !isCurrentlyActive) {
            return
        }
        // The rectangle's top is lifted mPadding above the item view.
        c.drawRect(viewHolder.itemView.left.toFloat(), (viewHolder.itemView.top - mPadding).toFloat(), viewHolder.itemView.right.toFloat(), viewHolder.itemView.bottom.toFloat(), mPaint)
    }

    override fun onSelectedChanged(
        viewHolder: RecyclerView.ViewHolder?,
        actionState: Int
    ) {
        super.onSelectedChanged(viewHolder, actionState)
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            val s = viewHolder as ChannelAdapter.ChannelHolder
            s.delete.visibility = View.GONE
            s.name.elevation = 5f
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Unlike onSelectedChanged, this casts every holder it receives, so each row must be a
        // ChannelHolder.
        val s = viewHolder as ChannelAdapter.ChannelHolder
        s.delete.visibility = View.VISIBLE
        s.name.elevation = 0f
    }

    override fun isLongPressDragEnabled(): Boolean {
        return mAdapter.isEditable
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

}
