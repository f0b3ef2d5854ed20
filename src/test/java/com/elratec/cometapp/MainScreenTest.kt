/*
 * Checks MainActivity for each kind of user. It covers what MainActivity stores and shows after
 * login, which drawer items each role sees, where each item leads, logging out, the double Back to
 * exit, and Back on the support screens. Users log in through the AppTest helpers, and
 * backend.user reads the backend's record, so a test can check what the app sent, such as the
 * device and push token registered after login. menu and header read the drawer's items and its
 * header texts.
 */
package com.elratec.cometapp

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.widget.TextView
import com.elratec.cometapp.Activity.Online_exam
import com.elratec.cometapp.Activity.SupportActivity
import com.elratec.cometapp.Activity.TeacherDashboard
import com.elratec.cometapp.Fragment.CoInsertionFragment
import com.elratec.cometapp.Fragment.DisplayAllSschdule
import com.elratec.cometapp.Fragment.HomeFragment
import com.elratec.cometapp.Fragment.LoDisplayFragment
import com.elratec.cometapp.Fragment.SupportFragment
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    private fun menu(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view).menu

    private fun header(main: MainActivity, id: Int) =
        main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(id).text.toString()

    @Test
    fun facultyMainScreen() {
        val main = facultyMain()
        // These profile fields are stored once the profile call answers; facultyMain has already
        // waited for fac_id.
        assertEquals("1002", prefs.getString("inst_id", null))
        assertEquals("Asha Kulkarni", prefs.getString("name", null))
        // Header lines carry a label before the value.
        assertEquals("Name - Asha Kulkarni", header(main, R.id.user_name))
        assertEquals("Role - FACULTY", header(main, R.id.user_role))
        assertFalse(menu(main).findItem(R.id.nav_online_exam).isVisible)
        assertTrue(menu(main).findItem(R.id.nav_lo_done).isVisible)
        val user = backend.user("fac101")
        // Device and token arrive through a separate call after the screen is up, so the test
        // waits for both.
        waitFor("device and token") { user.device != null && user.token != null }
        // device is the brand and the device name joined by a space.
        assertEquals("${Build.BRAND} ${Build.DEVICE}", user.device)
        assertEquals(Build.VERSION.RELEASE, user.android)
        // The token the app sent must be the one FirebaseMessaging reports.
        assertEquals(FirebaseMessaging.getInstance().token.result, user.token)
    }

    @Test
    fun anErrorStatusForTheProfileKeepsWhatLoginStored() {
        val next = logIn("fac101", "fac@101")
        // Errors begin after login has answered but before MainActivity builds its client.
        serverAnswersErrors()
        val main = launch<MainActivity>(next)
        settle()
        // A failed profile call stores no fac_id, while the name stored at login stays and still
        // fills the header.
        assertNull(prefs.getString("fac_id", null))
        assertEquals("Asha Kulkarni", prefs.getString("name", null))
        assertEquals("Name - Asha Kulkarni", header(main, R.id.user_name))
    }

    @Test
    fun instituteMenuHidesFacultyAndStudentItems() {
        val main = launch<MainActivity>(logIn("inst1002", "inst@1002"))
        // An institute user sees none of these five items but does see support.
        for (item in listOf(R.id.nav_add_schedule, R.id.nav_all_schedule, R.id.nav_online_exam, R.id.nav_lo_done, R.id.nav_tech_dachbord)) {
            assertFalse(menu(main).findItem(item).isVisible)
        }
        assertTrue(menu(main).findItem(R.id.nav_support).isVisible)
        // For this role the header line has no "Role - " label.
        assertEquals("INST", header(main, R.id.user_role))
        val user = backend.user("inst1002")
        waitFor("device and token") { user.device != null && user.token != null }
    }

    @Test
    fun studentGoesToTheExamUnlessBackFromIt() {
        val main = launch<MainActivity>(logIn("stud202", "stud@202"))
        // A student is sent on to the exam, and MainActivity finishes.
        assertTrue(main.isFinishing)
        assertEquals(Online_exam::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val user = backend.user("stud202")
        waitFor("device and token") { user.device != null && user.token != null }
        // With exam set to "false", MainActivity stays open and shows the exam item.
        prefs.edit().putString("exam", "false").commit()
        val again = launch<MainActivity>(Intent(context, MainActivity::class.java))
        assertFalse(again.isFinishing)
        assertTrue(menu(again).findItem(R.id.nav_online_exam).isVisible)
        for (item in listOf(R.id.nav_add_schedule, R.id.nav_all_schedule, R.id.nav_lo_done, R.id.nav_tech_dachbord)) {
            assertFalse(menu(again).findItem(item).isVisible)
        }
    }

    @Test
    fun drawerItemsShowTheirScreens() {
        val main = facultyMain()
        select(main, R.id.nav_add_schedule)
        assertNotNull(shown<CoInsertionFragment>(main))
        // Up from a drawer screen returns home.
        assertTrue(main.onSupportNavigateUp())
        waitFor("up to home") { shown<HomeFragment>(main) != null }
        select(main, R.id.nav_all_schedule)
        assertNotNull(shown<DisplayAllSschdule>(main))
        select(main, R.id.nav_lo_done)
        assertNotNull(shown<LoDisplayFragment>(main))
        select(main, R.id.nav_home)
        assertNotNull(shown<HomeFragment>(main))
        // These items start activities rather than fragments; each started intent is consumed in
        // turn.
        for ((item, screen) in listOf(R.id.nav_support to SupportActivity::class, R.id.nav_tech_dachbord to TeacherDashboard::class,
                R.id.nav_online_exam to Online_exam::class)) {
            select(main, item)
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // Share wraps a send intent in a chooser, and the shared text is the app's listing link.
        select(main, R.id.nav_share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://play.google.com/store/apps/details?id=com.elratec.cometapp", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun logOutAndBack() {
        val main = launch<MainActivity>(logIn("fac101", "fac@101"))
        // Set to "false" first, so the test can see log-out reset it to "true".
        prefs.edit().putString("exam", "false").commit()
        select(main, R.id.log_out)
        press(DialogInterface.BUTTON_POSITIVE)
        // Log-out removes uname and opens Login.
        assertNull(prefs.getString("uname", null))
        assertEquals("true", prefs.getString("exam", null))
        assertEquals(Login::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val other = launch<MainActivity>(Intent(context, MainActivity::class.java))
        // The first Back only warns with a toast; the second finishes the activity.
        other.onBackPressed()
        assertEquals("Please click BACK again to exit.", toast())
        assertFalse(other.isFinishing)
        other.onBackPressed()
        assertTrue(other.isFinishing)
    }

    @Test
    fun supportScreenAndItsBackKeys() {
        val main = launch<MainActivity>(logIn("fac101", "fac@101"))
        select(main, R.id.nav_support)
        val support = launch<SupportActivity>(shadowOf(main).nextStartedActivity)
        // Back on SupportActivity starts MainActivity.
        support.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(support).nextStartedActivity.component!!.className)

        // The support fragment reached by navigation must also return home on Back, which the back
        // helper checks.
        main.navController.navigate(R.id.supportFragment)
        waitFor("the support fragment") { shown<SupportFragment>(main) != null }
        back(main, shown<SupportFragment>(main)!!)
    }
}
