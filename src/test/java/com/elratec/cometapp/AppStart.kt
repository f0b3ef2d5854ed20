/*
 * Walks the app screen by screen from the console. start brings up the backend and the first
 * activity, then loops: it builds each activity that the previous one started, using that
 * activity's intent, and prints its visible text through show and texts. settle pumps the main
 * looper between steps so that Retrofit callbacks, which Config posts to the main thread, reach
 * the screen before it is read. The walk ends when no activity was started or standard input runs
 * out. main runs the class through JUnitCore and turns the result into the exit status.
 */
package com.elratec.cometapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.elratec.cometapp.Activity.SplashScreen
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start, with Robolectric as its Android host: starts the backend stand-in (on the port
 * of -Dbackend.port, else a free one), points Config at it, launches the launcher activity
 * SplashScreen, lets its delay pass and prints each screen reached. On Login it reads a user name
 * and a password from standard input, types them and presses the button.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val backend = BackendServer()
        // A port of 0 asks for any free port; the value start returns is the port the base URL
        // uses.
        val port = backend.start(System.getProperty("backend.port", "0").toInt())
        // This must be set before any Config builds its client, since Config reads the property
        // only when it first creates api.
        System.setProperty("cometapp.base_url", "http://127.0.0.1:$port/")
        println("Backend stand-in on http://127.0.0.1:$port/")
        var activity: Activity = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        show(activity)
        // Moves the main looper's clock 2.5 s ahead so SplashScreen's delayed work runs and starts
        // the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        while (true) {
            // Each pass consumes one started intent; with none left the walk ends.
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            // The intent becomes the new activity's starting intent, as the system would give it.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            settle()
            show(activity)
            // Only Login needs input; other screens just lead to whatever they start next.
            if (activity !is Login) continue
            print("user name: ")
            System.out.flush()
            // End of input (null) leaves the loop, so the backend is still stopped below.
            val user = readLine() ?: break
            print("password: ")
            System.out.flush()
            val password = readLine() ?: break
            activity.findViewById<TextView>(R.id.edt_email).text = user
            activity.findViewById<TextView>(R.id.edt_password).text = password
            activity.findViewById<View>(R.id.btn_submit).performClick()
            // Gives the login call's answer time to arrive before the loop looks for a started
            // activity.
            settle()
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        }
        backend.stop()
    }

    /** Lets the backend's answers reach the main thread. */
    private fun settle() {
        // 50 rounds of idling plus a 20 ms sleep allow about a second for answers from the
        // backend's thread to be posted and run.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Heads each screen with its class name, then prints one indented line per visible text.
     */
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        // This is tested before the visibility rule, so the drawer's header and its visible menu
        // items are listed even when the drawer view itself is not visible.
        view is NavigationView -> texts(view.getHeaderView(0)) +
            (0 until view.menu.size()).map { view.menu.getItem(it) }.filter { it.isVisible }.map { "menu: ${it.title}" }
        // A view that is not visible hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // An empty field prints its hint in brackets, e.g. [user name]; with no hint it prints [].
        view is TextView -> listOf(if (view.text.isEmpty()) "[${view.hint ?: ""}]" else view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Tells Robolectric not to use its preinstrumented Android jars.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(AppStart::class.java)
            // Failures print their stack traces; the exit status is 0 only when every test passed.
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
