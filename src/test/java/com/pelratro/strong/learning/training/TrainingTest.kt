/*
 * Drives the training screens under Robolectric against the backend that TestApp provides. Each
 * test builds an activity with start and triggers its views or its adapters' listeners directly.
 * It then uses waitFor to run the main looper until the asynchronous answers have reached the
 * adapters, the web views or the toasts. When one screen opens another, started takes the launched
 * Intent off the application's queue, and the test builds the next activity from it, so
 * cross-screen flows read as start(X, started(X)). setUp logs in and clears the toast throttle
 * before each test, and letLateAnswersLand gives pending answers time to arrive afterwards.
 */
package com.pelratro.strong.learning.training

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.TestApp
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.ui.activity.TrainingPlanListActivity
import com.pelratro.strong.learning.ui.activity.UpLoadFileActivity
import com.pelratro.strong.learning.ui.activity.VideoActivity
import com.pelratro.strong.learning.ui.activity.WebViewActivity
import com.pelratro.strong.learning.ui.activity.classtraining.CourseDetailsActivity
import com.pelratro.strong.learning.ui.activity.classtraining.CoursewareDetailActivity
import com.pelratro.strong.learning.ui.activity.classtraining.LecturerIntroductionActivity
import com.pelratro.strong.learning.ui.activity.classtraining.TrainListActivity
import com.pelratro.strong.learning.ui.activity.classtraining.TrainingClassActivity
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.DepartmentAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.OrgsAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TeamRoomAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TrainListAdapter
import com.pelratro.strong.learning.ui.activity.classtraining.adapter.TrainingClassItemAdapter
import com.pelratro.strong.learning.ui.activity.sigin.SiginInActivity
import com.pelratro.strong.learning.ui.activity.train.TrainVideoActivity
import com.pelratro.strong.learning.ui.adapter.PostFileAdapter
import com.pelratro.strong.learning.ui.floatingvoice.PlayService
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.ui.fragment.training.TrainingAdapter
import com.pelratro.strong.learning.ui.fragment.training.TrainingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrainingTest {
    /**
     * A getter, so each access asks ApplicationProvider for the context again rather than keeping
     * one from an earlier test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Answers still on their way land in this test, not in the next one's start. */
    @After
    fun letLateAnswersLand() {
        TestApp.idleUntil(500)
    }

    @Before
    fun setUp() {
        // Runs before every test, so every screen here loads with a logged-in session.
        TestApp.login()
        ToastUtils.lastClickTime = 0 // toasts within 2 s of the last one are dropped
    }

    /** Runs the main looper until the condition holds (requests finish on other threads). */
    private fun waitFor(what: String, cond: () -> Boolean) {
        // The deadline is ten seconds of wall-clock time. On timeout the error names what was
        // awaited and shows the latest toast, which is where these screens report failures.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            // Idling first lets callbacks posted by requests that have finished run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what (last toast: ${ShadowToast.getTextOfLatestToast()})")
            // A short sleep gives the worker threads time to progress between looper passes.
            Thread.sleep(20)
        }
    }

    /**
     * setClass forces the component to cls but keeps the caller's extras, so an Intent captured by
     * started can be replayed as-is; setup() takes the activity through create, start and resume.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /** The next activity the app started, of the given class. */
    private fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        waitFor(cls.simpleName) {
            // Each call to nextStartedActivity removes that intent from the queue, so intents for
            // other classes are consumed and lost to later calls.
            var i = shadowOf(app).nextStartedActivity
            // Skips past intents for other classes, for example a browser intent queued before the
            // wanted screen, until one for cls or the end of the queue is reached.
            while (i != null && i.component?.className != cls.name) i = shadowOf(app).nextStartedActivity
            found = i
            i != null
        }
        // Not null here, since waitFor returns only after the loop found an intent for cls.
        return found!!
    }

    /**
     * The cast to A is unchecked inside this function, so the caller's type argument decides what
     * adapter type the result is treated as.
     */
    private fun <A> list(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter as A
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun trainingTabListsCurrentAndWaitingPlansAndOpensOne() {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.main_training).performClick()
        // The fragment is attached after the tab click, so the test waits until it exists and has
        // a view.
        waitFor("fragment") { main.supportFragmentManager.fragments.any { it is TrainingFragment && it.view != null } }
        val fragment = main.supportFragmentManager.fragments.first { it is TrainingFragment }
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rcy_view).adapter as TrainingAdapter
        // Waiting for plan 403, the last row, makes sure the whole list has arrived before its
        // layout is checked.
        waitFor("plans") { adapter.data.any { it.id == 403L } }
        // Rows of viewType 1 carry section titles and rows of 2 are plans: a title, two current
        // plans, the waiting title at index 3, then one waiting plan.
        assertEquals(listOf(1, 2, 2, 1, 2), adapter.data.map { it.viewType })
        assertEquals(app.getString(R.string.wait_learn), adapter.data[3].title)
        assertEquals(listOf(401L, 402L, 403L), adapter.data.filter { it.viewType == 2 }.map { it.id })

        // Position 1 is the first plan row, right after the first title, so the click must open
        // course details for plan 401.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(main), 1)
        assertEquals(401L, started(CourseDetailsActivity::class.java).getLongExtra("id", 0))
    }

    @Test
    fun planListShowsTheWaitingPlans() {
        // state 2 selects the waiting plans, as the wait_learn title checked below confirms.
        val a = start(TrainingPlanListActivity::class.java, Intent().putExtra("state", 2))
        waitFor("plans") { a.mAdapter.data.isNotEmpty() }
        assertEquals(app.getString(R.string.wait_learn), text(a, R.id.tv_title))
        assertEquals(listOf("明年电气安全培训"), a.mAdapter.data.map { it.name })
    }

    @Test
    fun categoryOpensTrainListAndOrgFilterNarrowsIt() {
        // Adds a second company to the backend's org list before the screen loads, so the company
        // picker later has an entry at position 2 with no departments.
        TestApp.backend().arr("orgs").add(JsonParser.parseString("""{"id": 2, "level": 1, "orgName": "分公司", "parentId": 0, "parentIds": "0", "status": 1}"""))
        val c = start(TrainingClassActivity::class.java, Intent().putExtra("type", 1))
        val subs = list<TrainingClassItemAdapter>(c, R.id.rcy_category_sub)
        waitFor("subcategories") { subs.data.isNotEmpty() }
        assertEquals(listOf("入职安全", "消防"), subs.data.map { it.name })
        // Position 1 picks the second subcategory, whose name becomes the title of the list screen
        // checked below.
        subs.getOnItemClickListener()!!.onItemClick(subs, View(c), 1)

        // The list screen is built from the intent the click queued, so it receives the
        // subcategory's extras.
        val t = start(TrainListActivity::class.java, started(TrainListActivity::class.java))
        assertEquals("消防", text(t, R.id.title_content))
        val rows = list<TrainListAdapter>(t, R.id.rcy_view)
        waitFor("courses") { rows.data.isNotEmpty() }
        assertEquals(listOf(402L), rows.data.map { it.id })

        // company, then department: 安全部 holds none of the category's plans, 生产部 holds 402
        val orgs = list<OrgsAdapter>(t, R.id.company_Rlv)
        // Position 1 in the company list picks the company whose name is checked in the title
        // after the first confirm.
        orgs.getOnItemClickListener()!!.onItemClick(orgs, View(t), 1)
        val departments = list<DepartmentAdapter>(t, R.id.department_Rlv)
        departments.getOnItemClickListener()!!.onItemClick(departments, View(t), 1)
        t.findViewById<View>(R.id.tv_confirm).performClick()
        // Waiting for emptiness works here because the unfiltered list held plan 402.
        waitFor("filtered") { rows.data.isEmpty() }
        assertEquals("总公司", text(t, R.id.company_Title))
        // The second department entry holds plan 402, so confirming with it brings that plan back.
        departments.getOnItemClickListener()!!.onItemClick(departments, View(t), 2)
        t.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("its department") { rows.data.map { it.id } == listOf(402L) }

        // a company sent without departments empties the lower levels, teams left from another company too
        departments.getOnItemClickListener()!!.onItemClick(departments, View(t), 1)
        val teams = list<TeamRoomAdapter>(t, R.id.team_room_Rlv)
        // The team list begins with an entry meaning all teams, ahead of the department's own
        // teams.
        assertEquals(listOf("全部", "安全一班"), teams.data.map { it.orgName })
        // Position 2 is the company added at the top of this test, sent without departments.
        orgs.getOnItemClickListener()!!.onItemClick(orgs, View(t), 2)
        assertTrue(departments.data.isEmpty() && teams.data.isEmpty())
    }

    @Test
    fun courseDetailKeepsCommentShutUntilCoursewareIsStudiedAndShowsLecturer() {
        val a = start(CourseDetailsActivity::class.java, Intent().putExtra("id", 403L))
        // Plan 403 has a single courseware, news 7, and the comment button below is expected to
        // give only a hint toast.
        waitFor("courseware") { a.coursewareListAdapter.data.isNotEmpty() }
        assertEquals(listOf(7L), a.coursewareListAdapter.data.map { it.newsId })
        a.headView.findViewById<View>(R.id.tv_course_comment).performClick()
        waitFor("hint") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.cannot_courseware_comment_hint) }

        a.headView.findViewById<View>(R.id.tv_lecturer_introduction).performClick()
        // The lecturer screen is built from the queued intent, and its name field shows the
        // lecturer the backend returned for this plan.
        val l = start(LecturerIntroductionActivity::class.java, started(LecturerIntroductionActivity::class.java))
        assertEquals("王老师", text(l, R.id.tv_name))
    }

    @Test
    fun studyingEveryCoursewareUnlocksTheComment() {
        val a = start(CourseDetailsActivity::class.java, Intent().putExtra("id", 401L))
        val ware = a.coursewareListAdapter
        waitFor("courseware") { ware.data.isNotEmpty() }
        // Opens each courseware in turn. The comment check after the loop relies on every item
        // reaching status 1.
        for (i in ware.data.indices) {
            ware.getOnItemClickListener()!!.onItemClick(ware, View(a), i)
            val w = start(CoursewareDetailActivity::class.java, started(CoursewareDetailActivity::class.java))
            // Waiting for a URL containing trainId=401 confirms the page loaded with this plan's
            // id before the study report is sent.
            waitFor("page") { shadowOf(w.webView!!).lastLoadedUrl?.contains("trainId=401") == true }
            // the page reports the courseware as studied
            w.JavascriptInterface().appJSHandle("{\"type\":3}")
            // The detail screen's adapter is updated while that screen is in the background, and
            // the study is observed there.
            waitFor("studied") { ware.data[i].status == 1 }
        }
        a.headView.findViewById<View>(R.id.tv_course_comment).performClick()
        // With every courseware studied, the same click that earlier only gave a hint now opens
        // the comment dialog.
        assertTrue(a.courseCommentDialog.isShowing)
        a.courseCommentDialog.findViewById<EditText>(R.id.et_comment)!!.setText("讲得很清楚")
        a.courseCommentDialog.findViewById<View>(R.id.tv_push)!!.performClick()
        waitFor("comment") { a.courseCommentadapter.data.any { it.commentContent == "讲得很清楚" } }
        // After one comment has been posted, the comment button is disabled.
        assertFalse(a.headView.findViewById<View>(R.id.tv_course_comment).isEnabled)
    }

    @Test
    fun coursewareAndItsAnswerPageSendOtherSitesToTheBrowser() {
        val w = start(CoursewareDetailActivity::class.java, Intent().putExtra("newId", 6L))
        waitFor("page") { shadowOf(w.webView!!).lastLoadedUrl?.contains("news?id=6") == true }
        val page = shadowOf(w.webView!!).lastLoadedUrl
        val elsewhere = Uri.parse("https://elsewhere.example/a")
        // A hand-built WebResourceRequest, because the client's callback is invoked directly and
        // not through a real page load.
        shadowOf(w.webView!!).webViewClient.shouldOverrideUrlLoading(w.webView!!, object : WebResourceRequest {
            override fun getUrl() = elsewhere
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // A foreign URL is handed to another activity as the intent's data, while the web view
        // itself stays on the courseware page.
        assertEquals(elsewhere, shadowOf(app).nextStartedActivity.data)
        assertEquals(page, shadowOf(w.webView!!).lastLoadedUrl)

        // A type 10 message with a url makes the activity show dialogAnswer; confirming it starts
        // WebViewActivity.
        w.JavascriptInterface().appJSHandle("""{"type":10,"data":{"url":"$page"}}""")
        w.dialogAnswer.findViewById<View>(R.id.tv_positive).performClick()
        val answer = start(WebViewActivity::class.java, started(WebViewActivity::class.java))
        // The answer page is checked through the String overload of shouldOverrideUrlLoading and
        // must send the foreign URL out in the same way.
        shadowOf(answer.webview!!).webViewClient.shouldOverrideUrlLoading(answer.webview!!, elsewhere.toString())
        assertEquals(elsewhere, shadowOf(app).nextStartedActivity.data)
        assertEquals(page, shadowOf(answer.webview!!).lastLoadedUrl)
    }

    @Test
    fun scanSignsInOnlyWithTheTrainingCode() {
        val a = start(CourseDetailsActivity::class.java, Intent().putExtra("id", 402L))
        val flow = a.trainingProcessAdapter
        waitFor("flow") { flow.data.isNotEmpty() }
        // Each call clicks a child of the first flow step and returns the scanner intent it
        // started, so the result can be delivered to that exact request.
        val scan = {
            flow.getOnItemChildClickListener()!!.onItemChildClick(flow, View(a), 0)
            shadowOf(a).nextStartedActivityForResult.intent
        }
        // Content that is not JSON is refused with a toast, and no sign-in screen opens.
        shadowOf(a).receiveResult(scan(), Activity.RESULT_OK, Intent().putExtra("codedContent", "not a code"))
        waitFor("hint") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.please_scan_correct_code) }

        // A JSON payload with type 2 and a trainPlanVo is accepted; started then times out unless
        // the sign-in screen opens.
        shadowOf(a).receiveResult(scan(), Activity.RESULT_OK,
            Intent().putExtra("codedContent", "{\"type\":2,\"trainPlanVo\":{\"id\":4020}}"))
        started(SiginInActivity::class.java)
    }

    @Test
    fun uploadNeedsAFileThenSubmitsItToTheTraining() {
        // Extras for an upload tied to training 402; the detail screen at the end reads back the
        // result for that plan.
        val a = start(UpLoadFileActivity::class.java,
            Intent().putExtra("type", 1).putExtra("id", 0L).putExtra("trainId", 402L))
        val remark = a.findViewById<EditText>(R.id.postContent)
        val submit = a.findViewById<View>(R.id.btSubmit)
        remark.setText("现场照片")
        // no file chosen yet: submit stays off and does nothing
        assertFalse(submit.isEnabled)
        submit.performClick()
        assertFalse(a.isFinishing)

        // delete() makes sure the file does not exist, so the first submit hits the read failure.
        val photo = File(app.cacheDir, "site.jpg").apply { delete() }
        val media = LocalMedia().apply { path = photo.path; compressPath = photo.path; mimeType = "image/jpeg" }
        val files = list<PostFileAdapter>(a, R.id.rcy_file_view)
        // The view is given the id tv_add so the adapter's child-click listener treats the click
        // as the add button.
        files.getOnItemChildClickListener()!!.onItemChildClick(files, View(a).apply { id = R.id.tv_add }, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSelectPictures).performClick()
        // Answers the picture request the dialog started with the chosen media, which enables
        // submit.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(media)))
        assertTrue(submit.isEnabled)
        // a file that can't be read ends the upload with a message, not a lasting spinner
        ToastUtils.lastClickTime = 0
        submit.performClick()
        waitFor("read failure") { ShadowToast.getTextOfLatestToast() == "文件读取失败" }
        // The loading dialog must be closed after the read failure.
        assertFalse(a.myloading!!.isShowing)
        // 64 bytes of content make the same file readable, so the next submit uploads it and
        // finishes the activity.
        photo.writeBytes(ByteArray(64) { it.toByte() })
        submit.performClick()
        waitFor("uploaded") { a.isFinishing }

        // A fresh detail screen for plan 402 shows that the server recorded isUpload as 1 for this
        // staff member.
        val d = start(CourseDetailsActivity::class.java, Intent().putExtra("id", 402L))
        waitFor("detail") { d.trainingProcessAdapter.data.isNotEmpty() }
        assertEquals(1, d.courseDetail.trainStaff.isUpload)
    }

    @Test
    fun videoScreensShowThePlayerAndComments() {
        // An accelerometer is registered with the shadow SensorManager before the video screens
        // start.
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val t = start(TrainVideoActivity::class.java)
        // Checked with no wait, so the list must already hold 10 items when setup returns.
        assertEquals(10, t.findViewById<RecyclerView>(R.id.rcy_view).adapter!!.itemCount)
        val v = start(VideoActivity::class.java)
        assertTrue(v.findViewById<View>(R.id.jz_video).isShown)
    }

    @Test
    fun coursewarePlayButtonPlaysItsAudio() {
        // Clears the static connection and control so the activity binds afresh to the service
        // prepared below.
        MyApplication.floatingConn = null
        MyApplication.musicControl = null
        val service = Robolectric.buildService(PlayService::class.java).create().get()
        // bindService for PlayService is answered with this instance's binder, so playback runs in
        // the service the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlayService::class.java), service.onBind(Intent()))
        val w = start(CoursewareDetailActivity::class.java, Intent().putExtra("newId", 6L))
        val play = w.findViewById<View>(R.id.iv_play)
        waitFor("detail") { w.voiceUrl.isNotEmpty() }
        // Gives ShadowMediaPlayer a 60000 ms entry for the voice URL so the player can prepare
        // that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(w.voiceUrl), ShadowMediaPlayer.MediaInfo(60000, 0))

        play.performClick()
        // musicControl is filled in by the binding, so this wait covers both the bind and the
        // start of playback.
        waitFor("playing") { MyApplication.musicControl?.isPlaying() == true }
        assertEquals(listOf("生产部技能比武通知"), MyApplication.musicControl!!.playList.map { it.voiceName })
        // Cancels the service's timer so it does not keep running after the test.
        service.timer?.cancel()
    }
}
