/*
 * Follows the launch chain one activity at a time. Each intent is built into an activity with
 * setup() and the main looper is idled. A showing dialog has its texts printed and its W view
 * clicked, and the next started intent is awaited until MainActivity is reached. The last
 * activity's view tree is then printed and drawn into a PNG using native graphics.
 */
package com.belmenia.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (not part of the test run): starts the launcher activity under
 * Robolectric, follows the activities it starts, prints the texts on the last screen and writes
 * its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("stand-in server: " + TestSupport.server.base)
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent starts the chain. Each pass replaces it with the intent the current
        // activity started.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val current = Robolectric.buildActivity(type, intent).setup().get()
            activity = current
            // Runs the tasks posted during setup, so a dialog shown from them is open before it is
            // looked for.
            shadowOf(Looper.getMainLooper()).idle()
            println("== " + type.simpleName)
            // A first start asks for the privacy consent: agree, as a user would.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                printTexts(dialog.window!!.decorView)
                dialog.findViewById<View>(R.id.W)?.performClick()
            }
            // MainActivity ends the chain without waiting for another start.
            if (type == MainActivity::class.java) break
            var next: android.content.Intent? = null
            TestSupport.waitFor(15) { shadowOf(current).nextStartedActivity?.also { next = it } != null }
            intent = next
        }
        val root = activity!!.window.decorView
        printTexts(root)
        // The bitmap takes the laid-out size of the decor view.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/screen.png")
    }

    private fun printTexts(view: View) {
        // Hidden views are skipped together with their children. Buttons and other TextView
        // subclasses are printed too.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
