package com.pelratro.strong.learning.exams

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.pelratro.strong.learning.MainActivity
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.TestApp
import com.pelratro.strong.learning.eventbus.EventBusUtils
import com.pelratro.strong.learning.ui.activity.AnswerWebViewActivity
import com.pelratro.strong.learning.ui.activity.SignatureActivity
import com.pelratro.strong.learning.ui.activity.exam.ExamActivity
import com.pelratro.strong.learning.ui.activity.exam.ExamDetailsActivity
import com.pelratro.strong.learning.ui.activity.exam.ExamRecordDetailActivity
import com.pelratro.strong.learning.ui.activity.exam.OperationUpLoadDetailActivity
import com.pelratro.strong.learning.ui.activity.exam.adapter.ExamAdapter
import com.pelratro.strong.learning.ui.activity.exampractice.PracticeActivity
import com.pelratro.strong.learning.ui.activity.sigin.SiginAppealActivity
import com.pelratro.strong.learning.ui.activity.sigin.SiginInActivity
import com.pelratro.strong.learning.ui.entity.BasicFileList
import com.pelratro.strong.learning.ui.entity.ClassificationEntity
import com.pelratro.strong.learning.ui.entity.SwitchRepository
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationAdapter
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationFragment
import com.pelratro.strong.learning.ui.fragment.examination.ExaminationModel
import com.pelratro.strong.learning.ui.fragment.repository.RepositoryFragment
import com.pelratro.strong.learning.widget.SignView
import kotlinx.android.synthetic.main.activity_exam_details.*
import kotlinx.android.synthetic.main.activity_practice.*
import kotlinx.android.synthetic.main.activity_sign_in.*
import kotlinx.android.synthetic.main.fragment_examination.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExamsTest {

    /** Answers still on their way land in this test, not in the next one's start. */
    @After
    fun letLateAnswersLand() {
        TestApp.idleUntil(500)
    }

    @Before
    fun setUp() {
        TestApp.login()
    }

    private fun waitFor(what: String, cond: () -> Boolean) = assertTrue(what, TestApp.idleUntil(10000, cond))

    private fun <T : android.app.Activity> start(cls: Class<T>, intent: Intent) =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup()

    @Test
    fun examTabListsPlansAndOpensDetails() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ExaminationFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.examinationRlv.adapter as ExaminationAdapter
        waitFor("plans") { adapter.data.isNotEmpty() }
        assertTrue(adapter.data.map { it.title }.contains("消防安全知识考试"))

        val position = adapter.data.indexOfFirst { it.id == 301L }
        fragment.toExamDetail(position)
        // Without earlier attempts the plan opens its details, otherwise its records.
        val expected = if (adapter.data[position].examCountHistory == 0) ExamDetailsActivity::class.java else ExamRecordDetailActivity::class.java
        val next = shadowOf(host).nextStartedActivity
        assertEquals(expected.name, next.component!!.className)
        assertEquals(301L, next.getLongExtra("plantId", 0))
    }

    @Test
    fun examDetailsNeedsAgreementThenOpensExamPage() {
        val c = start(ExamDetailsActivity::class.java, Intent().putExtra("plantId", 301L))
        val a = c.get()
        waitFor("detail") { a.examDetails_titleName.text.toString() == "消防安全知识考试" }
        assertEquals("2次", a.tvExamCount.text.toString())
        assertEquals("30分钟", a.examDetails_limitTime.text.toString())

        a.btn_exam_details.performClick()
        assertTrue(shadowOf(a).nextStartedActivity == null)
        assertFalse(a.isFinishing)

        a.examCheckBox.isChecked = true
        Thread.sleep(1100) // past the double-click guard
        a.btn_exam_details.performClick()
        val next = shadowOf(a).nextStartedActivity
        // Plan 301 asks for no signature, so the web exam opens at once.
        assertEquals(AnswerWebViewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("weburl")!!.contains("examPaper?id=301"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun leavingTheExamPageHandsThePaperIn() {
        val model = ExaminationModel()
        model.startExam("", mutableListOf(), 301)
        waitFor("started") { model.startExamVal.value != null }
        val recordId = model.startExamVal.value!!.id

        val c = start(AnswerWebViewActivity::class.java, Intent().putExtra("weburl", "about:blank")
            .putExtra("title", "考试").putExtra("isExam", true).putExtra("id", 301L))
        val a = c.get()
        // a link to another site opens in the browser, away from the page's bridge
        assertTrue(shadowOf(a.webView!!).webViewClient.shouldOverrideUrlLoading(a.webView!!, "https://elsewhere.example/a"))
        assertEquals("https://elsewhere.example/a", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        a.JavascriptCallBack().appJSHandle("""{"type":8,"data":{"status":1,"examId":"$recordId"}}""")
        c.pause().stop()

        val records = TestApp.backend().arr("examRecords").map { it.asJsonObject }
        waitFor("record handed in") { records.any { it.get("id").asLong == recordId && it.get("state").asInt >= 0 } }
    }

    @Test
    fun recordDetailListsPastAttempts() {
        val c = start(ExamRecordDetailActivity::class.java, Intent().putExtra("plantId", 303L)
            .putExtra("examCount", 2).putExtra("examCountHistory", 1).putExtra("examName", "上半年安全考试"))
        val a = c.get()
        // The rows must be laid out, not only held by the adapter.
        val rv = a.findViewById<RecyclerView>(R.id.rcy_view_exam)
        val row = { rv.findViewHolderForAdapterPosition(0)?.itemView?.takeIf { it.findViewById<View>(R.id.tv_exam_name) != null } }
        TestApp.waitFor("rows") { row() != null }
        assertEquals("上半年安全考试试卷", row()!!.findViewById<TextView>(R.id.tv_exam_name).text.toString())
        assertEquals("第1次考试", row()!!.findViewById<TextView>(R.id.tv_test_sequencing).text.toString())
        assertEquals("20:00", row()!!.findViewById<TextView>(R.id.tv_expend_period).text.toString())
        row()!!.performClick()
        val grade = shadowOf(a).nextStartedActivity
        assertEquals(AnswerWebViewActivity::class.java.name, grade.component!!.className)
        assertTrue(grade.getStringExtra("weburl")!!.contains("grade?from=exam&id=701"))
    }

    @Test
    fun appealWithPicturesNeedsAReasonThenIsStored() {
        val sign = signIn("31.2304", "121.4737")
        sign.tv_loaction_unusual.performClick()
        val a = start(SiginAppealActivity::class.java, shadowOf(sign).nextStartedActivity).get()
        val files = a.findViewById<RecyclerView>(R.id.rcy_file_view)
        fun tile(position: Int, id: Int) {
            TestApp.waitFor("tile") { files.findViewHolderForAdapterPosition(position) != null }
            files.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        }
        tile(0, R.id.tv_add)
        shadowOf(Looper.getMainLooper()).idle()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSelectPictures).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        val pictures = (1..3).map { n ->
            val f = java.io.File.createTempFile("appeal$n", ".png").apply { writeBytes(byteArrayOf(1, 2, n.toByte())) }
            LocalMedia().apply { path = f.path; compressPath = f.path }
        }
        shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK, PictureSelector.putIntentResult(ArrayList(pictures)))
        val submit = a.findViewById<Button>(R.id.btSubmit)
        assertFalse(submit.isEnabled)
        tile(2, R.id.iv_delete)
        assertFalse(submit.isEnabled)

        a.findViewById<EditText>(R.id.postContent).setText("定位偏差")
        assertTrue(submit.isEnabled)
        submit.performClick()
        waitFor("appeal stored") { a.isFinishing }
        assertTrue(sign.isFinishing)
        val feedback = TestApp.backend().arr("signInFeedbacks").last().asJsonObject
        assertEquals("定位偏差", feedback.get("remark").asString)
        assertEquals(2, feedback.getAsJsonArray("basicFileList").size())
        assertEquals(3, TestApp.backend().arr("signIns").first().asJsonObject.get("status").asInt)
    }

    @Test
    fun operationExamUploadIsListedWithItsReviewAndOpens() {
        // UpLoadFileActivity hands an operation exam's files in through startExam
        val model = ExaminationModel()
        model.startExam("灭火器操作视频", mutableListOf(BasicFileList("cover1.png", "操作.png")), 305)
        waitFor("handed in") { model.startExamVal.value != null }
        val a = start(ExamRecordDetailActivity::class.java, Intent().putExtra("plantId", 305L).putExtra("pattern", 2)).get()
        waitFor("uploads") { a.adapterOperation.data.firstOrNull()?.remark == "灭火器操作视频" }
        assertEquals("赵教官", a.adapterOperation.data.last().auditName)
        a.adapterOperation.getOnItemClickListener()!!.onItemClick(a.adapterOperation, View(a), 0)
        val d = start(OperationUpLoadDetailActivity::class.java, shadowOf(a).nextStartedActivity).get()
        assertEquals("灭火器操作视频", d.findViewById<TextView>(R.id.tv_remark).text.toString())
        assertEquals(1, d.findViewById<RecyclerView>(R.id.rcy_up_load_detail).adapter!!.itemCount)
    }

    @Test
    fun endedExamsShowTheResultAndRank() {
        TestApp.login("staff02", "abc12345")
        val a = start(ExamActivity::class.java, Intent()).get()
        val rv = a.findViewById<RecyclerView>(R.id.examRlv)
        waitFor("ended plans") { (rv.adapter as ExamAdapter).data.isNotEmpty() }
        // staff02 failed plan 303 with 33.3, behind staff01's 66.6; row 0 is the statistics header
        assertEquals("不及格", TestApp.rowText(rv, 1, R.id.item_examresult))
        assertEquals("2/2", TestApp.rowText(rv, 1, R.id.item_examRank))
    }

    @Test
    fun practiceOpensACategoryAndStepsBack() {
        val a = start(PracticeActivity::class.java, Intent()).get()
        waitFor("categories") { a.listBaseData.size == 1 }
        assertEquals(listOf("消防安全", "高处作业"), a.listBaseData[0].entity!!.map { it.name })

        EventBusUtils.sendEvent(ClassificationEntity(emptyList(), 41, "消防安全", 0))
        waitFor("practices") { a.listBaseData.size == 2 }
        assertEquals("每日消防练习", a.listBaseData[1].entity!![0].name)
        assertEquals(2, a.pllLayout.childCount)

        a.clickBakckUP()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, a.listBaseData.size)
        assertEquals(1, a.pllLayout.childCount)
    }

    private fun signIn(lat: String, lon: String): SiginInActivity {
        TestApp.backend().db.add("signIns", JsonArray())
        System.setProperty("location.latitude", lat)
        System.setProperty("location.longitude", lon)
        val intent = Intent().putExtra("type", 0).putExtra("id", 302L).putExtra("pattern", 1)
        return start(SiginInActivity::class.java, intent).get()
    }

    @Test
    fun examSignInInRangeOpensTheExam() {
        TestApp.backend().find("examPlans", 302)!!.addProperty("signRange", 5000)
        val a = signIn("39.9087", "116.3975")
        waitFor("in range") { a.canSigin }
        assertEquals("集中考试（需签到）", a.tv_sigin_title.text.toString())

        a.ry_sign_oval.performClick()
        waitFor("signed in") { a.isFinishing }
        assertEquals(ExamDetailsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun examSignInOutOfRangeDoesNothing() {
        val a = signIn("31.2304", "121.4737")
        waitFor("located") { a.mDistance < 1e7 && a.mDistance > 1000 }
        assertFalse(a.canSigin)
        a.ry_sign_oval.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(a.isFinishing)
        assertEquals(View.VISIBLE, a.tv_count_down_time.visibility)
    }

    @Test
    fun examSignInWithoutAPositionSaysSo() {
        val a = signIn("", "")
        waitFor("error dialog") { runCatching { a.locationDialog.isShowing }.getOrDefault(false) }
    }

    @Test
    fun signatureIsUploadedThenTheExamOpens() {
        val a = start(SignatureActivity::class.java, Intent().putExtra("plantId", 302L)).get()
        val sign = a.findViewById<SignView>(R.id.signView)
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 80f).forEach { (action, x) ->
            sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 30f, 0))
        }
        assertTrue(sign.hasSigned)
        a.findViewById<View>(R.id.bt_save).performClick()
        waitFor("signature sent") { a.isFinishing }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(AnswerWebViewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("weburl")!!.contains("examPaper?id=302"))
    }

    @Test
    fun switchingTheRepositoryClassOpensItsNews() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        EventBusUtils.sendEvent(SwitchRepository(arrayListOf(3L), 31L))
        waitFor("fragment") { main.supportFragmentManager.fragments.any { it is RepositoryFragment } }
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<RepositoryFragment>().first()
        waitFor("news page") { fragment.listBaseData.lastOrNull()?.type == 3 }
        assertEquals(listOf(1, 1, 3), fragment.listBaseData.map { it.type })
        assertEquals("电气安全操作规程", fragment.listBaseData.last().news[0].title)
    }
}
