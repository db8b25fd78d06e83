package com.pelratro.strong.learning.ui.entity

/**
 * 消息已读后发送，id 为已读会话的 id，订阅者据此刷新未读数
 */
data class RefreshUnReadMsg(val id: Long)
