/*
 * Keeps a stack of weak references to activities so they can be finished in bulk. Because the
 * references are weak, the stack does not keep an activity alive, and entries whose activity is
 * gone stay in the stack but are skipped. Callers add and drop entries with pushTask and
 * removeTask. The finish methods call finish(), and only finishOther and finishActivity take
 * entries out, and only for activities that are already finishing.
 */
package com.pelratro.strong.learning.utils

import android.app.Activity

import java.lang.ref.WeakReference
import java.util.Stack

/**
 * Activity路由管理
 */
object ActivityTask{

    private val activitys = Stack<WeakReference<Activity>>()

    /**
     * 添加一个task
     */
    fun pushTask(task:WeakReference<Activity>){
        // removeTask(task) needs this same reference object later, because WeakReference compares
        // by identity and not by the activity it holds.
        activitys.push(task)
    }

    /**
     * 移除一个task
     */
    fun removeTask(task:WeakReference<Activity>){
        activitys.remove(task)
    }

    /**
     * 根据指定位置从栈中移除task
     */
    fun removeTask(taskIndex:Int){
        // An index at or past the size is ignored; a negative index throws.
        if(activitys.size > taskIndex){
            activitys.removeAt(taskIndex)
        }
    }

    /**
     * 结束栈底以外的所有Activity
     */
    fun removeToTop(){
        // Index 0 is the first entry pushed and is kept. With one entry or none, the range is
        // empty and nothing happens.
        for (i in (activitys.size - 1) downTo 1){
            val activity = activitys[i].get()
            if (activity != null && !activity.isFinishing){
                activity.finish()
            }
        }
    }

    /**
     * 结束所有Activity
     */
    fun removeAll(){
        // Entries are not removed here, only finished.
        for(task in activitys){
            val activity = task.get()
            if(null != activity && !activity.isFinishing){
                activity.finish()
            }
        }
    }

    /**
     * 结束除本活动外其他活动
     */
    fun finishOther(activityName: String) {
        // activityName must be the fully qualified class name, because it is matched against
        // javaClass.name.
        val it = activitys.listIterator()
        while (it.hasNext()) {
            val current = it.next()
            val nextActivity = current?.get()
            logEE("nextActivity${nextActivity?.javaClass?.name}")
            if (nextActivity != null && nextActivity.javaClass.name != activityName) {
                if (nextActivity.isFinishing) {
                    // An entry is removed only once its activity is already finishing. One this
                    // call asks to finish stays until a later call or until removeTask drops it.
                    it.remove()
                } else {
                    nextActivity.finish()
                }
            }
        }
    }
    /**
     * 结束指定的Activity
     * @param activityName Activity类名
     */
    fun finishActivity(activityName: String) {
        val iterator = activitys.listIterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            val next = task.get()?.javaClass?.name
            if (next == activityName) {
                if (task.get()!!.isFinishing) {
                    iterator.remove()
                } else {
                    task.get()?.finish()
                }
            }
        }
    }
}
