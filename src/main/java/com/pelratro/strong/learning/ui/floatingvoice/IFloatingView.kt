/*
 * Operations for adding, removing, attaching and detaching the floating view and for setting its
 * MagnetViewListener; every call returns FloatingView, so calls can be chained.
 */
package com.pelratro.strong.learning.ui.floatingvoice

import android.app.Activity
import android.widget.FrameLayout

/**
 * 悬浮框操作
 */
interface IFloatingView {

    fun remove(): FloatingView

    fun add(): FloatingView

    fun attach(activity: Activity?): FloatingView

    fun attach(container: FrameLayout?): FloatingView

    fun detach(activity: Activity?): FloatingView

    fun detach(container: FrameLayout?): FloatingView

    fun listener(magnetViewListener: MagnetViewListener?): FloatingView
}
