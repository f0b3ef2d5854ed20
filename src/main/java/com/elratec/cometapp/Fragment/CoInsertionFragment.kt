/*
 * Builds a form for scheduling a faculty activity against a course outcome, loads pick lists from
 * the server, and posts the chosen values back. Three dependent lists are filled in a chain.
 * Picking a program fetches its subjects. The first or chosen subject fetches its outcome list.
 * Picking an outcome sets co. The picks and the chosen dates, activity type and hours are kept in
 * fields shared by all the callbacks, and the submit button reads them. After a successful post,
 * the fragment replaces itself with a fresh instance, so every field starts over. One
 * non-cancelable progress dialog is shared by all requests and is closed by whichever callback
 * finishes.
 */
package com.elratec.cometapp.Fragment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elratec.cometapp.Adapter.RecentScheduleAdapterClass
import com.elratec.cometapp.Model.Co
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.Program
import com.elratec.cometapp.Model.Schedule
import com.elratec.cometapp.Model.Subject
import com.elratec.cometapp.Model.facultyProfile
import com.elratec.cometapp.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Every field below is set only from listeners or callbacks inside onCreateView, so its values
 * live as long as this instance, and callFragment is what resets them by swapping in a new one.
 */
class CoInsertionFragment : Fragment() {
    /**
     * Built non-cancelable in onCreateView, so the user cannot close it; only the network
     * callbacks dismiss it.
     */
    lateinit var dialog: AlertDialog
    /**
     * Counts the program spinner's selection reports; it is never reset, so only the very first
     * report is ignored.
     */
    var firstTime = 0
    /**
     * Assigned only on the first schedule response; later schedule calls leave it and the list
     * untouched.
     */
    var mAdapter: RecentScheduleAdapterClass? = null
    lateinit var recyclerView: RecyclerView
    private val sharedPrefFile = "kotlinsharedpreference"
    var subject_code = ""
    var subject_name = ""
    /**
     * program_Name is sent as-is by submitAllData.
     */
    var program_Name = " "
    /**
     * The initial value matches the sentinel at index 0 of the program list, and the submit check
     * rejects it, so a program must be picked.
     */
    var program_Code = "Select program"
    /**
     * Holds the code of the chosen outcome, not the description shown in its spinner; it stays
     * empty when no outcome list has arrived or the list is empty.
     */
    var co = ""
    /**
     * start_date and end_date hold dd/MM/yyyy text from the pickers and are converted to
     * yyyy-MM-dd only when submitting.
     */
    var start_date = ""
    var end_date = ""
    val cd = Config()
    /**
     * inst_id and fac_id are read from shared preferences here and read again in submitAllData
     * just before posting.
     */
    var inst_id: String = ""
    var fac_id: String = ""
    var typeText = ""
    /**
     * Holds "Select Type" until a type is picked, then one of L, P, T or O; on submit, O is
     * replaced by the typed text.
     */
    var type = "Select Type"
    /**
     * The order matters: the type listener maps each spinner position back through this array, and
     * index 0 is the sentinel the submit check rejects.
     */
    val typeArray = arrayOf("Select Type", "Lecture", "Practical", "Tutorial", "Other")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.layout_co_insertion, container, false)

        // Made non-cancelable so the user cannot reach the form while the first lists are still
        // loading.
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)
        builder.setView(R.layout.progress_dialog)
        dialog = builder.create()
        // The first of the schedule and program callbacks to finish closes it.
        dialog.show()

        val sharedPreferences = requireActivity().getSharedPreferences(
            sharedPrefFile,
            Context.MODE_PRIVATE
        )
        try {
            // getString falls back to "" when a key is missing, and the requests are then sent
            // with empty ids.
            inst_id = sharedPreferences.getString("inst_id", "")!!
            fac_id = sharedPreferences.getString("fac_id", "")!!
            val spn_program: Spinner = root.findViewById(R.id.spn_program)
            val spn_co: Spinner = root.findViewById(R.id.spn_co)
            val spn_activitytype: Spinner = root.findViewById(R.id.spn_activitytype)
            val spn_course: Spinner = root.findViewById(R.id.spn_course)
            val text_start_date: TextView = root.findViewById(R.id.text_start_date)
            val text_end_date: TextView = root.findViewById(R.id.text_end_date)
            val btn_offerContinue: Button = root.findViewById(R.id.btn_offerContinue)
            val edt_noofhours: EditText = root.findViewById(R.id.edt_noofhours)
            val edt_activity_othertype: EditText = root.findViewById(R.id.edt_activity_othertype)
            recyclerView = root.findViewById(R.id.recyclerview)
            // The schedule list is laid out vertically; its adapter is attached only when the
            // schedule response arrives.
            recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

            // Without a connection, the view is returned before any list is requested and before
            // the date and submit listeners are attached.
            if (!cd.isConnectingToInternet(requireActivity())) { // returns true if internet available
                Toast.makeText(activity, "Please Connect to internet.", Toast.LENGTH_LONG).show()
                return root
            }
            // Runs in parallel with the program request below; both callbacks dismiss the same
            // dialog.
            getAllSchedule()


            try {
                Log.e("inst_id $inst_id", "Fac_id $fac_id")

                // The program request takes the institute id first, then the faculty id.
                val call = cd.api.getDepartment(
                    inst_id,
                    fac_id
                )
                call.enqueue(object : Callback<List<Program>?> {
                    override fun onFailure(call: Call<List<Program>?>, t: Throwable) {
                        dialog.dismiss()
                        t.printStackTrace()
                    }

                    override fun onResponse(
                        call: Call<List<Program>?>,
                        response: Response<List<Program>?>
                    ) {
                        dialog.dismiss()
                        // A screen already left has nothing to show the answer on.
                        if (activity == null) return
                        // A response with no body is routed to onFailure, which dismisses the
                        // dialog and prints an HttpException built from the response.
                        val allData = response.body() ?: return onFailure(call, HttpException(response))
                        // Both arrays are one longer than the response so index 0 can hold the
                        // sentinel. With 3 programs, positions 1 to 3 map to allData[0] to
                        // allData[2], and programName[0] stays null.
                        val programCode = arrayOfNulls<String>(allData.size + 1)
                        val programName = arrayOfNulls<String>(allData.size + 1)
                        programCode[0] = "Select program"
                        for (x in allData.indices) {
                            Log.e(
                                "inst_id  id" + allData[x].program_code,
                                "Fac_id iddd" + allData[x].program_name
                            )
                            programCode[x + 1] = allData[x].program_code.toString()
                            programName[x + 1] = allData[x].program_name.toString()
                        }
                        Log.e("dep Sixe", programCode.size.toString() + "")
                        val adapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
                            activity!!,
                            android.R.layout.simple_dropdown_item_1line,
                            programCode
                        )
                        // The program spinner shows program codes, not names; programName is only
                        // kept alongside for the submit.
                        spn_course.adapter = adapter
                        spn_course.onItemSelectedListener =
                            object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                                ) {
                                    // The first call comes from setting the adapter, not from the user
                                    firstTime++
                                    if (firstTime > 1) {
                                        Log.e("firstime", "d $firstTime")
                                        // Picking position 0 puts program_Code back to the
                                        // sentinel "Select program", which the submit check
                                        // rejects, yet the subject request below is still sent
                                        // with it.
                                        program_Code = programCode[position].toString()
                                        program_Name = programName[position].toString()
                                        Log.e("sleecte dep", programCode.toString() + "")
                                        Log.e("sleecte dep", programName.toString() + "")
                                        // Dismissed by the subject failure callback or by the CO
                                        // callbacks. The subject success path itself dismisses
                                        // it only for an empty list.
                                        dialog.show()
                                        // Each pick sends a new subject request; its callback
                                        // replaces the subject spinner's adapter and listener.
                                        val call = cd.api.get_subject(
                                            fac_id, program_Code
                                        )
                                        call.enqueue(object : Callback<List<Subject>?> {
                                            override fun onFailure(
                                                call: Call<List<Subject>?>,
                                                t: Throwable
                                            ) {
                                                dialog.dismiss()
                                                t.printStackTrace()
                                            }

                                            override fun onResponse(
                                                call: Call<List<Subject>?>,
                                                response: Response<List<Subject>?>
                                            ) {
                                                if (activity == null) return dialog.dismiss()
                                                val allData = response.body() ?: return onFailure(call, HttpException(response))
                                                // An empty list reports no selection, so the earlier
                                                // subject and CO are cleared and the dialog closed here.
                                                if (allData.isEmpty()) {
                                                    subject_name = ""
                                                    subject_code = ""
                                                    co = ""
                                                    dialog.dismiss()
                                                }
                                                // subjectName and subjectCode are parallel arrays:
                                                // the spinner shows names, and the listener reads
                                                // the code at the same position.
                                                val subjectName =
                                                    arrayOfNulls<String>(allData.size)
                                                val subjectCode =
                                                    arrayOfNulls<String>(allData.size)
                                                for (x in allData.indices) {
                                                    subjectName[x] =
                                                        allData[x].subject.toString()
                                                    subjectCode[x] =
                                                        allData[x].subject_code.toString()
                                                }
                                                val adapter: ArrayAdapter<String?> =
                                                    ArrayAdapter<String?>(
                                                        activity!!,
                                                        android.R.layout.simple_dropdown_item_1line,
                                                        subjectName
                                                    )
                                                // Setting a non-empty adapter makes the spinner
                                                // report position 0, so the first subject's COs are
                                                // requested without the user touching it. With an
                                                // empty list no selection is reported.
                                                spn_program.adapter = adapter
                                                spn_program.onItemSelectedListener =
                                                    object : AdapterView.OnItemSelectedListener {
                                                        override fun onNothingSelected(parent: AdapterView<*>?) {

                                                        }

                                                        override fun onItemSelected(
                                                            parent: AdapterView<*>?,
                                                            view: View?,
                                                            position: Int,
                                                            id: Long
                                                        ) {
                                                            // The subject's name and code are stored before the
                                                            // outcome request, because that request reads
                                                            // subject_code from this field.
                                                            subject_name =
                                                                subjectName[position].toString()
                                                            subject_code =
                                                                subjectCode[position].toString()
                                                            if (programCode != null) {
                                                                // program_Code is read when the subject is picked,
                                                                // so the request carries the most recent program
                                                                // pick.
                                                                val callco =
                                                                    cd.api.getCo(
                                                                        inst_id,
                                                                        fac_id,
                                                                        program_Code,
                                                                        subject_code
                                                                    )
                                                                callco.enqueue(object :
                                                                    Callback<List<Co>?> {
                                                                    override fun onFailure(
                                                                        call: Call<List<Co>?>,
                                                                        t: Throwable
                                                                    ) {
                                                                        dialog.dismiss()
                                                                        t.printStackTrace()
                                                                    }

                                                                    override fun onResponse(
                                                                        call: Call<List<Co>?>,
                                                                        response: Response<List<Co>?>
                                                                    ) {
                                                                        // The dialog is closed before the activity check, so
                                                                        // it is dismissed even when the screen has already
                                                                        // been left.
                                                                        dialog.dismiss()
                                                                        if (activity == null) return
                                                                        val allData = response.body()
                                                                            ?: return onFailure(call, HttpException(response))
                                                                        // The new subject's list sets co again; an
                                                                        // empty one leaves it empty.
                                                                        co = ""
                                                                        // coArray and descArray share indexes: the spinner
                                                                        // shows descriptions, and its listener stores the
                                                                        // code at the chosen position into co.
                                                                        val coArray =
                                                                            arrayOfNulls<String>(
                                                                                allData.size
                                                                            )
                                                                        val descArray =
                                                                            arrayOfNulls<String>(
                                                                                allData.size
                                                                            )
                                                                        for (x in allData.indices) {
                                                                            coArray[x] =
                                                                                allData[x].co.toString()
                                                                            descArray[x] =
                                                                                allData[x].desc.toString()
                                                                        }
                                                                        Log.e(
                                                                            "co Sixe",
                                                                            coArray.size.toString() + ""
                                                                        )
                                                                        val adapter: ArrayAdapter<String?> =
                                                                            ArrayAdapter<String?>(
                                                                                activity!!,
                                                                                android.R.layout.simple_dropdown_item_1line,
                                                                                descArray
                                                                            )
                                                                        // Setting a non-empty adapter reports position 0, so
                                                                        // co is set to the first outcome without the user
                                                                        // touching it; with an empty list co stays empty.
                                                                        spn_co.adapter = adapter
                                                                        spn_co.onItemSelectedListener =
                                                                            object :
                                                                                AdapterView.OnItemSelectedListener {
                                                                                override fun onNothingSelected(
                                                                                    parent: AdapterView<*>?
                                                                                ) {

                                                                                }

                                                                                override fun onItemSelected(
                                                                                    parent: AdapterView<*>?,
                                                                                    view: View?,
                                                                                    position: Int,
                                                                                    id: Long
                                                                                ) {
                                                                                    // co was cleared when this list arrived.
                                                                                    co =
                                                                                        coArray[position].toString()
                                                                                }
                                                                            }
                                                                    }
                                                                })
                                                            }
                                                        }
                                                    }
                                            }
                                        })
                                        // The activity type spinner is filled only after a program
                                        // pick, so type stays "Select Type" until then, and each
                                        // new pick sets a new adapter on it.
                                        val adapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
                                            activity!!,
                                            android.R.layout.simple_dropdown_item_1line,
                                            typeArray
                                        )
                                        spn_activitytype.adapter = adapter
                                        spn_activitytype.onItemSelectedListener =
                                            object : AdapterView.OnItemSelectedListener {
                                                override fun onNothingSelected(parent: AdapterView<*>?) {

                                                }

                                                override fun onItemSelected(
                                                    parent: AdapterView<*>?,
                                                    view: View?,
                                                    position: Int,
                                                    id: Long
                                                ) {
                                                    // The chosen label is mapped to the code sent to the
                                                    // server; only "Other" shows the free-text field,
                                                    // whose text replaces the code on submit.
                                                    typeText = typeArray[position].toString()
                                                    if (typeText == "Lecture") {
                                                        type = "L"
                                                        edt_activity_othertype.visibility = View.GONE
                                                    } else if (typeText == "Practical") {
                                                        type = "P"
                                                        edt_activity_othertype.visibility = View.GONE
                                                    } else if (typeText == "Tutorial") {
                                                        type = "T"
                                                        edt_activity_othertype.visibility = View.GONE
                                                    } else if (typeText == "Other") {
                                                        edt_activity_othertype.visibility =
                                                            View.VISIBLE
                                                        type = "O"
                                                    } else if (typeText == "Select Type") {
                                                        // Going back to the first entry restores the
                                                        // sentinel, so the submit check blocks again.
                                                        type = "Select Type"
                                                        edt_activity_othertype.visibility = View.GONE
                                                    }
                                                }
                                            }

                                    }
                                }

                                override fun onNothingSelected(parent: AdapterView<*>?) {

                                }
                            }
                    }
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            try {
                // One calendar is shared by every start-date pick, and its fields are overwritten
                // on each choice.
                val myCalendar: Calendar = Calendar.getInstance()
                // year, month and day are captured once when the view is created, so both pickers
                // always open on that day, not on the last choice.
                val year: Int = myCalendar.get(Calendar.YEAR)
                val month: Int = myCalendar.get(Calendar.MONTH)
                val day: Int = myCalendar.get(Calendar.DAY_OF_MONTH)
                val dateFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.US)

                text_start_date.setOnClickListener {
                    val dateListener =
                        DatePickerDialog.OnDateSetListener { view, year, monthOfYear,
                                            dayOfMonth ->
                            myCalendar.set(Calendar.YEAR, year)
                            myCalendar.set(Calendar.MONTH, monthOfYear)
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            // The field and the label get the same dd/MM/yyyy text, so the label
                            // no longer reads "Start Date" once a date is chosen.
                            start_date = dateFormatter.format(myCalendar.time)
                            text_start_date.text = dateFormatter.format(myCalendar.time).toString()
                        }
                    DatePickerDialog(
                        requireActivity(),
                        dateListener,
                        year,
                        month,
                        day
                    ).show()
                }
                text_end_date.setOnClickListener {
                    // A fresh calendar for each end-date click; only its year, month and day are
                    // set from the picker.
                    val myCalendarE: Calendar = Calendar.getInstance()
                    // The end date can only be picked once the start label has changed from its
                    // "Start Date" text, which happens only through the start picker. No check
                    // compares the two dates.
                    if (!text_start_date.text.equals("Start Date")) {
                        val dateListener =
                            DatePickerDialog.OnDateSetListener { view, year, monthOfYear,
                                                dayOfMonth ->
                                myCalendarE.set(Calendar.YEAR, year)
                                myCalendarE.set(Calendar.MONTH, monthOfYear)
                                myCalendarE.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                                end_date = sdf.format(myCalendarE.time)
                                text_end_date.text = sdf.format(myCalendarE.time).toString()
                            }
                        // The end picker opens on the day captured at view creation, not on the
                        // chosen start date.
                        DatePickerDialog(
                            requireActivity(),
                            dateListener,
                            year,
                            month,
                            day
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            "Please select CO Start date first.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // The connection is checked again on each press, because it may have dropped since
                // the screen opened.
                btn_offerContinue.setOnClickListener(View.OnClickListener {
                    if (!cd.isConnectingToInternet(requireActivity())) { // returns true if internet available
                        Toast.makeText(activity, "Please Connect to internet.", Toast.LENGTH_LONG)
                            .show()
                    } else {
                        try {
                            // The checks run in a fixed order: start date, end date, program,
                            // type, hours. Only the first one that fails shows its message, and
                            // nothing is sent.
                            if (!text_start_date.text.toString().equals("Start Date")) {
                                if (!text_end_date.text.toString().equals("End Date")) {
                                    // Only the program is checked; an empty subject or co from an
                                    // empty list passes through to the request.
                                    if (!program_Code.equals("Select program")) {
                                        if (!type.equals("Select Type")) {
                                            // Any non-empty text passes; the hours are sent as the
                                            // raw text.
                                            if (edt_noofhours.length() > 0) {
                                                // These parsed dates are only logged here;
                                                // submitAllData parses start_date and end_date
                                                // again. A parse failure is caught below and nothing
                                                // is sent.
                                                val parser = SimpleDateFormat("dd/MM/yyyy")
                                                val formatt = SimpleDateFormat("yyyy-MM-dd")
                                                val parsed_Startdate =
                                                    formatt.format(parser.parse(start_date))
                                                val parsed_enddate =
                                                    formatt.format(parser.parse(end_date))
                                                Log.e("faculty od", "f $fac_id")
                                                Log.e("inst id", "f $inst_id")
                                                Log.e("corse code", "f $subject_code")
                                                Log.e("corse name", "f $subject_name")
                                                Log.e("dep name", "f $program_Name")
                                                Log.e("dep code", "f $program_Code")
                                                Log.e("co", "f $co")
                                                Log.e("sratr date", "f $parsed_Startdate")
                                                Log.e("end date", "f $parsed_enddate")
                                                Log.e("NoOFHrs", "f " + edt_noofhours.text)

                                                // The field itself is overwritten, so after an
                                                // "Other" submit, type holds the typed text until
                                                // the spinner reports a new selection.
                                                if (type == "O") {
                                                    type = edt_activity_othertype.text.toString()
                                                } else {
                                                    type = type
                                                }
                                                Log.e("type", "f $type")
                                                // Only the hours text and the final type are passed
                                                // in; every other value is read from the fields
                                                // inside submitAllData.
                                                submitAllData(
                                                    edt_noofhours.text.toString(),
                                                    type
                                                )
                                                // Because mAdapter is already set by now, this call
                                                // changes no list; its callback only dismisses the
                                                // shared dialog.
                                                getAllSchedule()
                                            } else {
                                                Toast.makeText(
                                                    activity,
                                                    "Please insert no. of hours.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        } else {
                                            Toast.makeText(
                                                activity,
                                                "Please select Type of Remedial Coaching Activity",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            "Please select Program",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    Toast.makeText(activity, "Please select End Date.", Toast.LENGTH_LONG)
                                        .show()
                                }
                            } else {
                                Toast.makeText(activity, "Please select Start Date.", Toast.LENGTH_LONG)
                                    .show()
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return root
    }

    /**
     * Requests every schedule for the stored institute and faculty, and attaches the list adapter
     * on the first response only.
     */
    private fun getAllSchedule() {
        Log.e("inst_id $inst_id", "Fac_id $fac_id")
        val call =
            cd.api.getAllSchedule(
                inst_id,
                fac_id
            )
        call.enqueue(object : Callback<List<Schedule>?> {
            override fun onFailure(call: Call<List<Schedule>?>, t: Throwable) {
                dialog.dismiss()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<List<Schedule>?>,
                response: Response<List<Schedule>?>
            ) {
                dialog.dismiss()
                // A missing body goes through onFailure like a network error, so the dialog still
                // closes.
                val allData = response.body() ?: return onFailure(call, HttpException(response))
                Log.e("all Schdule", "" + allData.size)
                // Later responses are dropped, so the list shows what the first response held
                // until a new fragment instance loads it again.
                if (mAdapter == null) {
                    mAdapter =
                        RecentScheduleAdapterClass(allData, activity)
                    recyclerView.adapter = mAdapter
                }
            }
        })
    }

    /**
     * Shows the dialog, converts the stored dates to yyyy-MM-dd, posts the schedule, and on a
     * response with a body shows its status and reloads the screen.
     */
    private fun submitAllData(noofhrs: String, typeString: String) {
        val sharedPreferences = requireActivity().getSharedPreferences(
            sharedPrefFile,
            Context.MODE_PRIVATE
        )
        dialog.show()
        Log.e("inst_id $inst_id", "Fac_id $fac_id")
        // The ids are read again from preferences right before the post, overwriting the values
        // read in onCreateView.
        inst_id = sharedPreferences.getString("inst_id", "")!!
        fac_id = sharedPreferences.getString("fac_id", "")!!
        // dd/MM/yyyy text from the pickers is reordered to yyyy-MM-dd; parse throws on an empty or
        // malformed field, and that exception leaves this method with the dialog still showing.
        val parser = SimpleDateFormat("dd/MM/yyyy")
        val formatt = SimpleDateFormat("yyyy-MM-dd")
        val parsed_Startdate =
            formatt.format(parser.parse(start_date))
        val parsed_enddate =
            formatt.format(parser.parse(end_date))
        Log.e("faculty od", "f $fac_id")
        Log.e("inst id", "f $inst_id")
        Log.e("corse code", "f $subject_code")
        Log.e("corse name", "f $subject_name")
        Log.e("dep name", "f $program_Name")
        Log.e("dep code", "f $program_Code")
        Log.e("co", "f $co")
        Log.e("sratr date", "f $parsed_Startdate")
        Log.e("end date", "f $parsed_enddate")
        Log.e("typeString", "f $typeString")
        Log.e("noofhrs", "f $noofhrs")
        // The arguments are positional and the faculty id comes before the institute id here,
        // unlike the getDepartment and getCo requests.
        val call =
            cd.api.addFacSchedule(
                fac_id,
                inst_id,
                program_Name,
                program_Code,
                subject_code,
                subject_name,
                co,
                "" + parsed_Startdate,
                "" + parsed_enddate,
                typeString, noofhrs
            )
        call.enqueue(object : Callback<facultyProfile?> {
            override fun onFailure(
                call: Call<facultyProfile?>,
                t: Throwable
            ) {
                dialog.dismiss()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<facultyProfile?>,
                response: Response<facultyProfile?>
            ) {
                dialog.dismiss()
                // A screen already left has nothing to show the answer on.
                if (activity == null) return
                // Reached only when the screen is still attached, so the toast and the fragment
                // swap below have an activity to use.
                val allData = response.body() ?: return onFailure(call, HttpException(response))
                Toast.makeText(
                    activity,
                    "" + allData.status,
                    Toast.LENGTH_SHORT
                ).show()
                // Reloading happens only on a response with a body; on failure the form keeps its
                // values so the user can send it again.
                callFragment()
            }
        })
    }

    /**
     * Replaces this fragment with a new CoInsertionFragment so every field and list starts over;
     * each call adds one entry to the back stack.
     */
    private fun callFragment() {
        val secondFragment = CoInsertionFragment()
        val transaction: FragmentTransaction =
            requireFragmentManager().beginTransaction()
        transaction.replace(R.id.nav_host_fragment, secondFragment)
        transaction.addToBackStack(null)
        // Commit the transaction
        transaction.commit()
    }

    override fun onResume() {
        super.onResume()
        // The root view must hold focus for its key listener to receive the back key, so it is
        // made focusable and asked for focus each time the fragment resumes.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView()
            .setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    // The back key opens HomeFragment through a replace that is added to the back
                    // stack, instead of popping to the previous entry.
                    val secondFragment = HomeFragment()
                    val transaction: FragmentTransaction =
                        requireFragmentManager().beginTransaction()
                    transaction.replace(R.id.nav_host_fragment, secondFragment)
                    transaction.addToBackStack(null)
                    // Commit the transaction
                    transaction.commit()

                    // handle back button's click listener
                    return@OnKeyListener true
                }
                // Other keys are not consumed and go on to default handling.
                false
            })
    }
}
