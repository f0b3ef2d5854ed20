/*
 * Robolectric tests that drive the faculty's schedule screens: the add-schedule form, the list of
 * all schedules with its delete and confirm buttons, and the CO done screen. Tests seed data with
 * addSchedule and markLosDone before facultyMain starts the activity, so the first load already
 * sees it. They then reach a screen through select or a fragment transaction. Screens fill in only
 * after their requests return, so checks poll with waitFor before reading views, and results are
 * judged by toasts, by the rows that rows reads and by the schedules backend keeps.
 */
package com.elratec.cometapp

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elratec.cometapp.Fragment.CoDoneFragment
import com.elratec.cometapp.Fragment.CoInsertionFragment
import com.elratec.cometapp.Fragment.DisplayAllSschdule
import com.elratec.cometapp.Fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A phone's height, so that the add-schedule form leaves room for its recent schedules. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
class ScheduleTest : AppTest() {
    /**
     * The view type comes from the call site, as in form.view<Spinner>(R.id.spn_course);
     * requireView throws once the fragment has no view, so call it only while the fragment is
     * shown.
     */
    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    /** The texts of each row that the list shows. */
    private fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { row ->
        listOf(R.id.row_text_course, R.id.row_text_program, R.id.row_text_co, R.id.row_text_start_date, R.id.row_text_end_date)
            .map { list.getChildAt(row).findViewById<TextView>(it).text.toString() }
    }

    /**
     * The month is zero-based, as in the platform date picker, so pickDate(start, 2026, 11, 7)
     * sets 7 December 2026, which the form shows as 07/12/2026 and sends as 2026-12-07.
     */
    private fun pickDate(field: TextView, year: Int, month: Int, day: Int) {
        field.performClick()
        // The click must open a date picker for this cast to hold, so for the end field a start
        // date has to be picked first.
        val picker = latestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        // updateDate only moves the picker; the positive button is what hands the date to the
        // dialog's listener and so to the field.
        press(DialogInterface.BUTTON_POSITIVE, picker)
    }

    /** Opens the add-schedule form and waits for its programs. */
    private fun openForm(main: MainActivity): CoInsertionFragment {
        select(main, R.id.nav_add_schedule)
        val form = shown<CoInsertionFragment>(main)!!
        // Three items are the "Select program" prompt plus the programs CO and ME; until the
        // programs request answers the adapter is null or shorter, hence the wait.
        waitFor("the programs") { form.view<Spinner>(R.id.spn_course).adapter?.count == 3 }
        return form
    }

    /**
     * Submit is pressed after each step because the form reports only the first thing missing, in
     * the order start date, end date, program, activity type, hours; the final submit with
     * everything filled sends the schedule and brings a fresh form.
     */
    @Test
    fun addScheduleChecksTheFormThenSendsIt() {
        val main = facultyMain()
        val form = openForm(main)
        val course = form.view<Spinner>(R.id.spn_course)
        assertEquals(listOf("Select program", "CO", "ME"), (0 until 3).map { course.adapter.getItem(it) })
        val submit = form.view<View>(R.id.btn_offerContinue)
        val start = form.view<TextView>(R.id.text_start_date)
        val end = form.view<TextView>(R.id.text_end_date)

        submit.performClick()
        assertEquals("Please select Start Date.", toast())
        // Clicking the end field before any start date is refused with a toast.
        end.performClick()
        assertEquals("Please select CO Start date first.", toast())
        pickDate(start, 2026, 11, 7)
        assertEquals("07/12/2026", start.text.toString())
        submit.performClick()
        assertEquals("Please select End Date.", toast())
        pickDate(end, 2026, 11, 9)
        submit.performClick()
        assertEquals("Please select Program", toast())
        val cos = form.view<Spinner>(R.id.spn_co)
        choose(course, 1) { cos.adapter?.count == 2 }
        // Going back to the prompt must clear the chosen program, which the next submit proves by
        // asking for a program again.
        choose(course, 0) { form.program_Code == "Select program" }
        // Picking the prompt loads no subjects; the wait lets the progress dialog close before the
        // next submit.
        waitFor("no subjects, and the progress dialog closed") { !form.dialog.isShowing }
        submit.performClick()
        assertEquals("Please select Program", toast())

        // The old adapter is kept because the rebuilt CO list also has two items; comparing
        // identity tells the fresh list from the one left by the first selection.
        val firstCos = cos.adapter
        choose(course, 1) { cos.adapter !== firstCos && cos.adapter?.count == 2 }
        assertEquals("Java Programming", form.view<Spinner>(R.id.spn_program).selectedItem)
        // The CO spinner's items are descriptions while form.co holds the code, so picking item 1
        // later yields CO2.
        assertEquals("Handle exceptions and threads", cos.adapter.getItem(1))
        submit.performClick()
        assertEquals("Please select Type of Remedial Coaching Activity", toast())
        val other = form.view<EditText>(R.id.edt_activity_othertype)
        // Position 4 of the activity types is the one that reveals the free-text field, and its
        // text, Seminar, is what gets stored as rem_type.
        choose(form.view(R.id.spn_activitytype), 4) { other.visibility == View.VISIBLE }
        other.setText("Seminar")
        submit.performClick()
        assertEquals("Please insert no. of hours.", toast())

        form.view<EditText>(R.id.edt_noofhours).setText("3")
        choose(cos, 1) { form.co == "CO2" }
        submit.performClick()
        // A successful add replaces the form with a new instance, so the wait is on identity; the
        // old form's views are no longer the ones shown.
        waitFor("the fresh form") { shown<CoInsertionFragment>(main) !== form }
        assertEquals("Schedule Added Successfully.", toast())
        val stored = backend.schedules().single()
        // Dates are stored as yyyy-MM-dd though shown as dd/MM/yyyy, the program code CO goes with
        // the name Computer Engineering, and hours stay the string 3.
        assertEquals(listOf("CO", "Computer Engineering", "22412", "Java Programming", "CO2", "2026-12-07", "2026-12-09", "Seminar", "3"),
            listOf("program_code", "program_name", "subject_code", "subject_name", "co", "start_date", "end_date", "rem_type", "no_of_hr").map { stored[it] })
        val fresh = shown<CoInsertionFragment>(main)!!
        val recent = fresh.view<RecyclerView>(R.id.recyclerview)
        waitFor("the recent schedules") { recent.childCount == 1 }
        assertEquals(listOf("CO", "Java Programming", "CO2", "2026-12-07", "2026-12-09"), rows(recent).single())
        // The fresh form starts empty again, with its placeholder in the start date field.
        assertEquals("Start Date", fresh.view<TextView>(R.id.text_start_date).text.toString())
    }

    /**
     * Program ME's first subject has CO1; moving to subject 22442, which has no COs, must leave
     * form.co empty rather than keep CO1 from the previous subject.
     */
    @Test
    fun aSubjectWithNoCosKeepsNoCoOfAnother() {
        val form = openForm(facultyMain())
        choose(form.view(R.id.spn_course), 2) { form.co == "CO1" }
        choose(form.view(R.id.spn_program), 1) { form.subject_code == "22442" && form.view<Spinner>(R.id.spn_co).adapter?.count == 0 }
        assertEquals("", form.co)
    }

    @Test
    fun addScheduleOfflineAsksForAConnection() {
        val main = facultyMain()
        goOffline()
        select(main, R.id.nav_add_schedule)
        assertEquals("Please Connect to internet.", toast())
    }

    /**
     * Rows keep the order the schedules were added in, so row 1 is CO2.
     */
    @Test
    fun recentSchedulesShowAtMostFourRows() {
        addSchedule("CO1", "2026-12-01", "2026-12-02")
        addSchedule("CO2", "2026-12-03", "2026-12-04")
        val main = facultyMain()
        select(main, R.id.nav_add_schedule)
        var recent = shown<CoInsertionFragment>(main)!!.view<RecyclerView>(R.id.recyclerview)
        waitFor("two rows") { recent.adapter?.itemCount == 2 && recent.childCount == 2 }
        assertEquals(listOf("CO", "Java Programming", "CO2", "2026-12-03", "2026-12-04"), rows(recent)[1])

        // The string template builds valid dates only for single-digit days, which holds for 5 to
        // 7; this makes five schedules in all.
        for (day in 5..7) addSchedule("CO1", "2026-12-0$day", "2026-12-0$day")
        // Going home and back recreates the form, so it loads the recent schedules again.
        select(main, R.id.nav_home)
        select(main, R.id.nav_add_schedule)
        recent = shown<CoInsertionFragment>(main)!!.view<RecyclerView>(R.id.recyclerview)
        // Five schedules exist, yet the adapter must hold only four; the check is on item count,
        // not on laid-out children.
        waitFor("four rows") { recent.adapter?.itemCount == 4 }
    }

    @Test
    fun allSchedulesDeleteAndConfirmDone() {
        addSchedule("CO1", "2026-12-01", "2026-12-02")
        addSchedule("CO2", "2026-12-03", "2026-12-04")
        // With both LOs of CO1 done, CO1 is ready to confirm, so its done button shows while CO2's
        // stays invisible; every row can still be deleted.
        markLosDone("CO1", "101", "102")
        val main = facultyMain()
        select(main, R.id.nav_all_schedule)
        var list = shown<DisplayAllSschdule>(main)!!.view<RecyclerView>(R.id.recyclerview_all)
        waitFor("the schedules") { list.childCount == 2 }
        assertEquals(listOf(listOf("CO", "Java Programming", "CO1", "2026-12-01", "2026-12-02"),
            listOf("CO", "Java Programming", "CO2", "2026-12-03", "2026-12-04")), rows(list))
        // A local function reading the var list, so after list is reassigned to the reloaded view
        // it reads the new rows.
        fun button(row: Int, id: Int) = list.getChildAt(row).findViewById<ImageView>(id)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE),
            listOf(button(0, R.id.delete), button(0, R.id.done), button(1, R.id.delete), button(1, R.id.done)).map { it.visibility })

        button(0, R.id.done).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        acknowledge("CO1 Confirmed Successfully.")
        // The screen is looked up again after the reload, so the list read is the one now shown.
        list = shown<DisplayAllSschdule>(main)!!.view(R.id.recyclerview_all)
        waitFor("the reloaded list") { list.childCount == 2 }
        // A confirmed CO can no longer be deleted, and its done button turns into a check mark.
        assertEquals(View.INVISIBLE, button(0, R.id.delete).visibility)
        assertEquals(R.drawable.ic_check_black_24dp, shadowOf(button(0, R.id.done).drawable).createdFromResId)

        // Row 1 is CO2; after deleting it only CO1 remains.
        button(1, R.id.delete).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        acknowledge("Schedule Deleted Successfully.")
        list = shown<DisplayAllSschdule>(main)!!.view(R.id.recyclerview_all)
        waitFor("the reloaded list") { list.childCount == 1 }
        assertEquals("CO1", rows(list).single()[2])
    }

    @Test
    fun allSchedulesShowAgainWhenTheScreenComesBack() {
        addSchedule("CO1", "2026-12-01", "2026-12-02")
        val main = facultyMain()
        select(main, R.id.nav_all_schedule)
        val screen = shown<DisplayAllSschdule>(main)!!
        waitFor("the schedule") { screen.view<RecyclerView>(R.id.recyclerview_all).childCount == 1 }
        // Navigating home and popping back brings the same fragment instance back with a rebuilt
        // view; the wait demands that it fill the list again once resumed.
        main.navController.navigate(R.id.homeFragment)
        waitFor("home") { shown<HomeFragment>(main) != null }
        main.navController.popBackStack()
        waitFor("the schedule again") { screen.isResumed && screen.view<RecyclerView>(R.id.recyclerview_all).childCount == 1 }
    }

    @Test
    fun errorStatusesOnTheScheduleScreensAreNoCrash() {
        addSchedule("CO1", "2026-12-01", "2026-12-02")
        markLosDone("CO1", "101", "102")
        val main = facultyMain()
        select(main, R.id.nav_all_schedule)
        val list = shown<DisplayAllSschdule>(main)!!.view<RecyclerView>(R.id.recyclerview_all)
        waitFor("the schedule") { list.childCount == 1 }
        // From here the server answers requests with error statuses.
        serverAnswersErrors()
        list.getChildAt(0).findViewById<ImageView>(R.id.done).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor("the failure told") { toast() == "Please try again." }
        list.getChildAt(0).findViewById<ImageView>(R.id.delete).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        // settle lets the refused delete finish before the store is checked; it still holds one
        // schedule.
        settle()
        assertEquals(1, backend.schedules().size)
        for (item in listOf(R.id.nav_all_schedule, R.id.nav_add_schedule)) {
            select(main, item)
            settle()
        }
        // The CO done screen is opened by a fragment transaction into the nav host rather than
        // through select, here and in the tests below.
        main.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, CoDoneFragment()).commit()
        settle()
    }

    @Test
    fun leavingTheScheduleScreensBeforeTheAnswerIsNoCrash() {
        val main = facultyMain()
        // Each screen is a fresh instance, opened and left through openAndLeave before its
        // requests answer.
        for (screen in listOf(CoInsertionFragment(), DisplayAllSschdule(), CoDoneFragment())) openAndLeave(main, screen)
    }

    @Test
    fun allSchedulesWithNoneHidesTheList() {
        val main = facultyMain()
        select(main, R.id.nav_all_schedule)
        val screen = shown<DisplayAllSschdule>(main)!!
        // With no schedules the screen answers with this toast and hides the whole list layout.
        waitFor("the answer") { toast() == "No any schedule found." }
        assertEquals(View.INVISIBLE, screen.view<LinearLayout>(R.id.all_layout).visibility)
    }

    @Test
    fun coDoneScreenListsTheScheduledCos() {
        addSchedule("CO1", "2026-12-01", "2026-12-02")
        addSchedule("CO2", "2026-12-03", "2026-12-04")
        val main = facultyMain()
        main.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, CoDoneFragment()).commit()
        waitFor("the screen") { shown<CoDoneFragment>(main) != null }
        val screen = shown<CoDoneFragment>(main)!!
        val spinner = screen.view<Spinner>(R.id.spn_co_done)
        // The spinner lists the codes of the scheduled COs, one item each.
        waitFor("the COs") { spinner.adapter?.count == 2 }
        assertEquals(listOf("CO1", "CO2"), (0 until 2).map { spinner.adapter.getItem(it) })
        choose(spinner, 1) { screen.co == "CO2" }

        // Both schedules are deleted straight through api, with the fields each was added with, so
        // a newly created screen finds none.
        api.deleteFacSchedule("F101", "1002", "Computer Engineering", "CO", "22412", "Java Programming", "CO1", "2026-12-01", "2026-12-02").execute()
        api.deleteFacSchedule("F101", "1002", "Computer Engineering", "CO", "22412", "Java Programming", "CO2", "2026-12-03", "2026-12-04").execute()
        main.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, CoDoneFragment()).commit()
        waitFor("the answer") { toast() == "No any schedule found." }

        goOffline()
        val offline = CoDoneFragment()
        // commitNow runs the transaction at once, so the offline dialog already exists when the
        // next lines look for it; the progress dialog must not be left showing.
        main.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, offline).commitNow()
        assertEquals("Please Connect to internet.", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(offline.dialog.isShowing)
    }

    @Test
    fun backKeyOnTheScheduleScreensShowsHome() {
        // Each screen is checked on a new MainActivity, so each back press starts from that screen
        // alone.
        var main = facultyMain()
        select(main, R.id.nav_add_schedule)
        back(main, shown<CoInsertionFragment>(main)!!)
        main = facultyMain()
        select(main, R.id.nav_all_schedule)
        back(main, shown<DisplayAllSschdule>(main)!!)
        main = facultyMain()
        main.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, CoDoneFragment()).commit()
        waitFor("the CO done screen") { shown<CoDoneFragment>(main) != null }
        back(main, shown<CoDoneFragment>(main)!!)
    }
}
