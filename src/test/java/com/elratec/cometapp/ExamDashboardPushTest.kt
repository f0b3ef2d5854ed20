/*
 * Checks the student exam screen, the teacher dashboard and the push-message service against the
 * backend that AppTest starts. The exam and dashboard tests read the URL their WebView loaded,
 * press the on-screen back button or Back, and read the next started class through startedName.
 * The offline cases call goOffline first and then inspect the dialog that appears. The first-login
 * test fills the two dialogs a new student gets, checking both the local validation toasts and
 * what the backend then holds for that user. The push test starts the service directly, with and
 * without title and body extras, and inspects the posted notification.
 */
package com.elratec.cometapp

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.elratec.cometapp.Activity.Online_exam
import com.elratec.cometapp.Activity.SplashScreen
import com.elratec.cometapp.Activity.TeacherDashboard
import com.elratec.cometapp.Notification.MyFirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ExamDashboardPushTest : AppTest() {

    /** Logs in as a student; MainActivity sends the student on to the exam. */
    private fun exam(user: String, password: String): Online_exam {
        // logIn gives the intent that Login started. Launching it lets MainActivity send a student
        // on to the exam, whose intent is then launched too.
        val main = launch<MainActivity>(logIn(user, password))
        return launch(shadowOf(main).nextStartedActivity)
    }

    /**
     * Consumes the next started intent, so a second call on the same activity reads the one after
     * it.
     */
    private fun startedName(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun examLoadsTheStudentsDashboardAndBothWaysBackClearTheFlag() {
        val exam = exam("stud202", "stud@202")
        val url = shadowOf(exam.findViewById<WebView>(R.id.webView1)).lastLoadedUrl
        // The URL itself is the failure message, so a failed check shows what was loaded.
        assertTrue(url, url.endsWith("exam_dashboard.php?stud_id=stud202"))
        exam.findViewById<TextView>(R.id.btn_back).performClick()
        // The flag is stored as the string "false", not as a boolean.
        assertEquals("false", prefs.getString("exam", null))
        assertEquals(MainActivity::class.java.name, startedName(exam))

        // The flag is set back to "true" first, so this case proves that onBackPressed clears it
        // and is not just seeing the first run's value.
        prefs.edit().putString("exam", "true").commit()
        // Started with a plain intent rather than through login.
        val again = launch<Online_exam>(Intent(context, Online_exam::class.java))
        again.onBackPressed()
        assertEquals("false", prefs.getString("exam", null))
        assertEquals(MainActivity::class.java.name, startedName(again))
    }

    @Test
    fun examOfflineAsksForAConnectionAndTriesAgain() {
        goOffline()
        val exam = launch<Online_exam>(Intent(context, Online_exam::class.java))
        // The cast fails the test if the notice is not an AppCompat dialog.
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Please Connect to internet.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button is expected to start Online_exam again, to retry the connection.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Online_exam::class.java.name, startedName(exam))
    }

    @Test
    fun newStudentGivesMobileNumberThenNewPassword() {
        exam("stud201", "stud@201")
        var dialog = latestDialog()
        val mobile = dialog.findViewById<TextView>(R.id.text_mobile_no)
        // Five digits are refused with a toast; the ten digits below are accepted and saved on the
        // backend.
        mobile.text = "98765"
        dialog.findViewById<TextView>(R.id.btn_submit_mobile).performClick()
        assertEquals("Please enter valid mobile no.", toast())
        mobile.text = "9876543210"
        dialog.findViewById<TextView>(R.id.btn_submit_mobile).performClick()
        waitFor("the mobile number saved") { toast() == "Mobile No Added successfully." }
        assertEquals("9876543210", backend.user("stud201").mobile)

        // The password dialog follows the mobile dialog, so latestDialog is read again.
        dialog = latestDialog()
        // The old-password field is filled with the password used at login, even though prefs
        // holds no password.
        assertEquals("stud@201", dialog.findViewById<TextView>(R.id.text_old_password).text.toString())
        assertNull(prefs.getString("password", null))
        dialog.findViewById<TextView>(R.id.text_new_password).text = "new@201"
        // A mismatched confirmation is refused locally with the toast text asserted below, exactly
        // as the app words it.
        dialog.findViewById<TextView>(R.id.text_confirm_new_password).text = "other"
        dialog.findViewById<TextView>(R.id.btn_submit).performClick()
        assertEquals("New password and old password cannot match.", toast())
        dialog.findViewById<TextView>(R.id.text_confirm_new_password).text = "new@201"
        dialog.findViewById<TextView>(R.id.btn_submit).performClick()
        waitFor("the password changed") { toast() == "Paasword Changed Succesfully" }
        assertEquals("new@201", backend.user("stud201").password)
        // The backend records the change both in password and in pass_up.
        assertEquals("1", backend.user("stud201").pass_up)
    }

    @Test
    fun teacherDashboardLoadsTheFacultysPageAndGoesBack() {
        // The dashboard takes the user name from prefs, so it is stored before launch; the URL
        // ends with that name as fac_id.
        prefs.edit().putString("uname", "fac101").commit()
        val dashboard = launch<TeacherDashboard>(Intent(context, TeacherDashboard::class.java))
        val url = shadowOf(dashboard.findViewById<WebView>(R.id.teacher_dashboard)).lastLoadedUrl
        assertTrue(url, url.endsWith("teacher_dashboard.php?fac_id=fac101"))
        dashboard.findViewById<TextView>(R.id.btn_back_dash).performClick()
        assertEquals(MainActivity::class.java.name, startedName(dashboard))
    }

    @Test
    fun teacherDashboardOfflineShowsTheError() {
        goOffline()
        launch<TeacherDashboard>(Intent(context, TeacherDashboard::class.java))
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Please Connect to internet.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun pushNoticeIsPostedAndOpensTheSplash() {
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        // A start with no extras must post nothing.
        Robolectric.buildService(MyFirebaseMessaging::class.java, Intent()).create().startCommand(0, 1)
        assertEquals(0, manager.allNotifications.size)

        val push = Intent().putExtra(FirebaseMessagingService.TITLE, "Exam").putExtra(FirebaseMessagingService.BODY, "Starts at 10")
        // Title and body travel in the FirebaseMessagingService extra keys.
        Robolectric.buildService(MyFirebaseMessaging::class.java, push).create().startCommand(0, 2)
        val notice = manager.allNotifications.single()
        // android.title and android.text are the standard Notification extras for title and text.
        assertEquals("Exam", notice.extras.getString("android.title"))
        assertEquals("Starts at 10", notice.extras.getString("android.text"))
        // The channel that the notification names must already have been created.
        assertNotNull(context.getSystemService(NotificationManager::class.java).getNotificationChannel(notice.channelId))
        assertEquals(R.drawable.msbte_logo, notice.smallIcon.resId)
        // The content intent is a PendingIntent whose saved intent must open SplashScreen.
        assertEquals(SplashScreen::class.java.name, shadowOf(notice.contentIntent).savedIntent.component!!.className)
    }
}
