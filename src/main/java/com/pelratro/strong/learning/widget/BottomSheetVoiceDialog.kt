/*
 * Presents a voice playlist in a bottom sheet that opens expanded to two-thirds of the screen
 * height. The fragment keeps its own list, mList, and builds the adapter around it in
 * onCreateView. setData and the click handlers change that list in place and then refresh the
 * adapter. Taps reach the optional BottomVoiceDialogListener only after the list is updated. After
 * confirmation, the clear button also empties the shared player's playlist and removes the
 * floating view.
 */
package com.pelratro.strong.learning.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.dialog.BaseDialog
import com.pelratro.strong.learning.ui.adapter.PlayVoiceListAdapter
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.ui.floatingvoice.BottomVoiceDialogListener
import com.pelratro.strong.learning.ui.floatingvoice.FloatingView
import com.pelratro.strong.learning.app.MyApplication

class BottomSheetVoiceDialog : BottomSheetDialogFragment() {

    /**
     * This list is never reassigned, so the adapter created in initViews keeps pointing at it; new
     * data must be copied into it in place.
     */
    val mList = mutableListOf<VoiceEntity>()

    var mAdapter:PlayVoiceListAdapter?=null

    var mListener:BottomVoiceDialogListener?=null

    var mContext:Context?=null

    companion object{

        fun getInstance():BottomSheetVoiceDialog {
            return BottomSheetVoiceDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(context!!)
    }

    override fun onStart() {
        super.onStart()
        //保持原来的圆角
        val dialog: BottomSheetDialog = dialog as BottomSheetDialog
        // Clearing the sheet container's default background lets the inflated layout's own shape
        // show at the corners.
        dialog.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val bottomSheet: FrameLayout? = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            val layoutParams: CoordinatorLayout.LayoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = getPeekHeight()
            bottomSheet.setLayoutParams(layoutParams)
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            // Height and peek height get the same value and the state is forced to expanded, so
            // the sheet opens fully at that fixed size.
            behavior.peekHeight = getPeekHeight()
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun getPeekHeight(): Int {
        val screenHeight: Int = resources.displayMetrics.heightPixels
        // Uses integer division: a 1920-pixel screen gives 1920 - 640 = 1280, and a 2000-pixel
        // screen gives 2000 - 666 = 1334.
        return screenHeight - screenHeight / 3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stored for initViews, which uses it for the layout manager and the confirmation dialog.
        mContext = context
        val view = inflater.inflate(R.layout.voice_play_list_layout,container,false)
        initViews(view)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy", "onDestroy")
    }

    private fun initViews(view: View) {
        val recyclerView: RecyclerView = view.findViewById(R.id.playlistRlv)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = PlayVoiceListAdapter(R.layout.item_bott_play_voicelayout,mList)
        recyclerView.adapter = mAdapter
        mAdapter?.addChildClickViewIds(R.id.item_bott_voice_close)
        // The entry is removed before the listener runs, so the position passed on refers to the
        // list as it was before removal.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            mList.removeAt(position)
            adapter?.notifyDataSetChanged()
            mListener?.onItemChildClick(adapter, view, position)
        }
        // Afterwards exactly one entry has isPlay true: every flag is cleared, the tapped entry is
        // set, the listener is told, and then the list is redrawn.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            for (entity in mList) {
                entity.isPlay=false
            }
            mList[position].isPlay=true
            mListener?.onItemClick(adapter, view, position)
            mAdapter!!.notifyDataSetChanged()
        }

        view.findViewById<TextView>(R.id.playlist_close).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.playclear).setOnClickListener {
           // If mContext is null, no dialog is built and the tap does nothing.
           val dialog = mContext?.let { BaseDialog(it, R.layout.dialog_custom, Gravity.CENTER) }
            dialog?.setText(R.id.tv_content,"确定删除所有么?")
            dialog?.setText(R.id.tv_title,"温馨提示")
            dialog?.setCancelClickListener(R.id.tv_negative)
            // Pauses the player before emptying its playlist, then clears the local list and the
            // floating view and dismisses both the confirmation and this sheet.
            dialog?.setOnClickListener(R.id.tv_positive,View.OnClickListener {
                //停止播放
                MyApplication.musicControl?.pause()
                //清空播放管理器里面的播放列表
                MyApplication.musicControl!!.playList.clear()
                //清空本地列表
                mList.clear()
                mAdapter?.notifyDataSetChanged()
                FloatingView.get().remove()
                dialog.dismiss()
                dismiss()
            })
            dialog?.setCancelable(false)
            dialog?.show()
        }
    }

    fun setBottomListener(listener: BottomVoiceDialogListener) {
        mListener = listener
    }

    /**
     * Works before the view exists: mAdapter is still null, so only the list fills, and the
     * adapter picks it up when it is created. Only the list is copied; the entities are shared
     * with the caller.
     */
    fun setData(data: MutableList<VoiceEntity>) {
        mList.clear()
        mList.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    fun notifyDataSetChanged(){
        mAdapter?.notifyDataSetChanged()
    }
}
