/*
 * Shows courseware items in a list inside a dialog docked to the bottom of the screen, with one
 * position marked as selected. onCreate builds the list from the constructor data, fixes its
 * height and wires the close icon. setPostion moves the selection later, and show sets the window
 * to full width at the screen bottom.
 */
package com.pelratro.strong.learning.widget.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.CoursewareListVerticalAdapter
import com.pelratro.strong.learning.ui.entity.TrainCourseNews
import com.pelratro.strong.learning.widget.MyDialog

class CoursewareDialog(var activity: Activity,var datas:List<TrainCourseNews>, var height: Int, var selectPostion:Int, dismissList: MyDialog.DismissList):
    MyDialog(activity,dismissList) {


    var adapter: CoursewareListVerticalAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_all_course)
        // adapter stays null until onCreate runs, so a setPostion call made before then is
        // skipped.
        adapter = CoursewareListVerticalAdapter(activity,selectPostion)
        findViewById<RecyclerView>(R.id.rcy_view).adapter = adapter
        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ly_main).layoutParams.height = height
        // toMutableList hands the adapter a new list and leaves datas untouched.
        adapter?.setNewInstance(datas.toMutableList())
    }


    override fun dismiss() {
        super.dismiss()
    }

    fun setPostion(postion:Int){
        adapter?.selectPostion = postion
        adapter?.notifyDataSetChanged()
    }



    override fun show() {
        super.show()
        // These settings come after super.show(); the width spans the screen and the height wraps
        // the layout that onCreate sized.
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        val wl: WindowManager.LayoutParams? = window?.attributes
        wl?.width = WindowManager.LayoutParams.MATCH_PARENT
        wl?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = wl
    }
}
