/*
 * Loads bundled font files from assets once and hands out the same Typeface objects through static
 * getters.
 */
package com.pelratro.strong.learning.utils

import android.graphics.Typeface

import com.pelratro.strong.learning.app.MyApplication

class TypeFaceUtils {

    /**
     * All three fonts are read together the first time any getter touches this object.
     * MyApplication.mContext must already be set by then, and a missing asset makes that first
     * call fail.
     */
    private object Helper {
        //中粗
         val instance_SC_Medium: Typeface = Typeface.createFromAsset(MyApplication.mContext.assets, "fonts/SourceHanSerifSC-Medium.otf")
        //常规
         val instance_SC_Regular: Typeface = Typeface.createFromAsset(MyApplication.mContext.assets, "fonts/SourceHanSerifSC-Medium.otf")
        //Bold常规
         val instance_SC_SemiBold: Typeface = Typeface.createFromAsset(MyApplication.mContext.assets, "fonts/SourceHanSerifSC-Bold.otf")
    }

    companion object {

        fun SCMedium(): Typeface {
            return Helper.instance_SC_Medium
        }

        fun SCRegular(): Typeface {
            return Helper.instance_SC_Regular
        }

        fun SCBold(): Typeface {
            return Helper.instance_SC_SemiBold
        }
    }

}
