package com.elratec.cometapp

import android.os.Looper
import android.widget.TextView
import com.elratec.cometapp.Activity.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartAndLoginTest : AppTest() {

    @Test
    fun splashShowsVersionThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals("22", splash.findViewById<TextView>(R.id.versionTExt).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(Login::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun facultyLogsInAndMainActivityStarts() {
        val next = logIn("fac101", "fac@101")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("Login Successfully.", toast())
        assertEquals("fac101", prefs.getString("uname", null))
        assertEquals("FACULTY", prefs.getString("role", null))
        assertEquals("true", prefs.getString("exam", null))
    }
}
