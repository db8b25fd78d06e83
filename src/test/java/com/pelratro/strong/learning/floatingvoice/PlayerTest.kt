/*
 * Drives the floating voice player through the activity, a bound PlayService and the shared
 * MyApplication.musicControl under Robolectric. setUp clears the static floatingConn and
 * musicControl so each test binds afresh, and hands bindService the binder of a service the test
 * itself created, so the test can reach the same service's player and timer. Three local URLs get
 * fake media info, so ShadowMediaPlayer can prepare them without a network. Each test calls into
 * the activity or control, idles the main looper so posted work runs, then reads state back
 * through control and the floating view's widgets. tearDown stops the service timer and removes
 * the floating view so neither reaches the next test.
 */
package com.pelratro.strong.learning.floatingvoice

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.pelratro.strong.learning.R
import com.pelratro.strong.learning.TestApp
import com.pelratro.strong.learning.app.MyApplication
import com.pelratro.strong.learning.ui.activity.ServeAgreementActivity
import com.pelratro.strong.learning.ui.entity.VoiceEntity
import com.pelratro.strong.learning.ui.floatingvoice.FloatingView
import com.pelratro.strong.learning.ui.floatingvoice.PlayService
import com.pelratro.strong.learning.utils.KVUtils
import com.pelratro.strong.learning.widget.BottomSheetVoiceDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: ServeAgreementActivity
    private lateinit var running: ServiceController<PlayService>
    private lateinit var service: PlayService
    /**
     * The non-null assertion throws NullPointerException if this is read before
     * MyApplication.musicControl has been set again after setUp cleared it, so the tests read it
     * only after floatingAdd and an idle().
     */
    private val control get() = MyApplication.musicControl!!

    @Before
    fun setUp() {
        TestApp.backend()
        // Both fields are static, so without this reset a connection or control from an earlier
        // test would still be in place and the new activity would not bind again.
        MyApplication.floatingConn = null
        MyApplication.musicControl = null
        activity = Robolectric.buildActivity(ServeAgreementActivity::class.java).setup().get()
        // Robolectric hands bindService this binder, as Android would hand the running PlayService's.
        running = Robolectric.buildService(PlayService::class.java).create()
        service = running.get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlayService::class.java), service.onBind(null)
        )
        // ShadowMediaPlayer refuses a data source it has no info for; each entry gives a 30000 ms
        // duration and a 10 ms preparation delay.
        for (i in 1..3) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), ShadowMediaPlayer.MediaInfo(30000, 10))
        }
    }

    @After
    fun tearDown() {
        // Cancels any scheduled task the service started, so it cannot fire against state
        // belonging to the next test.
        service.timer?.cancel()
        // FloatingView.get() returns a shared instance, so it must be removed here or the next
        // test's activity would start with the old view.
        FloatingView.get().remove()
        // Runs the work posted by the removal before the test ends.
        idle()
    }

    /**
     * Used only as keys for the fake media info, so the same index must be used in setUp and in
     * voice().
     */
    private fun url(i: Int) = "http://127.0.0.1/voice$i.mp3"
    private fun voice(i: Int) = VoiceEntity(i.toLong(), "news$i", "Voice $i", url(i), 30)
    /**
     * Advances fake time by 100 ms, which covers the 10 ms preparation delay so a started item
     * reaches the playing state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun urls() = control.playList.map { it.voiceUrl }
    /**
     * Returns null once the floating view has been closed, which the close step relies on.
     */
    private fun shownTitle() = activity.findViewById<TextView>(R.id.play_content)?.text?.toString()

    @Test
    fun playsTheListSkipsPausesRemovesAndCloses() {
        activity.floatingAdd(voice(1))
        // Without this idle the player is still preparing and isPlaying would not yet be true.
        idle()
        assertEquals(true, control.isPlaying())
        assertEquals("Voice 1", shownTitle())
        // Appends to the playlist without interrupting the item already playing, as the next
        // line's order shows.
        activity.addVoicUrl(voice(2))
        assertEquals(listOf(url(1), url(2)), urls())

        // The first item ends: the next one plays.
        shadowOf(service.mediaPlayer).invokeCompletionListener()
        idle()
        assertEquals(url(2), control.nowPlayVoice()?.voiceUrl)
        assertEquals("Voice 2", shownTitle())

        // With an item playing, this click pauses it.
        activity.findViewById<View>(R.id.play_start).performClick()
        assertFalse(control.isPlaying())

        // The list sheet shows both items; deleting the first keeps the second as the current one.
        activity.findViewById<View>(R.id.play_list).performClick()
        idle()
        // The sheet is looked up by its class's simple name, so it must be shown under that tag.
        val sheet = activity.supportFragmentManager
            .findFragmentByTag(BottomSheetVoiceDialog::class.java.simpleName) as BottomSheetVoiceDialog
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.playlistRlv)
        assertEquals(2, rows.adapter!!.itemCount)
        // Clicks the close button on row 0, which is url(1) at this point.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_bott_voice_close).performClick()
        assertEquals(listOf(url(2)), urls())
        assertEquals(1, rows.adapter!!.itemCount)

        // Closing removes the floating view and stores openVoice as false, so the default of true
        // passed to getData below cannot mask a missing write.
        activity.findViewById<View>(R.id.play_close).performClick()
        idle()
        assertNull(activity.findViewById<View>(R.id.play_content))
        assertFalse(KVUtils.getData("openVoice", true))
    }

    @Test
    fun removingThePlayingItemPlaysTheOneAfterIt() {
        activity.floatingAdd(voice(1))
        idle()
        activity.addVoicUrl(voice(2))
        activity.addVoicUrl(voice(3))
        // Removes the item that is playing at index 0; the player then moves to the item that
        // slides into that index instead of stopping.
        control.removePosition(0)
        idle()
        assertEquals(listOf(url(2), url(3)), urls())
        assertEquals(url(2), control.nowPlayVoice()?.voiceUrl)
        assertEquals(true, control.isPlaying())
    }

    @Test
    fun theLastItemEndingStopsPlayback() {
        activity.floatingAdd(voice(1))
        idle()
        // Completion of the only item in the list: nothing follows, so playback ends instead of
        // moving on.
        shadowOf(service.mediaPlayer).invokeCompletionListener()
        idle()
        assertFalse(control.isPlaying())
        assertNull(control.nowPlayVoice())
        // The play button's tag records the stopped state.
        assertEquals("stop", activity.findViewById<View>(R.id.play_start).tag)

        // with the list emptied, a play request plays nothing
        control.removePosition(0)
        // Index 0 is out of range on the now empty list, and the call must neither throw nor
        // choose a voice.
        control.play(0)
        assertNull(control.nowPlayVoice())

        // the stopped service releases its player
        running.destroy()
        // destroy() runs onDestroy; the shadow's END state shows that release() was called on the
        // service's player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).state)
    }
}
