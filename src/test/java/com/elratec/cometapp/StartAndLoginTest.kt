/*
 * Robolectric tests of the splash screen and of login. The splash shows the version and, once the
 * main looper is idled past its delay, starts Login, or MainActivity when a user name is stored in
 * prefs. LoginChecksTest follows the login checks from empty fields to the server's answer, and
 * what each outcome leaves in prefs.
 */
package com.elratec.cometapp

import android.os.Looper
import android.widget.TextView
import com.elratec.cometapp.Activity.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartAndLoginTest : AppTest() {

    @Test
    fun splashShowsVersionThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals("22", splash.findViewById<TextView>(R.id.versionTExt).text.toString())
        // Idling 2.5 s runs the posts due within that time, which must include the splash delay
        // for the next activity to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(Login::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashOpensMainActivityForAStoredUser() {
        // exam is stored as false first, so the test can show that the splash sets it to true.
        prefs.edit().putString("uname", "fac101").putString("exam", "false").commit()
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals("true", prefs.getString("exam", null))
    }

    @Test
    fun facultyLogsInAndMainActivityStarts() {
        // logIn returns the intent of the activity started after login.
        val next = logIn("fac101", "fac@101")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("Login Successfully.", toast())
        assertEquals("fac101", prefs.getString("uname", null))
        assertEquals("FACULTY", prefs.getString("role", null))
        assertEquals("true", prefs.getString("exam", null))
    }
}

class LoginChecksTest : AppTest() {
    /**
     * lazy builds Login only at the first use of login, user, password or submit, so goOffline or
     * serverAnswersErrors at a test's start take effect before it is created.
     */
    private val login by lazy { Robolectric.buildActivity(Login::class.java).setup().get() }
    private val user by lazy { login.findViewById<TextView>(R.id.edt_email) }
    private val password by lazy { login.findViewById<TextView>(R.id.edt_password) }

    private fun submit() = login.findViewById<TextView>(R.id.btn_submit).performClick()

    @Test
    fun emptyFieldsAndAWrongPasswordAreRefused() {
        // Username is checked before password, and these toasts are read at once, with no wait.
        submit()
        assertEquals("Please enter Username.", toast())
        user.text = "fac101"
        submit()
        assertEquals("Please enter password.", toast())
        password.text = "wrong"
        submit()
        // A wrong password needs the server's answer, hence the wait; afterwards no activity is
        // started and no user name is stored.
        waitFor("the server's answer") { toast() == "Invalid Password." }
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(prefs.getString("uname", null))
    }

    @Test
    fun anErrorStatusIsToldAndLoginStays() {
        serverAnswersErrors()
        user.text = "fac101"
        password.text = "fac@101"
        submit()
        waitFor("the failure told") { toast() == "Please try again." }
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun offlineAsksForAConnection() {
        goOffline()
        user.text = "fac101"
        password.text = "fac@101"
        submit()
        assertEquals("Please Connect to internet.", toast())
    }
}
