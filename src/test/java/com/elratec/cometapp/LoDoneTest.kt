/*
 * Covers the LO-done screen of a faculty user: the chained program, subject, CO and LO spinners,
 * submitting a chosen LO, listing and deleting done LOs in a dialog, and the error, early-leave
 * and offline cases. Tests seed data through the API helpers of AppTest and drive the screen. They
 * then read the backend's state through doneLos, not through the screen. Each spinner choice goes
 * through choose, which waits until the next list has loaded, so choices must be made in order.
 * The last test puts SubmilttedLoAdapter on a bare activity to check its row text and how many
 * rows it shows.
 */
package com.elratec.cometapp

import android.content.DialogInterface
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elratec.cometapp.Adapter.SubmilttedLoAdapter
import com.elratec.cometapp.Fragment.LoDisplayFragment
import com.elratec.cometapp.Model.Lo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class LoDoneTest : AppTest() {
    /**
     * Returns the done LOs as "CO LO" strings, e.g. "CO1 LO1", for faculty F101 of institute 1002.
     */
    private fun doneLos() = api.getAllDoneLo("1002", "F101").execute().body()!!.map { "${it.co} ${it.lo}" }

    private fun openLoDone(main: MainActivity): LoDisplayFragment {
        select(main, R.id.nav_lo_done)
        // select waits only one looper round, so the fragment must already be shown by then.
        return shown<LoDisplayFragment>(main)!!
    }

    /**
     * Lists the items as the adapter holds them, including any leading prompt entry.
     */
    private fun items(spinner: Spinner) = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) }

    /** Presses the added-LOs button and gives the list that its dialog shows once it holds that many rows. */
    private fun addedLos(screen: LoDisplayFragment, rows: Int): RecyclerView {
        screen.requireView().findViewById<TextView>(R.id.btn_added_lo).performClick()
        lateinit var list: RecyclerView
        // Finds a showing dialog that holds the list and keeps that list. It then waits until the
        // expected number of rows is laid out, so an empty or partly bound list is not returned.
        waitFor("the list") {
            ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<RecyclerView>(R.id.delete_recyclerview)?.also { list = it } != null } &&
                list.childCount == rows
        }
        return list
    }

    @Test
    fun markAnLoDoneFromTheChainedLists() {
        // One schedule exists and LO 101 of CO1 is already done before login, so the screen starts
        // from existing data.
        addSchedule("CO1", "2026-12-01", "2026-12-02")
        markLosDone("CO1", "101")
        val main = facultyMain()
        val screen = openLoDone(main)
        val programs = screen.requireView().findViewById<Spinner>(R.id.spn_program)
        val subjects = screen.requireView().findViewById<Spinner>(R.id.spn_subject)
        val cos = screen.requireView().findViewById<Spinner>(R.id.spn_co)
        val los = screen.requireView().findViewById<Spinner>(R.id.spn_lo)
        // Three entries: a prompt and two programs.
        waitFor("the programs") { programs.adapter?.count == 3 }
        assertEquals(listOf("Select Program", "CO", "ME"), items(programs))

        // Choosing program CO fills both subjects and COs; waiting on the CO count covers both,
        // since the first subject's COs load.
        choose(programs, 1) { cos.adapter?.count == 3 }
        // The subject list has no prompt entry, unlike the others.
        assertEquals(listOf("Java Programming", "Database Management"), items(subjects))
        assertEquals(listOf("Select Co", "Develop programs using object oriented methodology", "Handle exceptions and threads"), items(cos))
        choose(cos, 1) { los.adapter?.count == 2 }
        assertEquals(listOf("Write classes with constructors", "Use inheritance and interfaces"), items(los))
        // Choosing the second LO sets co_lo_id to 102.
        choose(los, 1) { screen.co_lo_id == "102" }

        screen.requireView().findViewById<TextView>(R.id.btn_submit_lo).performClick()
        // The server's status arrives in a dialog, and acknowledge presses its Ok.
        acknowledge("LO2 Done Successfully.")
        // After success the screen is replaced by a new instance, so the old reference no longer
        // matches the one shown.
        waitFor("the screen reloaded") { shown<LoDisplayFragment>(main) !== screen }
        assertEquals(listOf("CO1 LO1", "CO1 LO2"), doneLos())
        // The only schedule is expected to have co_done "Y" afterwards.
        assertEquals("Y", api.getAllSchedule("1002", "F101").execute().body()!!.single().co_done)
    }

    @Test
    fun anotherSubjectOrAProgramWithoutSubjectsClearsTheChosenLo() {
        val main = facultyMain()
        val screen = openLoDone(main)
        val programs = screen.requireView().findViewById<Spinner>(R.id.spn_program)
        val cos = screen.requireView().findViewById<Spinner>(R.id.spn_co)
        waitFor("the programs") { programs.adapter?.count == 3 }
        choose(programs, 1) { cos.adapter?.count == 3 }
        // Choosing a CO alone sets co_lo_id to 101, the first LO listed.
        choose(cos, 1) { screen.co_lo_id == "101" }
        val javaCos = cos.adapter
        // A new adapter on the CO spinner shows that the other subject's COs have loaded.
        choose(screen.requireView().findViewById(R.id.spn_subject), 1) { cos.adapter !== javaCos }
        // Changing the subject must blank both co and co_lo_id.
        assertEquals(listOf("", ""), listOf(screen.co, screen.co_lo_id))
        // Back at the prompt entry, program_Code holds the prompt text itself.
        choose(programs, 0) { screen.program_Code == "Select Program" }
        // With no subjects to load, the progress dialog must still close.
        waitFor("no subjects, and the progress dialog closed") { !screen.dialog.isShowing }
    }

    @Test
    fun errorStatusesAndLeavingBeforeTheAnswerAreNoCrash() {
        markLosDone("CO1", "101")
        val main = facultyMain()
        // The screen is removed before its answers arrive, so its callbacks run against a detached
        // fragment; the test passes if nothing throws.
        openAndLeave(main, LoDisplayFragment())
        val list = addedLos(openLoDone(main), 1)
        // Set after the list loaded; the delete is expected to get a 404 and leave the backend's
        // done LOs unchanged.
        serverAnswersErrors()
        list.getChildAt(0).findViewById<TextView>(R.id.delete_lo).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor("the failure told") { toast() == "Please try again." }
        assertEquals(listOf("CO1 LO1"), doneLos())
        // Reopening the screen while calls fail must not crash either; settle lets the failures
        // arrive.
        openLoDone(main)
        settle()
    }

    @Test
    fun offlineAsksForAConnection() {
        val main = facultyMain()
        goOffline()
        openLoDone(main)
        assertEquals("Please Connect to internet.", toast())
    }

    @Test
    fun addedLosListAndDelete() {
        val main = facultyMain()
        var screen = openLoDone(main)
        screen.requireView().findViewById<TextView>(R.id.btn_added_lo).performClick()
        // With nothing done yet, the button only shows a toast.
        waitFor("the answer") { toast() == "No data found" }

        // These are seeded after the screen opened, so the press below must load the list afresh
        // to show them.
        markLosDone("CO1", "101")
        markLosDone("CO2", "104")
        val list = addedLos(screen, 2)
        val rows = (0 until 2).map { row ->
            listOf(R.id.dele_program, R.id.dele_sub, R.id.del_co, R.id.del_lo).map { list.getChildAt(row).findViewById<TextView>(it).text.toString() }
        }
        // The columns are program, subject, CO and LO.
        assertEquals(listOf(listOf("CO", "Java Programming", "CO1", "LO1"), listOf("CO", "Java Programming", "CO2", "LO2")), rows)

        list.getChildAt(1).findViewById<TextView>(R.id.delete_lo).performClick()
        // The confirmation names the LO of that row.
        assertEquals("Do you want to delete this LO2 ?", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(DialogInterface.BUTTON_POSITIVE)
        acknowledge("LO2 Deleted Successfully.")
        waitFor("the screen reloaded") { shown<LoDisplayFragment>(main) !== screen }
        // After the reload, the dialog holding the list is no longer shown.
        assertEquals(false, list.isShown)
        assertEquals(listOf("CO1 LO1"), doneLos())

        // The new screen still handles Back and returns home.
        back(main, shown<LoDisplayFragment>(main)!!)
    }

    @Test
    fun submittedLoRowsShowAtMostFour() {
        // A bare FragmentActivity is enough to host the adapter.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        fun lo(co: String) = Lo(co = co, program_code = "CO", subject_name = "Java Programming")
        list.adapter = SubmilttedLoAdapter(listOf(lo("CO1"), lo("CO2")), activity)
        waitFor("two rows") { list.childCount == 2 }
        // row_text_course holds program_code, row_text_program holds the subject name and
        // row_text_co holds the CO.
        assertEquals(listOf("CO", "Java Programming", "CO2"),
            listOf(R.id.row_text_course, R.id.row_text_program, R.id.row_text_co).map { list.getChildAt(1).findViewById<TextView>(it).text.toString() })
        list.adapter = SubmilttedLoAdapter((1..6).map { lo("CO$it") }, activity)
        // Six items give only four rows.
        waitFor("four rows") { list.childCount == 4 }
    }
}
