package com.quarovel.qqlix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.bytedance.speech.speechengine.SpeechEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import standin.StandInServer
import java.io.File
import java.time.Duration

/**
 * "Start the app": the only place Android code can run here is a Robolectric sandbox.
 * Run with:  mvn -q test -Pstart   (= -Dtest=StartApp with native graphics; excluded from plain `mvn test`)
 * Starts the stand-in servers, launches the manifest's LAUNCHER activity, lets it run for
 * -Dstart.seconds (default 2) of looper time, prints the view tree and, under native graphics,
 * writes target/start-app.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StandInServer().start().use {
            SpeechEngine.setHeardText(System.getProperty("start.heard", "你好"))
            val app = RuntimeEnvironment.getApplication()
            ManifestServices.registerAll().forEach { println("registered binder for ${it.javaClass.name}") }
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no LAUNCHER activity in the manifest")
            val cls = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
            val controller = Robolectric.buildActivity(cls, launch).setup()
            val seconds = System.getProperty("start.seconds", "2").toLong()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
            val root = controller.get().window.decorView.rootView
            val mode = ConfigurationRegistry.get(GraphicsMode.Mode::class.java)
            println("started ${cls.name} under Robolectric (sdk ${android.os.Build.VERSION.SDK_INT}, graphics $mode)")
            if (mode == GraphicsMode.Mode.NATIVE) {
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bmp))
                val out = File("target/start-app.png")
                out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot ${out.absolutePath}")
            }
            dump(root, "")
            controller.pause().stop().destroy()
        }
    }

    private fun dump(v: android.view.View, indent: String) {
        val text = (v as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${v.javaClass.simpleName}$text")
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
