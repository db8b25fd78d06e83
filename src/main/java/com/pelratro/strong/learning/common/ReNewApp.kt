package com.pelratro.strong.learning.common

/**
 * Holds only the forced-upgrade value; no constant for 0 exists.
 */
interface ReNewApp {
    companion object{
        //force_update 是否强制升级 1 强制升级  0   非强制升级
        const val force_update = 1
    }
}
