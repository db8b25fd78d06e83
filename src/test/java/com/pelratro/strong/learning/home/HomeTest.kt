/*
 * Exercises the splash, home feed, channel manager, news detail, topic, search, messaging, push
 * notification and scan flows in Robolectric against the stub backend that TestApp provides. setUp
 * resets that backend and logs in, and the @After hook idles so replies still in flight land
 * before the next test. Activities are built by start() from an intent whose class is set there;
 * because Robolectric only records startActivity calls, next() pulls the matching recorded intent
 * so a test can start the following screen itself. Tests trigger a view, poll with waitFor until
 * the backend data appears, then check views, KVUtils storage or the backend's stored lists.
 */
package com.pelratro.strong.learning.home

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.TestApp
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.widget.ShareDialog
import com.pelratro.strong.learning.ui.activity.SplashActivity
import com.pelratro.strong.learning.ui.activity.channel.ChannelAdapter
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity
import com.pelratro.strong.learning.ui.activity.channel.ChannelMangerActivity
import com.pelratro.strong.learning.ui.activity.classtraining.CourseDetailsActivity
import com.pelratro.strong.learning.ui.activity.classtraining.TrainingClassActivity
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TrainingClassAdapter
import com.pelratro.strong.learning.ui.activity.message.MessageListActivity
import com.pelratro.strong.learning.ui.activity.search.SearchActivity
import com.pelratro.strong.learning.ui.activity.special.NewsSpecialActivity
import com.pelratro.strong.learning.ui.activity.user.LoginActivity
import com.pelratro.strong.learning.ui.fragment.home.HomeFragment
import com.pelratro.strong.learning.ui.fragment.home.NewsChildeFragment
import com.pelratro.strong.learning.ui.fragment.home.adatper.EntranceAdapter
import com.pelratro.strong.learning.ui.fragment.home.adatper.MultipleItemQuickAdapter
import com.pelratro.strong.learning.ui.fragment.message.MessageFragment
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.utils.Propagandizes
import com.yzq.zxinglibrary.android.CaptureActivity
import cn.jpush.android.api.JPushInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Answers still on their way land in this test, not in the next one's start. */
    @After
    fun letLateAnswersLand() {
        TestApp.idleUntil(500)
    }

    @Before
    fun setUp() {
        TestApp.backend().reset()
        TestApp.login()
    }

    /**
     * Delegates polling to TestApp.waitFor, which receives the label of the condition being
     * awaited.
     */
    private fun waitFor(what: String, cond: () -> Boolean) = TestApp.waitFor(what, cond)

    /**
     * setClass changes the given intent and returns it, so an intent taken from next() keeps its
     * extras and only gets its target class set; the default builds a fresh Intent on each call.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /**
     * Consumes recorded intents just as next() does, so a second call for the same class needs a
     * second start.
     */
    private fun startedNext(cls: Class<*>): Boolean = next(cls) != null

    /**
     * Each read of nextStartedActivity removes that intent from the recorded queue, so intents for
     * other classes skipped here are lost to later calls; returns null once the queue runs dry
     * without a match.
     */
    private fun next(cls: Class<*>): Intent? {
        var i = shadowOf(app).nextStartedActivity
        while (i != null && i.component?.className != cls.name) i = shadowOf(app).nextStartedActivity
        return i
    }

    /**
     * Returns 0 while the list has no adapter yet, so it can be polled before the screen has
     * loaded.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    /**
     * Null until MainActivity has added the HomeFragment, which the waits on titleList cover.
     */
    private fun home(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()

    /** The loaded feed of 要闻's first category, 公司新闻. */
    private fun news(main: MainActivity) =
        main.supportFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<NewsChildeFragment>()
            .firstOrNull { it.isAdded && it.channelCategoryId == "101" && it.adapter.data.isNotEmpty() }

    @Test
    fun splashCachesPropagandaAndOpensMainWhenVideoEnds() {
        // Clearing the cache forces the splash to fetch the propaganda data from the backend
        // instead of reading a stored copy.
        KVUtils.saveData("propaganda_data", "")
        val splash = start(SplashActivity::class.java)
        waitFor("propaganda") { KVUtils.getData("propaganda_data", "").isNotEmpty() }
        // The stub backend supplies two propaganda entries.
        assertEquals(2, Propagandizes.lists.size)
        val video = splash.findViewById<VideoView>(R.id.video_view)
        // Calls the completion listener the shadow captured, as if the video had ended; the player
        // argument is null because the listener is expected not to use it.
        shadowOf(video).onCompletionListener.onCompletion(null)
        // MainActivity must be started and the splash must finish, so back does not return to it.
        assertTrue(startedNext(MainActivity::class.java))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainScreenShowsChannelTabsFeedAndBadgeAndGatesTabs() {
        val main = start(MainActivity::class.java)
        waitFor("channel tabs") { home(main)?.titleList?.isNotEmpty() == true }
        // Tab titles keep the backend's channel order.
        assertEquals(listOf("要闻", "生产", "知库"), home(main)!!.titleList)
        // the first channel's first category feed fills from the backend: banner, notice, shortcuts,
        // a topic followed by its two articles, then the articles
        waitFor("feed") { news(main) != null }
        assertEquals(listOf(3, 1, 5, 2, 4, 4, 4, 4), news(main)!!.adapter.data.map { it.viewType })
        waitFor("unread badge") { main.findViewById<TextView>(R.id.tv_msg_content).visibility == View.VISIBLE }
        // The badge shows the stub backend's unread count of 3.
        assertEquals("3", main.findViewById<TextView>(R.id.tv_msg_content).text.toString())
        main.findViewById<View>(R.id.main_message).performClick()
        waitFor("sessions") { main.supportFragmentManager.fragments.any { it is MessageFragment && it.isVisible } }
        // The message fragment loads the two sessions from the backend after it becomes visible.
        waitFor("session rows") { rows(main, R.id.rcy_sessions) == 2 }

        // logged out, the training tab sends to login and home stays selected
        KVUtils.saveData("isLogin", false)
        main.findViewById<View>(R.id.main_training).performClick()
        // Clicking the training tab while the isLogin flag is false starts LoginActivity.
        assertTrue(startedNext(LoginActivity::class.java))
    }

    @Test
    fun channelManagerRemovesAChannelAndSavesTheOrder() {
        // A fresh HomeFragment is used only for initChannel, which stores the channels where
        // ChannelMangerActivity reads them.
        HomeFragment().initChannel(arrayListOf(
            ChannelEntity(1000, 1, 1, "要闻", 1, 1, 0, 1, 1),
            ChannelEntity(1000, 1, 2, "生产", 1, 0, 0, 2, 0),
            ChannelEntity(1000, 1, 3, "知库", 1, 0, 0, 3, 0)))
        // channelselector holds the number of selected channels, here 3.
        assertEquals(3, KVUtils.getData("channelselector", -1))
        val manager = start(ChannelMangerActivity::class.java)
        val list = manager.findViewById<RecyclerView>(R.id.Rlvlable)
        // Waits until four items are laid out, so the row at adapter position 2 has a view holder.
        waitFor("grid") { list.childCount == 4 }
        // The first click on this view enters edit mode.
        manager.findViewById<View>(R.id.lable_Editable).performClick()
        waitFor("edit mode") { (list.adapter as ChannelAdapter).isEditable }
        // Clicking a selected channel's name in edit mode takes it out of the selected group,
        // dropping the count from 3 to 2.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.channel_name).performClick()
        waitFor("moved") { (list.adapter as ChannelAdapter).selectedSize == 2 }
        // The second click leaves edit mode and writes the new selection count and the channel
        // order.
        manager.findViewById<View>(R.id.lable_Editable).performClick()
        assertEquals(2, KVUtils.getData("channelselector", -1))
        val saved = KVUtils.decodeList("channelKey", ChannelEntity::class.java)!!
        assertEquals(listOf(1L, 2L, 0L, 3L), saved.map { it.id })
        // The default of 1 makes the check fail if EDIT_KEY is missing from the result intent.
        assertEquals(0, shadowOf(manager).resultIntent.getIntExtra("EDIT_KEY", 1))
    }

    @Test
    fun newsDetailShowsTheArticleAndCollectsIt() {
        // Counted first so the check below holds whatever collects the reset backend already has.
        val before = TestApp.backend().list("collects").size
        // Built through the controller, kept as shown, so the activity can be recreated later in
        // the test.
        val shown = Robolectric.buildActivity(NewsTBSWebViewActivty::class.java, Intent(app, NewsTBSWebViewActivty::class.java)
            .putExtra("newsId", "1").putExtra("type", "news")).setup()
        val detail = shown.get()
        waitFor("title") { detail.findViewById<TextView>(R.id.tv_news_title).text.isNotEmpty() }
        assertEquals("公司召开年度安全生产大会", detail.findViewById<TextView>(R.id.tv_news_title).text.toString())
        detail.findViewById<View>(R.id.iv_news_collect).performClick()
        // The collect icon is selected only after the backend has accepted the collect.
        waitFor("collected") { detail.findViewById<ImageView>(R.id.iv_news_collect).isSelected }
        assertEquals(before + 1, TestApp.backend().list("collects").size)

        // the share sheet, rotated, still shares this article
        detail.findViewById<View>(R.id.iv_news_share).performClick()
        // Gives the share dialog time to be committed to the fragment manager before recreation.
        TestApp.idleUntil(100)
        // recreate() destroys and rebuilds the activity; the dialog restored under the tag "share"
        // must keep the article's url and title.
        val restored = shown.recreate().get().supportFragmentManager.findFragmentByTag("share") as ShareDialog
        assertTrue(restored.url.endsWith("news?id=1"))
        assertEquals("公司召开年度安全生产大会", restored.title)
    }

    @Test
    fun feedTopicRowOpensTheTopicWithItsNews() {
        val main = start(MainActivity::class.java)
        waitFor("feed") { news(main) != null }
        val feed = news(main)!!.adapter
        // Calls the adapter's click listener directly at the first row of view type 2, the topic
        // row, instead of clicking a laid-out view.
        feed.getOnItemClickListener()!!.onItemClick(feed, View(main), feed.data.indexOfFirst { it.viewType == 2 })
        // The intent the click recorded is used to start the topic screen, so its extras are those
        // the feed set.
        val topic = start(NewsSpecialActivity::class.java, next(NewsSpecialActivity::class.java)!!)
        // header plus the topic's two articles
        waitFor("topic news") { rows(topic, R.id.rcy_view) == 3 }
        assertEquals("消防演练与应急疏散专题报道", topic.findViewById<TextView>(R.id.tv_intro).text.toString())
    }

    @Test
    fun topicTrainingShortcutListsOnlyTopicCategories() {
        val main = start(MainActivity::class.java)
        waitFor("feed") { news(main) != null }
        val rv = news(main)!!.requireView().findViewById<RecyclerView>(R.id.Rlvrecommed)
        // Row 2 of the feed, whose view type 5 follows banner 3 and notice 1 in the order checked
        // above, holds the shortcut grid.
        val grid = TestApp.row(rv, 2).findViewById<RecyclerView>(R.id.rcy_entrance).adapter as EntranceAdapter
        // Finds the 专题培训 shortcut by title, so its place in the grid may change.
        grid.getOnItemClickListener()!!.onItemClick(grid, View(main), grid.data.indexOfFirst { it.title == "专题培训" })
        val c = start(TrainingClassActivity::class.java, next(TrainingClassActivity::class.java)!!)
        val categories = c.findViewById<RecyclerView>(R.id.rcy_category).adapter as TrainingClassAdapter
        waitFor("categories") { categories.data.isNotEmpty() }
        // Only the one topic category comes back, although the backend stores other training
        // categories.
        assertEquals(listOf("安全专题"), categories.data.map { it.name })
    }

    @Test
    fun searchKeepsHistoryAndShowsResults() {
        // Starts from an empty history so the stored string below depends only on this test's
        // searches.
        KVUtils.remoKV("Search_History_Record")
        val search = start(SearchActivity::class.java, Intent().putExtra("hintValue", "安全"))
        search.findViewById<EditText>(R.id.et_search).setText("防火")
        search.findViewById<View>(R.id.iv_search).performClick()
        // The term is written to history at once, before any results arrive.
        assertEquals("防火", KVUtils.getData("Search_History_Record", ""))
        // The results are in a fragment that the search adds, so every fragment's list is checked
        // for the known article title.
        waitFor("results") {
            search.supportFragmentManager.fragments.any { f ->
                (f.view?.findViewById<RecyclerView>(R.id.rcy_view)?.adapter as? MultipleItemQuickAdapter)
                    ?.data?.any { it.title == "冬季防火安全知识" } == true
            }
        }
        // an empty box searches the hint instead
        search.findViewById<EditText>(R.id.et_search).setText("")
        search.findViewById<View>(R.id.iv_search).performClick()
        // The hint 安全 was searched second and comes first: the newest term leads and terms are
        // joined with commas.
        assertEquals("安全,防火", KVUtils.getData("Search_History_Record", ""))
        // typing again after a search brings the suggestions back
        search.findViewById<EditText>(R.id.et_search).apply { requestFocus(); setText("防") }
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.rcy_search_suggest).visibility)
    }

    @Test
    fun openingAConversationMarksItRead() {
        val list = start(MessageListActivity::class.java, Intent().putExtra("id", 1L).putExtra("title", "系统通知"))
        // The three messages of session 1 must be listed before the read state is checked.
        waitFor("messages") { rows(list, R.id.rcy_notice_view) == 3 }
        // Opening the list must mark each of session 1's messages for user 1 as read on the
        // backend, leaving no row with isRead 0.
        waitFor("read") {
            TestApp.backend().list("msgs").none { it.get("sessionId").asLong == 1L && it.get("noticeUserId").asLong == 1L && it.get("isRead").asInt == 0 }
        }
    }

    @Test
    fun savedChannelOrderIsKeptWhileServerAddsAndDropsChannels() {
        // saved layout: 要闻, a channel the server no longer has, 生产 | more: none
        KVUtils.ecodeList("channelKey", arrayListOf(
            ChannelEntity(1000, 1, 1, "要闻", 1, 1, 0, 1, 1), ChannelEntity(1000, 1, 9, "旧频道", 1, 0, 0, 9, 0),
            ChannelEntity(1000, 1, 2, "生产", 1, 0, 0, 2, 0), ChannelEntity(1001, 4)))
        // Stored as 3 to match the saved layout, so the check below shows the merge keeps the
        // count.
        KVUtils.saveData("channelselector", 3)
        val main = start(MainActivity::class.java)
        waitFor("channel tabs") { home(main)?.titleList?.isNotEmpty() == true }
        // 知库 goes in at its server index, 旧频道 is gone, the user's order stays
        assertEquals(listOf("要闻", "知库", "生产"), home(main)!!.titleList)
        // The count stays 3: 知库 replaces the dropped 旧频道 among the selected channels.
        assertEquals(3, KVUtils.getData("channelselector", -1))
    }

    @Test
    fun missingNewsShowsANotice() {
        val detail = start(NewsTBSWebViewActivty::class.java,
            Intent().putExtra("newsId", "999").putExtra("type", "news"))
        // Newsid 999 is not on the stub backend, so the detail shows its empty notice instead of
        // an article.
        waitFor("notice") { detail.findViewById<View>(R.id.tv_news_empty).visibility == View.VISIBLE }
    }

    /** Sends the broadcast the push client sends when the user opens a notification; returns the start of [cls]. */
    private fun openNotification(extras: String, cls: Class<*>): Intent {
        // setPackage limits the broadcast to this app, so the app's push receiver gets it as the
        // push client's would.
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_EXTRA, extras))
        // Runs the receiver, which starts an activity that next() then finds.
        shadowOf(Looper.getMainLooper()).idle()
        // The non-null assertion fails the test if the receiver started no activity of that class.
        return next(cls)!!
    }

    @Test
    fun openedNotificationStartsMainOnHomeThenOpensItsArticleOrCourse() {
        // A news_msg payload carries the article id as a string.
        val news = """{"bizMsgType":"news_msg","newsId":"2"}"""
        // the app not running: MainActivity starts, on home
        val main = Robolectric.buildActivity(MainActivity::class.java, openNotification(news, MainActivity::class.java)).setup().get()
        waitFor("home") { home(main)?.isVisible == true }
        // The same payload, sent while MainActivity is up, starts the article detail with newsId
        // "2".
        assertEquals("2", openNotification(news, NewsTBSWebViewActivty::class.java).getStringExtra("newsId"))
        // A train_plan payload starts the course detail; the id arrives as the string "401" and
        // must be passed as a long, since getLongExtra returns the default 0 otherwise.
        assertEquals(401L, openNotification("""{"bizMsgType":"train_plan","trainId":"401"}""",
            CourseDetailsActivity::class.java).getLongExtra("id", 0))
    }

    @Test
    fun scanningAForeignCodeIsRefused() {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.iv_scan).performClick()
        // The scan button starts the capture screen for a result, recorded by the shadow and not
        // run.
        val scan = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(CaptureActivity::class.java.name, scan.component?.className)
        ToastUtils.lastClickTime = 0 // lets the toast through the app's 2 s throttle
        // Delivers a result to MainActivity's onActivityResult as if the scanner had read content
        // that is not a sign-in code.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
            Intent().putExtra("codedContent", "not a sign-in code"))
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast())
    }
}
