/*
 * Tests the profile and personal record screens in Robolectric: profile menu, archives, collects,
 * browsing history, points, exam and training archive, certificates, comments, mistakes,
 * downloads, feedback and contributions. setUp resets the stub backend, logs in and clears the
 * toast throttle, and the @After hook idles so replies still in flight land before the next test.
 * Tab screens are read through page(), list() and rows(), which return null or 0 until a page and
 * its data exist, so they can be polled with waitFor. Screens that open others are followed by
 * taking the recorded intent from next() and starting it, and writes are checked both in the views
 * and in the backend's stored lists through db.
 */
package com.pelratro.strong.learning.mine

import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.robolectric.RuntimeEnvironment
import com.arialyy.aria.core.Aria
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.utils.ToastUtils
import com.pelratro.strong.learning.TestApp
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.ui.activity.IdeaFeedbackActivity
import com.pelratro.strong.learning.ui.activity.NewsTBSWebViewActivty
import com.pelratro.strong.learning.ui.activity.classtraining.CoursewareDetailActivity
import com.pelratro.strong.learning.ui.activity.myInfo.ContributionActivity
import com.pelratro.strong.learning.ui.activity.myInfo.MineActivity
import com.pelratro.strong.learning.ui.activity.myInfo.archive.AhExamFragment
import com.pelratro.strong.learning.ui.activity.myInfo.archive.AhTrainingFragment
import com.pelratro.strong.learning.ui.activity.myInfo.archive.ArchiveActivity
import com.pelratro.strong.learning.ui.activity.myInfo.archive.ArchivesDetailActivity
import com.pelratro.strong.learning.ui.activity.myInfo.archive.PersonalArchivesActivity
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.CertificateActivity
import com.pelratro.strong.learning.ui.activity.myInfo.certificate.EditCertificateActivity
import com.pelratro.strong.learning.ui.activity.myInfo.collect.CollectActivity
import com.pelratro.strong.learning.ui.activity.myInfo.collect.CtArticleFragment
import com.pelratro.strong.learning.ui.activity.myInfo.comment.CommentFragment
import com.pelratro.strong.learning.ui.activity.myInfo.comment.MyCommentActivity
import com.pelratro.strong.learning.ui.activity.myInfo.download.MyDownloadActivity
import com.pelratro.strong.learning.ui.activity.myInfo.history.HistoryActivity
import com.pelratro.strong.learning.ui.activity.myInfo.history.HistoryArticleFragment
import com.pelratro.strong.learning.ui.activity.myInfo.integral.IntegralActivity
import com.pelratro.strong.learning.ui.activity.myInfo.integral.IntegralDetailActivity
import com.pelratro.strong.learning.ui.activity.myInfo.mistakes.MistakesSubjectActivity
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
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads TestApp.backend() again and sees the state after the reset in
     * setUp.
     */
    private val db get() = TestApp.backend()

    /** Answers still on their way land in this test, not in the next one's start. */
    @After
    fun letLateAnswersLand() {
        TestApp.idleUntil(500)
    }

    @Before
    fun setUp() {
        TestApp.backend().reset()
        TestApp.login()
        ToastUtils.lastClickTime = 0 // the app drops a toast within 2 s of the last one
    }

    private fun waitFor(what: String, cond: () -> Boolean) = TestApp.waitFor(what, cond)

    /**
     * setClass changes and returns the given intent, so an intent taken from next() keeps its
     * extras.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /**
     * Each read of nextStartedActivity removes that intent from the recorded queue, so intents for
     * other classes skipped here are lost; returns null when none matches.
     */
    private fun next(cls: Class<*>): Intent? {
        var i = shadowOf(app).nextStartedActivity
        while (i != null && i.component?.className != cls.name) i = shadowOf(app).nextStartedActivity
        return i
    }

    /** The first page fragment of a tab screen that matches, once its view exists. */
    private inline fun <reified T : Fragment> page(a: FragmentActivity, crossinline cond: (T) -> Boolean = { true }): T? =
        a.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null && cond(it) }

    /**
     * Null when the fragment or its view is missing, which rows() turns into 0.
     */
    private fun list(f: Fragment?, id: Int): RecyclerView? = f?.view?.findViewById(id)

    /** Data rows only: the lists' empty view would count as one row in itemCount. */
    private fun rows(rv: RecyclerView?) = (rv?.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0

    /** Clicks the row at an adapter position, once the list is laid out on a phone-sized screen. */
    private fun clickRow(rv: RecyclerView, pos: Int) {
        TestApp.row(rv, pos).performClick()
        // Runs the work the click posted, such as a recorded activity start or a toast.
        shadowOf(Looper.getMainLooper()).idle()
    }


    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun mineShowsTheUserAndOpensTheArchiveOfAYear() {
        val m = start(MineActivity::class.java)
        // Waits for the profile request, since the name comes from the backend.
        waitFor("user") { text(m, R.id.mine_userName) == "张伟" }
        // The menu holds nine entries.
        assertEquals(9, rows(m.findViewById(R.id.MineRlv)))
        // Row 6 only answers with the toast checked below.
        clickRow(m.findViewById(R.id.MineRlv), 6)
        assertEquals("攻城狮努力开发中，敬请期待", ShadowToast.getTextOfLatestToast())
        // Row 3 records a start of the archives list, which the test then starts from that intent.
        clickRow(m.findViewById(R.id.MineRlv), 3)
        val a = start(PersonalArchivesActivity::class.java, next(PersonalArchivesActivity::class.java)!!)
        val rv = a.findViewById<RecyclerView>(R.id.rcy_view_personal_archives)
        // The backend holds two archive rows for the logged-in user.
        waitFor("archives") { rows(rv) == 2 }
        clickRow(rv, 0)
        val d = start(ArchivesDetailActivity::class.java, next(ArchivesDetailActivity::class.java)!!)
        // The post change records are added to the container as views once the detail loads.
        waitFor("post changes") { d.findViewById<LinearLayout>(R.id.ly_record_container).childCount > 0 }
        // The first record's status comes from the backend data.
        assertEquals("在岗", d.findViewById<LinearLayout>(R.id.ly_record_container).getChildAt(0).findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("安全档案", text(d, R.id.title_content_def))
    }

    @Test
    fun cancelledCollectionLeavesTheListAndTheServer() {
        val a = start(CollectActivity::class.java)
        // Tab 1 shows the knowledge base collects.
        a.findViewById<TabLayout>(R.id.collect_Tab).getTabAt(1)!!.select()
        // Looked up again on each call, so after recreation or a tab change it finds the page that
        // is in place at that moment.
        val knowledge = { page<CtArticleFragment>(a) { it.mType == "knowledgeBase" } }
        waitFor("knowledge collects") { rows(list(knowledge(), R.id.collect_Rlv)) == 1 }
        // The title's right button puts the page into edit mode, which shows the select all and
        // delete controls.
        a.findViewById<TextView>(R.id.title_right_def).performClick()
        knowledge()!!.requireView().findViewById<TextView>(R.id.select_all).performClick()
        knowledge()!!.requireView().findViewById<TextView>(R.id.delete_tv).performClick()
        // Counts collects of one source type that belong to user 1 in the backend.
        val mine = { type: String -> db.list("collects").count { it.get("sourceType").asString == type && it.get("userId").asLong == 1L } }
        waitFor("cancelled") { mine("knowledgeBase") == 0 }
        assertEquals(0, knowledge()!!.mAdapter.data.size)
        // Only knowledge base collects were cancelled; the single news collect stays.
        assertEquals(1, mine("news"))

        // rotated, the restored page still lists news collects
        val rotated = Robolectric.buildActivity(CollectActivity::class.java, Intent(app, CollectActivity::class.java)).setup().recreate().get()
        waitFor("restored news collects") { rows(list(page<CtArticleFragment>(rotated) { it.mType == "news" }, R.id.collect_Rlv)) == 1 }
    }

    @Test
    fun historyListsBrowsedArticles() {
        val a = start(HistoryActivity::class.java)
        // A lambda so each call finds the news page's list again once it exists.
        val rv = { list(page<HistoryArticleFragment>(a) { it.mType == "news" }, R.id.collect_Rlv) }
        waitFor("history") { rows(rv()) == 1 }
        // Opening a history row records a start of the news detail, checked below.
        clickRow(rv()!!, 0)
        // The row keeps its title after the click, so the row view still belongs to the browsed
        // article.
        assertEquals("公司召开年度安全生产大会", rv()!!.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.history_Content).text.toString())
        assertTrue(next(NewsTBSWebViewActivty::class.java) != null)
    }

    @Test
    fun integralShowsScoreRulesAndDailyDetail() {
        // blockingFirst waits for each detail reply, so both reads are on the backend before the
        // points screen loads.
        listOf("1", "2").forEach { MyApplication.service.getNewsDetail(it).blockingFirst() } // two news read today: 2 points
        val a = start(IntegralActivity::class.java)
        val rules = a.findViewById<RecyclerView>(R.id.RlvIntegral)
        // Five rows, one header and four rules, as the row indexes below show.
        waitFor("integral") { rows(rules) == 5 }
        // The total comes from the backend's points data.
        assertEquals("25", text(a, R.id.integral_Total))
        assertEquals("2分", text(a, R.id.Integral_Today))
        assertEquals("已获2.0分/每日上限5分", TestApp.rowText(rules, 1, R.id.item_integral_get)) // 阅读新闻, below the header
        assertEquals("去看看", TestApp.rowText(rules, 5, R.id.item_integral_go)) // 完成培训: none today
        // The right title icon opens the daily detail screen.
        a.findViewById<View>(R.id.title_right_transwIv).performClick()
        val d = start(IntegralDetailActivity::class.java, next(IntegralDetailActivity::class.java)!!)
        waitFor("detail") { rows(d.findViewById(R.id.IntegralDetail_RlvB)) > 0 }
        // Today's date in the yyyy-MM-dd form, formatted with the device's default time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), text(d, R.id.todayTime))
        assertEquals("当日积分:2.0", text(d, R.id.todayTotalIntegral))
    }

    @Test
    fun archiveTabsLoadTrainingAndExams() {
        val a = start(ArchiveActivity::class.java)
        val training = { list(page<AhTrainingFragment>(a), R.id.mistake_Rlv) }
        // Waits for the training page, which is the first tab and loads without a tab change.
        waitFor("training rows") { rows(training()) > 0 }
        assertEquals(listOf("新员工安全培训", "消防实操培训"), List(rows(training())) { TestApp.rowText(training()!!, it, R.id.item_training_title) })
        assertEquals("共3个课件", page<AhTrainingFragment>(a)!!.requireView().findViewById<TextView>(R.id.tv_sum_courseware).text.toString()) // 2 + 1 courseware
        // Moving the pager to page 1 creates the exam page.
        a.findViewById<ViewPager2>(R.id.Archive_ViewPage2).currentItem = 1
        waitFor("exam tab") { page<AhExamFragment>(a) != null }
        val exams = page<AhExamFragment>(a)!!
        exams.startTimePicker!!.setDate(Calendar.getInstance().apply { set(2025, Calendar.JANUARY, 1) }) // plan 303 was taken in March 2025
        // returnData confirms each picker, so the start date set above and the end picker's
        // current date become the search range.
        exams.startTimePicker!!.returnData()
        exams.endTimePicker!!.returnData()
        val rv = list(exams, R.id.mistake_Rlv)!!
        waitFor("exam rows") { rows(rv) == 2 } // plans 303 and 305 (an operation exam)
        // Rows are found by title, so the order in which the two exams come back does not matter.
        val i = List(2) { TestApp.rowText(rv, it, R.id.tv_exam_title) }.indexOf("上半年安全考试（已结束）")
        assertEquals("67", TestApp.rowText(rv, i, R.id.tv_score)) // 成绩: the best of 66.6
        assertEquals("100.0", TestApp.rowText(rv, i, R.id.tv_exam_score)) // 试卷总分
        assertEquals("1", TestApp.rowText(rv, i, R.id.tv_exam_rank)) // ahead of staff02's 33.3
    }

    @Test
    fun addedCertificateShowsInTheList() {
        // Only certificates of user 1 are counted, the user the list screen shows.
        val before = db.list("certificates").count { it.get("userInfoId").asLong == 1L }
        val e = start(EditCertificateActivity::class.java)
        // Each poll reopens the type picker and confirms it, because its options arrive from the
        // backend only after the screen starts; it ends once a type is shown.
        waitFor("type") { e.findViewById<View>(R.id.tv_certificate_type).performClick(); e.pvCertificateTypesOptions.returnData(); text(e, R.id.tv_certificate_type).isNotEmpty() }
        // The name options load after a type is chosen, so they are polled the same way.
        waitFor("name list") { e.findViewById<View>(R.id.tv_certificate_name).performClick(); e.pvCertificateNameOptions.returnData(); text(e, R.id.tv_certificate_name).isNotEmpty() }
        e.findViewById<View>(R.id.tv_certificate_level).performClick()
        e.pvCertificateLevelOptions.returnData()
        e.findViewById<EditText>(R.id.ed_certificate_org).setText("市应急管理局")
        e.findViewById<EditText>(R.id.ed_certificate_code).setText("T-2026-0009")
        // Dates are written straight into the fields, with no date picker involved.
        for ((id, day) in listOf(R.id.tv_certificate_start_time to "2026-01-01", R.id.tv_certificate_end_time to "2030-01-01",
                R.id.tv_review_time to "2027-01-01", R.id.tv_next_review_time to "2028-01-01")) {
            e.findViewById<TextView>(id).text = day
        }
        // The title's right button submits the form.
        e.findViewById<TextView>(R.id.title_right_def).performClick()
        // The activity finishes only after the backend accepts the certificate.
        waitFor("saved") { e.isFinishing }
        assertEquals(before + 1, db.list("certificates").count { it.get("userInfoId").asLong == 1L })
        val list = start(CertificateActivity::class.java)
        // The list must show the new certificate along with those counted before.
        waitFor("list") { rows(list.findViewById(R.id.certiRlv)) == before + 1 }
    }

    @Test
    fun certificateWithoutTypeIsNotSent() {
        // Counted over all users, so any certificate written by the submit would change it.
        val before = db.list("certificates").size
        val e = start(EditCertificateActivity::class.java)
        // Submits the empty form, with no type chosen.
        e.findViewById<TextView>(R.id.title_right_def).performClick()
        // Gives a request, had one been sent, time to reach the backend before the checks.
        TestApp.idleUntil(1000)
        assertFalse(e.isFinishing)
        assertEquals(before, db.list("certificates").size)
    }

    @Test
    fun myCommentsSwitchBetweenContentAndPlans() {
        val a = start(MyCommentActivity::class.java)
        // Page type 1 lists the user's two content comments.
        waitFor("comments") { rows(list(page<CommentFragment>(a) { it.type == 1 }, R.id.rcy_comment)) == 2 }
        // The second header switches the pager to page 1, the plan comments.
        a.findViewById<View>(R.id.ry_train_comment).performClick()
        assertEquals(1, a.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.comment_viewPage).currentItem)
    }

    @Test
    fun deletedMistakesLeaveTheServer() {
        val a = start(MistakesSubjectActivity::class.java)
        // The first mistakes page must have rows before edit mode is entered, or select all would
        // have nothing to pick.
        waitFor("mistakes") { a.listFragment.isNotEmpty() && rows(list(a.listFragment[0], R.id.mistake_Rlv)) > 0 }
        val before = db.list("wrongs").size
        a.findViewById<TextView>(R.id.title_right_def).performClick()
        a.findViewById<TextView>(R.id.select_all).performClick()
        a.findViewById<TextView>(R.id.delete_tv).performClick()
        // Waits until at least one mistake is gone from the backend.
        waitFor("deleted") { db.list("wrongs").size < before }
    }

    @Test
    fun emptyDownloadListCannotBeEdited() {
        val a = start(MyDownloadActivity::class.java)
        // With no downloads, the edit button shows a toast and does not enter edit mode.
        a.findViewById<TextView>(R.id.title_right_def).performClick()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "文件列表为空" }
        // The edit bar stays hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.ly_edit).visibility)
    }

    @Test
    fun coursewareDownloadIsListedWithItsSizeThenDeletedWithItsFile() {
        // INTERNET is granted on install, storage when MainActivity asks for it
        shadowOf(app).grantPermissions(INTERNET, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 1000, 1000) // free storage on the device
        // Opens the courseware detail for item 7 of the stub backend.
        val w = start(CoursewareDetailActivity::class.java, Intent().putExtra("newId", 7L))
        // Waits until reading w.newsDetails stops throwing, which happens once the detail has been
        // loaded.
        waitFor("detail") { runCatching { w.newsDetails }.isSuccess }
        // Starts the download through Aria.
        w.findViewById<View>(R.id.iv_down).performClick()
        waitFor("downloaded") { Aria.download(w).taskList?.any { it.state == 1 } == true }
        // Row 7 of the profile menu records a start of the download list, which is then started
        // from that intent.
        clickRow(start(MineActivity::class.java).findViewById(R.id.MineRlv), 7)
        val a = start(MyDownloadActivity::class.java, next(MyDownloadActivity::class.java)!!)
        val rv = a.findViewById<RecyclerView>(R.id.rcy_view)
        assertEquals(1, rows(rv))
        // The list's first entry points at the file Aria wrote.
        val file = File(a.mAdapter.data[0].detail.filePath)
        // The downloaded file must have the same length as the file the stub backend served, so
        // the download is complete.
        assertEquals(File("stubs/backend/data/files/doc.pdf").length(), file.length())
        // The title's right button enters edit mode, so the row click below selects the row.
        a.findViewById<TextView>(R.id.title_right_def).performClick()
        clickRow(rv, 0)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.tv_file_size).text.startsWith("下载完成"))
        assertEquals("电气安全操作规程", row.findViewById<TextView>(R.id.tv_file_name).text.toString())
        // The delete button shows the number of selected rows.
        assertEquals("删除（1）", text(a, R.id.tv_del))
        a.findViewById<View>(R.id.tv_del).performClick()
        // Confirms the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        // The row leaves the list at once, before the file and task are removed.
        assertEquals(0, a.mAdapter.data.size)
        // The file and the Aria task are removed, so an empty task list counts as done.
        waitFor("file deleted") { !file.exists() && Aria.download(a).taskList.isNullOrEmpty() }
    }

    @Test
    fun feedbackNeedsTextThenIsSent() {
        val a = start(IdeaFeedbackActivity::class.java)
        val types = a.findViewById<RecyclerView>(R.id.rcy_view_type)
        val scenes = a.findViewById<RecyclerView>(R.id.rcy_view_scene)
        // The types and scenes arrive from the backend, three and four of them.
        waitFor("enums") { rows(types) == 3 && rows(scenes) == 4 }
        clickRow(types, 0)
        clickRow(scenes, 2) // 考试; the last scene is the free-text one
        // Choosing a type and a scene is not enough: the button stays disabled until a remark is
        // typed.
        assertFalse(a.findViewById<View>(R.id.btSubmit).isEnabled)
        a.findViewById<EditText>(R.id.ed_remark).setText("首页加载慢")
        assertTrue(a.findViewById<View>(R.id.btSubmit).isEnabled)
        a.findViewById<View>(R.id.btSubmit).performClick()
        waitFor("sent") { a.isFinishing }
        // The stored feedback carries the typed remark and the chosen scene's name.
        assertEquals("首页加载慢", db.list("feedbacks").last().get("remark").asString)
        assertEquals("考试", db.list("feedbacks").last().get("businessScenario").asString)
    }

    @Test
    fun contributionIsSent() {
        val a = start(ContributionActivity::class.java)
        a.findViewById<EditText>(R.id.ed_title).setText("班组安全经验")
        a.findViewById<EditText>(R.id.ed_content).setText("每日班前会")
        a.findViewById<View>(R.id.btSubmit).performClick()
        // The activity finishes only after the backend accepts the contribution.
        waitFor("sent") { a.isFinishing }
        // The newest contribution stored by the backend has the submitted title.
        assertEquals("班组安全经验", db.list("contributions").last().get("title").asString)
    }
}
