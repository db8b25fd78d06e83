/*
 * Renders a training plan as a vertical list of steps, each with connector lines, a status dot, a
 * title, a hint and an action button. convert first sets the connectors from the row position,
 * then fills the hint and button from the step type and status. It then picks one of three styles
 * from the button's state and lets later rules for review, upload and completion steps override
 * that style. isClickable makes a pending step wait for the step before it, and setTrainDetail
 * must supply the plan detail before rows are bound.
 */
package com.pelratro.strong.learning.ui.activity.classtraining.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.common.EnumTrainFlowType
import com.pelratro.strong.learning.ui.entity.CoursePlanDetail
import com.pelratro.strong.learning.ui.entity.TrainPlanFlowVoList
import com.pelratro.strong.learning.utils.TimeUtil
import com.pelratro.strong.learning.widget.SongRegularStyleTextView

class TrainingProcessAdapter :
    BaseQuickAdapter<TrainPlanFlowVoList, BaseViewHolder>(R.layout.item_training_process) {
    /**
     * Must be set before binding, because convert reads it inside the try block and, for review
     * steps, again outside it.
     */
    lateinit var coursePlanDetail: CoursePlanDetail

    /**
     *
     *  TrainPlanFlowVoList
     *  status 状态等于1表示已完成
     */
    fun isClickable(holder: BaseViewHolder, item: TrainPlanFlowVoList): Boolean {
        // A step is clickable when its status is 1, when it is the first row at status 0, or when
        // the row before it has status 1. With statuses [1, 0, 0], row 1 is clickable and row 2 is
        // not. Any exception gives false; for example, a first row whose status is neither 0 nor 1
        // looks up data[-1].
        return try {
            if (item.status == 0 && holder.layoutPosition == 0) {
                val isClick = true
                isClick
            } else if (item.status == 1) {
                val isClick = true
                isClick
            } else {
                val isClick: Boolean = data[holder.layoutPosition - 1].status == 1
                isClick
            }
        } catch (e: Exception) {
            val isClick = false
            isClick
        }
    }

    init {
        // Routes taps on the action button to the adapter's child-click listener. A disabled view
        // performs no click, so the isEnabled values set in convert decide which steps react.
        addChildClickViewIds(R.id.tv_click)
    }

    override fun convert(holder: BaseViewHolder, item: TrainPlanFlowVoList) {
        var tvClickText = ""
        val title = item.name

        // The first row hides its top line and the last row hides its bottom line, keeping their
        // space because setVisible uses INVISIBLE. A one-row list takes the first branch, so its
        // bottom line stays visible.
        if (holder.layoutPosition == 0) {
            //说明是第一条数据,第一条数据不需要连接线
            holder.setVisible(R.id.view_top, false)
            holder.setVisible(R.id.view_bottom, true)
        } else if (holder.layoutPosition == data.size - 1) {
            holder.setVisible(R.id.view_top, true)
            holder.setVisible(R.id.view_bottom, false)
        } else {
            holder.setVisible(R.id.view_top, true)
            holder.setVisible(R.id.view_bottom, true)
        }

        try {
            // This bare read throws if setTrainDetail was never called, which skips all
            // step-specific setup; the catch only logs it.
            coursePlanDetail.trainStaff
            // The button and hint are reset before each type sets them, because holders are reused
            // from other rows.
            holder.setGone(R.id.tv_click, false)
            holder.setText(R.id.tv_hint, "")
            // For a done sign-in step, a time of 0 shows the cancelled hint and any other time
            // shows the formatted time, and the button is hidden. A pending step keeps the button,
            // enabled only when isClickable allows it.
            if (item.type == EnumTrainFlowType.siginCode) {
                if (item.status == 1) {
                    if (item.time == 0L) {
                        holder.setText(R.id.tv_hint, "已取消签到")
                    } else {
                        holder.setText(
                            R.id.tv_hint,
                            TimeUtil.longToString(
                                item.time,
                                TimeUtil.fromatTypeYMDHMS
                            )
                        )//已签到
                    }
                    holder.setGone(R.id.tv_click, true)
                } else {
                    tvClickText = "前往签到"
                    val tvClick = holder.itemView
                        .findViewById<TextView>(R.id.tv_click)
                    tvClick.isEnabled = isClickable(holder, item)
                }

            } else if (item.type == EnumTrainFlowType.evaluationCode) {
                if (item.status == 1) {
                    holder.setText(R.id.tv_hint, "已完成")
                    holder.setGone(R.id.tv_click, true)
                } else {
                    tvClickText = "前往考试"
                    val tvClick = holder.itemView
                        .findViewById<TextView>(R.id.tv_click)
                    tvClick.isEnabled = isClickable(holder, item)
                }
            } else if (item.type == EnumTrainFlowType.upLoadFileCode) {
                // Upload steps set the enabled state before the status check, so it is set even
                // when the button is then hidden.
                val tvClick = holder.itemView
                    .findViewById<TextView>(R.id.tv_click)
                tvClick.isEnabled = isClickable(holder, item)
                if (item.status == 1) {
                    holder.setGone(R.id.tv_click, true)
                    holder.setText(R.id.tv_hint, "已完成")
                } else {
                    tvClickText = "前往上传"
                }
            } else if (item.type == EnumTrainFlowType.commentCode) {
                if (item.status == 1) {
                    holder.setText(R.id.tv_hint, "已评论")
                    holder.setGone(R.id.tv_click, true)
                } else {
                    tvClickText = "评论"
                    val tvClick = holder.itemView
                        .findViewById<TextView>(R.id.tv_click)
                    tvClick.isEnabled = isClickable(holder, item)
                }
            } else if (item.type == EnumTrainFlowType.sigOutCode) {
                if (item.status == 1) {
                    if (item.time == 0L) {
                        holder.setText(R.id.tv_hint, "已取消签出")
                    } else {
                        holder.setText(
                            R.id.tv_hint, TimeUtil.longToString(
                                item.time,
                                TimeUtil.fromatTypeYMDHMS
                            )
                        )//已签出
                    }
                    holder.setGone(R.id.tv_click, true)
                } else {
                    tvClickText = "前往签出"
                    val tvClick = holder.itemView
                        .findViewById<TextView>(R.id.tv_click)
                    tvClick.isEnabled = isClickable(holder, item)
                }
            } else if (item.type == EnumTrainFlowType.reviewCode) {
                //点击查阅
                holder.setText(R.id.tv_hint, "")
                holder.setGone(R.id.tv_click, true)
            } else if (item.type == EnumTrainFlowType.completeCode) {// 结束培训、查看档案
                tvClickText = "查看档案"
                val tvClick = holder.itemView
                    .findViewById<TextView>(R.id.tv_click)
                // The completion button is enabled only by this step's own status, not by
                // isClickable.
                tvClick.isEnabled = item.status == 1
            }
        } catch (e: Exception) {
            Log.e("TrainingProcess", e.message.toString())
        }
        // These are set after the try block, so they apply even if it failed. tvClickText stays
        // empty for done steps and review steps.
        holder.setText(R.id.tv_title, title)
        holder.setText(R.id.tv_click, tvClickText)
        //更新UI
        val tvClick = holder.itemView.findViewById<TextView>(R.id.tv_click)
        // A hidden button means completed, an enabled one means in progress, and a disabled one
        // means unfinished. Each style method sets the top line, dot, bottom line and title state,
        // so a later call fully replaces an earlier one.
        if (tvClick.visibility == View.GONE) {
            completed(holder)
        } else {
            if (tvClick.isEnabled) {
                executionFlow(holder)
                // Type 7 keeps the in-progress lines but swaps the dot for the completed icon.
                if (item.type == 7) {
                    val viewOval = holder.itemView.findViewById<ImageView>(R.id.view_oval)
                    viewOval.setBackgroundResource(R.mipmap.icon_flow_complete)
                }
            } else {
                unfinishedFlow(holder)
            }
        }

        // The blocks below run after the generic styling and override it for review, upload and
        // completion steps.
        if (item.type == EnumTrainFlowType.reviewCode) {//查阅
            if (item.status == 1) {
                completed(holder)
            } else if (isClickable(holder, item)) {
                executionFlow(holder)
            } else {
                unfinishedFlow(holder)
            }
        }
        // For an upload step, reachability is checked first: an unreachable step is unfinished,
        // and a reachable one is completed at status 1 and in progress otherwise.
        if (item.type == EnumTrainFlowType.upLoadFileCode) {
            if (isClickable(holder, item)) {
                if (item.status == 1) {
                    completed(holder)
                } else {
                    executionFlow(holder)
                }
            } else {
                unfinishedFlow(holder)
            }
        }

        // This review block runs after the one above, so its result is the final style. A
        // reachable pending review is in progress only when trainStaff.isUpload is non-zero.
        if (item.type == EnumTrainFlowType.reviewCode) {//查阅
            if (isClickable(holder, item)) {
                if (item.status == 1) {
                    completed(holder)
                } else {
                    if (coursePlanDetail.trainStaff.isUpload != 0) {//只要上传了就可以查阅了
                        executionFlow(holder)
                    } else {
                        unfinishedFlow(holder)
                    }

                }
            } else {
                unfinishedFlow(holder)

            }
        }

        // Completion steps are completed only at status 1, whatever state the previous step is in.
        if (item.type == EnumTrainFlowType.completeCode) {//结束培训、查看档案
            if (item.status == 1) {
                completed(holder)
            } else {
                unfinishedFlow(holder)
            }
        }


    }

    /**
     * 已完成的流程
     */
    fun completed(holder: BaseViewHolder) {
        // Both connector lines take the c_5050DE colour, the dot becomes the completed icon and
        // the title is enabled.
        val viewTop = holder.itemView.findViewById<View>(R.id.view_top)
        viewTop.setBackgroundResource(R.color.c_5050DE)
        val viewOval = holder.itemView.findViewById<ImageView>(R.id.view_oval)
        viewOval.setBackgroundResource(R.mipmap.icon_flow_complete)
        val viewBottom = holder.itemView.findViewById<View>(R.id.view_bottom)
        viewBottom.setBackgroundResource(R.color.c_5050DE)
        val tvTitle = holder.itemView.findViewById<SongRegularStyleTextView>(R.id.tv_title)
        tvTitle.setEnabled(true)
    }

    /**
     * 执行中的流程
     */
    fun executionFlow(holder: BaseViewHolder) {
        // The line in from the previous step is coloured and the line onward stays c_ECEDEE, which
        // marks this step as the current one.
        val viewTop = holder.itemView.findViewById<View>(R.id.view_top)
        viewTop.setBackgroundResource(R.color.c_5050DE)
        val viewOval = holder.itemView.findViewById<ImageView>(R.id.view_oval)
        viewOval.setBackgroundResource(R.drawable.shap_oval_bg_5050de)
        val viewBottom = holder.itemView.findViewById<View>(R.id.view_bottom)
        viewBottom.setBackgroundResource(R.color.c_ECEDEE)
        val tvTitle = holder.itemView.findViewById<SongRegularStyleTextView>(R.id.tv_title)
        tvTitle.setEnabled(true)
    }

    /**
     * 未完成的流程
     */
    fun unfinishedFlow(holder: BaseViewHolder) {
        // Both lines and the dot take the c_ECEDEE look, and the title is disabled.
        val viewTop = holder.itemView.findViewById<View>(R.id.view_top)
        viewTop.setBackgroundResource(R.color.c_ECEDEE)
        val viewOval = holder.itemView.findViewById<ImageView>(R.id.view_oval)
        viewOval.setBackgroundResource(R.drawable.shape_bg_oval_ecedee_30)
        val viewBottom = holder.itemView.findViewById<View>(R.id.view_bottom)
        viewBottom.setBackgroundResource(R.color.c_ECEDEE)
        val tvTitle = holder.itemView.findViewById<SongRegularStyleTextView>(R.id.tv_title)
        tvTitle.setEnabled(false)
    }

    /**
     * Stores the detail without refreshing rows, so rows bound before this call keep their old
     * state until the adapter is notified.
     */
    fun setTrainDetail(coursePlanDetail: CoursePlanDetail) {
        this.coursePlanDetail = coursePlanDetail
    }
}
