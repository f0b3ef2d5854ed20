package com.elratec.cometapp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.elratec.cometapp.Fragment.HomeFragment
import com.elratec.cometapp.Model.Config
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Base of the app's tests: a fresh backend stand-in for each test, with Config pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendServer
    private var port = 0

    @Before
    fun startBackend() {
        backend = BackendServer()
        port = backend.start(0)
        System.setProperty("cometapp.base_url", "http://127.0.0.1:$port/")
    }

    /** Points the API clients made from now on where the backend answers every call with an error status (404). */
    fun serverAnswersErrors() = System.setProperty("cometapp.base_url", "http://127.0.0.1:$port/missing/")

    @After
    fun stopBackend() = backend.stop()

    val context: Context get() = RuntimeEnvironment.getApplication()

    val prefs: SharedPreferences
        get() = context.getSharedPreferences("kotlinsharedpreference", Context.MODE_PRIVATE)

    /** Runs the main looper until the condition holds, as callbacks from the backend arrive. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Lets a second of the backend's answers arrive, where nothing on screen tells that they have. */
    fun settle() {
        val end = System.currentTimeMillis() + 1000
        waitFor("a second") { System.currentTimeMillis() >= end }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun goOffline() = shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    fun latestDialog(): android.app.Dialog = ShadowDialog.getLatestDialog()

    /** The dialog on screen whose message is that text. */
    fun dialogSaying(text: String): android.app.Dialog? = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == text }

    /** Waits for the dialog that shows the server's status, and presses its Ok. */
    fun acknowledge(status: String) {
        waitFor("\"$status\"") { dialogSaying(status) != null }
        press(android.content.DialogInterface.BUTTON_POSITIVE, dialogSaying(status)!!)
    }

    /** Presses a button (DialogInterface.BUTTON_…) of the dialog shown last. */
    fun press(which: Int, dialog: android.app.Dialog = latestDialog()) {
        val button = (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(which) ?: (dialog as android.app.AlertDialog).getButton(which)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the activity that the intent names, as the Android host would. */
    fun <T : AppCompatActivity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Logs in through the Login screen and gives the intent it starts. */
    fun logIn(user: String, password: String): Intent {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<TextView>(R.id.edt_email).text = user
        login.findViewById<TextView>(R.id.edt_password).text = password
        login.findViewById<TextView>(R.id.btn_submit).performClick()
        waitFor("login") { shadowOf(login).peekNextStartedActivity() != null }
        return shadowOf(login).nextStartedActivity
    }

    /** Picks an item of a spinner once it is laid out, as a user would, and waits for what it loads. */
    fun choose(spinner: android.widget.Spinner, position: Int, loaded: () -> Boolean) {
        waitFor("the list laid out") { spinner.adapter != null && !spinner.isLayoutRequested }
        // The two-argument form: Robolectric's one-argument form adds a second selection event.
        spinner.setSelection(position, false)
        waitFor("what position $position loads") { loaded() }
    }

    /** Logs in as a faculty user and waits for MainActivity to store the faculty's profile. */
    fun facultyMain(): MainActivity {
        val main = launch<MainActivity>(logIn("fac101", "fac@101"))
        waitFor("the faculty profile") { prefs.getString("fac_id", null) == "F101" }
        return main
    }

    /** Presses and releases Back as the window delivers it, to the screen that holds the focus, and waits for one home. */
    fun back(main: MainActivity, screen: Fragment) {
        waitFor("the screen") { screen.isResumed }
        val manager = screen.parentFragmentManager
        val entries = manager.backStackEntryCount
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitFor("home") { !screen.isAdded && shown<HomeFragment>(main) != null }
        assertEquals(entries + 1, manager.backStackEntryCount)
    }

    /** Opens the screen and leaves it before the backend's answers arrive, then lets them arrive. */
    fun openAndLeave(main: MainActivity, screen: Fragment) {
        main.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, screen).commitNow()
        main.supportFragmentManager.beginTransaction().remove(screen).commitNow()
        settle()
    }

    val api by lazy { Config().api }

    /** Stores a schedule of the faculty user through the app's API client. */
    fun addSchedule(co: String, start: String, end: String) {
        val status = api.addFacSchedule("F101", "1002", "Computer Engineering", "CO", "22412", "Java Programming",
            co, start, end, "L", "2").execute().body()!!.status
        assertEquals("Schedule Added Successfully.", status)
    }

    /** Marks those LOs of a CO of the faculty user's subject done, through the app's API client. */
    fun markLosDone(co: String, vararg coLoIds: String) = coLoIds.forEach {
        api.make_lo_done(it, "F101", "1002", "22412", "Java Programming", "CO", "Computer Engineering", co, co, "").execute()
    }

    /** Picks a drawer item. */
    fun select(main: MainActivity, item: Int) {
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        waitFor("the screen") { true }
    }

    /** The fragment of that type that the nav host's container shows, by navigation or by a replace. */
    inline fun <reified T : Fragment> shown(main: MainActivity): T? {
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        return (host.childFragmentManager.fragments + main.supportFragmentManager.fragments)
            .filterIsInstance<T>().lastOrNull { it.isAdded && !it.isRemoving }
    }
}
