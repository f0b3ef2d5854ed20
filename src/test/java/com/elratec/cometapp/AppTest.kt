package com.elratec.cometapp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Base of the app's tests: a fresh backend stand-in for each test, with Config pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer()
        System.setProperty("cometapp.base_url", "http://127.0.0.1:${backend.start(0)}/")
    }

    @After
    fun stopBackend() = backend.stop()

    val context: Context get() = RuntimeEnvironment.getApplication()

    val prefs: SharedPreferences
        get() = context.getSharedPreferences("kotlinsharedpreference", Context.MODE_PRIVATE)

    /** Runs the main looper until the condition holds, as callbacks from the backend arrive. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Logs in through the Login screen and gives the intent it starts. */
    fun logIn(user: String, password: String): Intent {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<TextView>(R.id.edt_email).text = user
        login.findViewById<TextView>(R.id.edt_password).text = password
        login.findViewById<TextView>(R.id.btn_submit).performClick()
        waitFor("login") { shadowOf(login).peekNextStartedActivity() != null }
        return shadowOf(login).nextStartedActivity
    }
}
