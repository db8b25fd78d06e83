/*
 * A mutable data holder for a train-plan message; only coverUrl may be null.
 */
package com.pelratro.strong.learning.ui.entity

data class MsgTrainPlan(var bizMsgType: String, var coverUrl: String?, var trainId: Long, var userInfoId: Int)
