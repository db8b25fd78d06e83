package com.pelratro.strong.learning.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.pelratro.strong.learning.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start, run in Robolectric as a phone would run it (README: "Start the app"): the backend
 * stand-in comes up on 127.0.0.1, the manifest's launcher activity starts, the splash video is let
 * finish, and the activity it opens is shown. Prints that activity and writes a PNG of its window to
 * target/start-screen.png. Not a test: surefire's default patterns leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("backend stand-in: " + LocalBackend.up())
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launcher.component!!.className)
            .asSubclass(AppCompatActivity::class.java), launcher).setup().get()
        runLooper(1500)
        println("shown: " + splash.javaClass.name)
        // The splash opens the next screen when its video completes.
        shadowOf(splash.findViewById<VideoView>(R.id.video_view)).onCompletionListener.onCompletion(null)
        val next: Intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className)
            .asSubclass(AppCompatActivity::class.java), next).setup().get()
        runLooper(3000)
        println("shown: " + main.javaClass.name)
        val view = main.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start-screen.png"))
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window: " + png.absolutePath)
    }

    /** Lets the main looper run the app's posted work, network answers included, for a while. */
    private fun runLooper(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
