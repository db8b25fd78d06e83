// Stand-in for the JPush client's NotificationMessage (not served here): the notification the user
// opened, as JPushMessageReceiver hands it on; only its extras are carried.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The extras the notification was sent with, as JSON text. */
    public String notificationExtras;
}
