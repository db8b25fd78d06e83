package com.pelratro.strong.learning.receiver

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.ui.entity.PushMsg

/**
 * A pushed notification the user opens brings MainActivity to the front (started on home when it
 * isn't running) and hands it the notification's extras.
 */
class PushMessageReceiver : JPushMessageReceiver() {

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        context.startActivity(
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
        EventBusUtils.sendEvent(PushMsg(message.notificationExtras))
    }
}
