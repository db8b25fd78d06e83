// Stand-in for the JPush client's JPushMessageReceiver (not served here). With no push service on
// this machine, a notification opened by the user is the broadcast the client sends the app for it:
// action JPushInterface.ACTION_NOTIFICATION_OPENED, the extras as JSON in JPushInterface.EXTRA_EXTRA.
// This base reads it and calls onNotifyMessageOpened with those extras.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onNotifyMessageOpened(context, message);
        }
    }

    /** Called when the user opens a notification. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
