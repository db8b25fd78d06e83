/*
 * Backs a RecyclerView that draws channel rows (view type 1000) and title rows from one flat list,
 * where indices below selectedSize are selected channels and the rest are candidates. In edit mode
 * a click moves a channel across that boundary by swapping it along mList, adjusts selectedSize
 * and logs the steps in changeList. Outside edit mode a click on a selected channel posts it
 * through EventBusUtils and finishes the activity. The first fixSize rows cannot be removed by a
 * click on the name. mList and changeList are the caller's lists and are changed in place.
 */
package com.pelratro.strong.learning.ui.activity.channel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.ui.entity.ChannelChange

import java.util.Collections

class ChannelAdapter(var activity: Activity, var mList: ArrayList<ChannelEntity>, var changeList: ArrayList<ChannelChange>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 1已选择（可编辑）可移动  要减
     * 2备选（可移动  可编辑）
     */
    var selectedSize = 0
    /**
     * Indices below this count are protected from removal by a name click in edit mode.
     */
    var fixSize = 0
    /**
     * Switches the click behavior between moving channels and picking one; rebinding is needed for
     * delete icons to follow.
     */
    var isEditable = false
    /**
     * Called after each add or remove so item decorations can be redrawn for the new boundary.
     */
    var onItemRangeChangeListener: OnItemRangeChangeListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // 1000 为频道条目，其余类型为标题
        if (viewType != 1000) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_adapter_tab, parent, false)
            holder = TitleHolder(view)
        } else {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_lable_channel, parent, false)
            holder = ChannelHolder(view)
        }

        return holder
    }


    /**
     * Title rows need no binding; only channel rows get text, styling and listeners.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChannelHolder) {
            setChannel(holder, position)
        }
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        return mList[position].showType
    }

    private fun setChannel(holder: ChannelHolder, position: Int) {
        /**
         * 1已选择（可编辑）可移动  要减
         * 2备选（可移动  可编辑）
         */
        holder.name.text = mList[position].name
        // Clicks read holder.layoutPosition rather than the bound position because items move
        // after binding.
        holder.name.setOnClickListener {

            if (isEditable) {
                if (holder.layoutPosition < selectedSize) {   //  点击删除 处于可拖动范围
                    if (holder.layoutPosition >= fixSize) {   // 判断固定位置
                        removeFromSelected(holder)
                    }
                } else {  //处于备选范围
                    // Captured before the move so it logs the clicked entity; type 0 marks an
                    // addition, and itemMove then logs a type 2 move as well.
                    val change = ChannelChange(0, selectedSize, 0, 0, mList[holder.layoutPosition])
                    changeList.add(change)
                    // Moves the candidate to index selectedSize, just past the selected range; the
                    // increment then takes it into that range.
                    itemMove(holder.layoutPosition, selectedSize)
                    notifyItemChanged(selectedSize)
                    selectedSize++   //  已选数量加一

                    onItemRangeChangeListener?.refreshItemDecoration()
                }
            } else {
                if (holder.layoutPosition < selectedSize) {   //  已选频道：发送事件并关闭页面
                    val channelEntity = (mList[holder.layoutPosition])

                    EventBusUtils.sendEvent(channelEntity)
                    activity.finish()
                }
            }

            holder.name.setOnLongClickListener {
                false
            }


        }


        holder.delete.setOnClickListener { removeFromSelected(holder) }


        // setCompoundDrawables uses the drawable's own bounds, so they must be set or nothing is
        // drawn.
        val leftDrawable = activity.resources.getDrawable(R.mipmap.icon_tianjia)
        leftDrawable.setBounds(0, 0, 36, 36)

        // Holders are recycled, so any icon left from a candidate row must be cleared first.
        holder.name.setCompoundDrawables(null, null, null, null)

        if (position < fixSize) {
            holder.bgLayout.background = AppCompatResources.getDrawable(activity, R.drawable.shape_dotted_nore)
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            holder.delete.visibility = View.GONE   // 固定 删除按钮
        } else if (position > selectedSize) // if2 可选
        {  // 可选 背景颜色
            holder.bgLayout.background = AppCompatResources.getDrawable(activity, R.drawable.shape_dotted_line)
            holder.name.setCompoundDrawables(leftDrawable, null, null, null)
            holder.delete.visibility = View.GONE      // 可选删除按钮
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.c_44444))

        } else {   // 1已选择 可编辑 删除按钮
            holder.bgLayout.background = AppCompatResources.getDrawable(activity, R.drawable.shape_dotted_nore)
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.c_3))
            holder.delete.visibility = if (isEditable) View.VISIBLE else View.GONE
        }
    }


    private fun removeFromSelected(holder: ChannelHolder) {
        // Read before the move so the logged entity is the one removed; type 1 marks a removal.
        changeList.add(ChannelChange(1, holder.layoutPosition, 0, 0, mList[holder.layoutPosition]))
        holder.delete.visibility = View.GONE
        itemMove(holder.layoutPosition, selectedSize)  /// 已选在 可选第一个(把item的索引 已选尾部)  直接拖动item到目标索引
        notifyItemRangeChanged(selectedSize,1)
        onItemRangeChangeListener?.refreshItemDecoration()
        // Decremented after the move, so the move still uses the old selected count as its target.
        selectedSize--
    }


    /**
     * Adjacent swaps shift every item in between by one. Example: moving 2 to 5 swaps (2,3),
     * (3,4), (4,5); the old items at 3..5 end at 2..4. Each call also logs a type 2 change with
     * both indices.
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {   // 逐个交换，把条目移到目标位置

        if (fromPosition < toPosition) {
            var i = fromPosition
            while (i < toPosition) {
                Collections.swap(mList, i, i + 1)
                i++
            }
        } else {
            var i = fromPosition
            while (i > toPosition) {
                Collections.swap(mList, i, i - 1)
                i--
            }
        }


        val change = ChannelChange(2, 0, fromPosition, toPosition, null)
        changeList.add(change)
        notifyItemMoved(fromPosition, toPosition)
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ChannelHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.channel_name)
        val bgLayout: RelativeLayout = itemView.findViewById(R.id.channel_rll)
        val delete: ImageView = itemView.findViewById(R.id.channel_delete)
    }

    interface OnItemRangeChangeListener {
        fun refreshItemDecoration()
    }


}
