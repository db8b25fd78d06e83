package com.pelratro.strong.learning.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.Observer
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.TestApp
import com.pelratro.strong.learning.db.AppDatabase
import com.pelratro.strong.learning.db.entity.ChannelClass
import com.pelratro.strong.learning.db.entity.Information
import com.pelratro.strong.learning.db.entity.NewsLocal
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.CertificateActivity
import com.pelratro.strong.learning.ui.activity.user.LoginActivity
import com.pelratro.strong.learning.ui.entity.HomeNews
import com.pelratro.strong.learning.utils.KVUtils
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestApp.login()
    }

    private fun waitFor(what: String, cond: () -> Boolean) = TestApp.waitFor(what, cond)

    private fun <T : Activity> start(cls: Class<T>): T =
        Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()

    private fun startedNext(cls: Class<*>): Boolean {
        var i = shadowOf(app).nextStartedActivity
        while (i != null && i.component?.className != cls.name) i = shadowOf(app).nextStartedActivity
        return i != null
    }

    @Test
    fun rejectedTokenShowsTheMessageClearsTheLoginAndOpensLogin() {
        KVUtils.saveData("token", "expired-token")
        start(CertificateActivity::class.java)
        waitFor("login opened") { startedNext(LoginActivity::class.java) }
        assertEquals("", KVUtils.getData("token", "x"))
        assertFalse(KVUtils.getData("isLogin", true))
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unreachableServerShowsTheRetryState() {
        val closedPort = ServerSocket(0).use { it.localPort }
        RetrofitUrlManager.getInstance().globalDomain = "http://127.0.0.1:$closedPort/"
        try {
            val screen = start(CertificateActivity::class.java)
            waitFor("error state") { screen.findViewById<View>(R.id.base_state_layout).visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.state_layout_error).visibility)
            assertFalse(startedNext(LoginActivity::class.java))
        } finally {
            TestApp.backend()
        }
    }

    @Test
    fun daosReplaceByKeyAndKeepListsThroughTheConverters() {
        val db = AppDatabase.appDatabase
        val news = db.NewsDao()
        news.insertNews(NewsLocal("c1", HomeNews(true, 5, null, 0)))
        news.insertNews(NewsLocal("c1", HomeNews(false, 9, null, 0)))
        val channels = db.ChannelClassDao()
        channels.insertChannelClass(ChannelClass("7", listOf(ChannelEntity(1000, 1, 1, "要闻", 1, 1, 0, 1, 1))))
        channels.insertChannelClass(ChannelClass("7", listOf(
            ChannelEntity(1000, 1, 2, "生产", 1, 0, 0, 2, 0), ChannelEntity(1000, 1, 3, "知库", 1, 0, 0, 3, 0))))
        assertEquals(listOf("生产", "知库"), channels.getChannelClass("7").channelEntitys.map { it.name })
        assertEquals(9L, news.getNews("c1").homeNews.lastViewModuleId)

        val infos = db.inforDao()
        infos.deleteAllUser()
        infos.insertAll(Information(1, "first"))
        infos.insertAll(Information(2, "second"))
        var rows: List<Information>? = null
        // Room computes LiveData on the arch IO executor; run it in place for this check.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        try {
            infos.all().observeForever(Observer { rows = it })
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
        assertEquals(listOf("second", "first"), rows?.map { it.content })
    }
}
