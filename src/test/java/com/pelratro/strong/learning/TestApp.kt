package com.pelratro.strong.learning

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.start.LocalBackend
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.MessageDigestUtils
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests share: the backend stand-in, the main looper, a logged-in user. */
object TestApp {
    const val ACCOUNT = "staff01"
    const val PASSWORD = "123456"

    /** Starts the backend stand-in once and points the app at it. */
    fun backend() = LocalBackend.up().let { LocalBackend.server!! }

    /** Runs the main looper until [done] holds (network answers arrive from other threads). */
    fun idleUntil(timeoutMillis: Long = 5000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Runs the main looper and its clock, 50 ms a step, until [cond] holds; fails after 10 s. */
    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    /** Lays [rv] out on a phone-sized screen and returns its row at [pos]. */
    fun row(rv: RecyclerView, pos: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The text of view [id] in [rv]'s row at [pos]. */
    fun rowText(rv: RecyclerView, pos: Int, id: Int) = row(rv, pos).findViewById<TextView>(id).text.toString()

    /** Logs in through the app's own ApiService and keeps the user id and token as UserModel and LoginActivity do. */
    fun login(account: String = ACCOUNT, password: String = PASSWORD) {
        backend()
        val login = MyApplication.service.userLogin(account, MessageDigestUtils.sha256(password)).blockingFirst()
        MyApplication.setUserId(login.data.userId)
        KVUtils.saveData("token", login.data.token)
        KVUtils.saveData("isLogin", true)
    }
}
