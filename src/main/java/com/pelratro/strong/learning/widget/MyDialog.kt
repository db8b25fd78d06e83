/*
 * A Dialog using the shared Dialog style. It can tell an optional DismissList listener each time
 * dismiss is called.
 */
package com.pelratro.strong.learning.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.pelratro.strong.learning.R

open class MyDialog : Dialog {

    var dismissList: DismissList? = null

    constructor(context: Context) : super(context, R.style.Dialog) {

    }

    constructor(context: Context, dismissList: DismissList?) : super(context, R.style.Dialog) {
        this.dismissList = dismissList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        super.show()
    }

    /**
     * The listener runs after the window is dismissed, and again on each later dismiss call.
     */
    override fun dismiss() {
        super.dismiss()
        if (dismissList != null && dismissList != null) {
            dismissList!!.dismiss()
        }
    }

    interface DismissList {
        fun dismiss()
    }

}
