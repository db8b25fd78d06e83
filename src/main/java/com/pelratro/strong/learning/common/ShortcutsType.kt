/*
 * Shortcut codes as short uppercase strings; each value equals its constant's name, so matching is
 * exact and case-sensitive.
 */
package com.pelratro.strong.learning.common

interface ShortcutsType {
    companion object{

        const val MRDT = "MRDT"
        const val MYDT = "MYDT"
        const val MZDT = "MZDT"
        const val ZK = "ZK"
        const val ZTPX = "ZTPX"
        const val KCPX = "KCPX"
        const val SY = "SY"
        const val QTPX = "QTPX"
        const val JFGZ = "JFGZ"
        const val LXTZ = "LXTZ"
        const val LX = "LX"

    }
}
