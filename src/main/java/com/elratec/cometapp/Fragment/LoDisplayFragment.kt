/*
 * Runs a chain of pickers that narrows program, then subject, then CO, then LO, each list loaded
 * from the server once the one before it has a choice, and then reports the chosen LO as done.
 * Each step's Retrofit callback fills the next spinner and sets that spinner's selection listener,
 * and that listener starts the next request, so control moves through nested callbacks instead of
 * separate methods. The selections build up in the fragment's fields, which submitAllData sends as
 * they stand when the submit button is pressed. One progress dialog is shared by the done-LO list,
 * program, subject, CO-list and submit requests. A separate button lists LOs already marked done,
 * and Back is routed to HomeFragment.
 */
package com.elratec.cometapp.Fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elratec.cometapp.Adapter.RecentLoAdapter
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.Lo
import com.elratec.cometapp.Model.Program
import com.elratec.cometapp.Model.Subject
import com.elratec.cometapp.Model.facultyProfile
import com.elratec.cometapp.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LoDisplayFragment : Fragment() {
    /**
     * Name of the private SharedPreferences file from which inst_id and fac_id are read, once in
     * onCreateView and again in submitAllData.
     */
    private val sharedPrefFile = "kotlinsharedpreference"
    /**
     * The shared non-cancelable progress dialog, built at the start of onCreateView before any
     * request can start; every callback that uses it dismisses this one instance, so a later
     * show() reopens the same dialog.
     */
    lateinit var dialog: AlertDialog
    /**
     * Built anew for each LO request after a CO pick and dismissed by that request's callback, so
     * LO loading does not touch the shared dialog.
     */
    lateinit var progressCoDialog: AlertDialog
    /**
     * Counts program spinner selections over the fragment's life; only the first, fired when the
     * adapter is attached and position 0 is selected, is skipped.
     */
    var firstTime = 0
    var firstTimeCo = 0
    /**
     * inst_id and fac_id default to empty strings when the preferences lack them, and those empty
     * strings are then sent in every request.
     */
    var inst_id=""
    var fac_id=""
    /**
     * co_lo_id and lo are set only by the LO spinner and reset to empty whenever a subject is
     * picked or the subject list comes back empty.
     */
    var co_lo_id=""
    /**
     * Program and subject fields start as a single space, not empty, and keep that value until a
     * pick replaces them.
     */
    var program_Name=" "
    var program_Code=" "
    var subject_code=" "
    var subject_name=" "
    /**
     * co holds the CO code from coArray, while the CO spinner shows the matching description; both
     * come from the same index.
     */
    var co=""
    var co_id=""
    var lo=""
    var lo_id=""
    /**
     * Supplies the Retrofit api used for every request and the connectivity check.
     */
    val cd=Config()
    /**
     * Builds the view, shows the progress dialog, loads the ids, wires the done-LO button and
     * then, if online, starts the program request and wires submit. When offline it returns early,
     * so the submit button gets no listener and no program list is loaded.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
        ): View? {

        val root = inflater.inflate(R.layout.layout_lo_done, container, false)
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)
        builder.setView(R.layout.progress_dialog)
        dialog= builder.create();
        dialog.show()
        // The `!!` on activity throws if the fragment has no activity at this point.
        val sharedPreferences = activity!!.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        inst_id = sharedPreferences.getString("inst_id", "") as String
        fac_id = sharedPreferences.getString("fac_id", "") as String
        val spn_program = root.findViewById<Spinner>(R.id.spn_program)
        val spn_subject = root.findViewById<Spinner>(R.id.spn_subject)
        val spn_co = root.findViewById<Spinner>(R.id.spn_co)
        val spn_lo = root.findViewById<Spinner>(R.id.spn_lo)
        val btn_submit_lo = root.findViewById<Button>(R.id.btn_submit_lo)
        val btn_added_lo = root.findViewById<Button>(R.id.btn_added_lo)
        // Each click builds a new Dialog and sends a new request. mAdapter is declared inside this
        // listener, so it is always null when the callback runs and a new RecentLoAdapter is
        // attached on every click.
        btn_added_lo.setOnClickListener(View.OnClickListener {
            val dialogLo = Dialog(activity!!)
            dialogLo.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogLo.setCancelable(true)
            dialogLo.setContentView(R.layout.layout_delete_lo)
            val delete_recyclerview = dialogLo.findViewById<RecyclerView>(R.id.delete_recyclerview)
            dialogLo.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Shows the shared progress dialog while the done-LO list loads; both callbacks
            // dismiss it.
            dialog.show()
            var mAdapter: RecentLoAdapter? = null
            delete_recyclerview.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            val call: Call<List<Lo>> = cd.api.getAllDoneLo(inst_id,fac_id)
            call.enqueue(object : Callback<List<Lo>> {
                override fun onFailure(call: Call<List<Lo>>, t: Throwable) {
                    dialog.dismiss()
                    t.printStackTrace() }
                override fun onResponse(call: Call<List<Lo>>, response: Response<List<Lo>>) {
                    dialog.dismiss()
                    // A screen already left has nothing to show the answer on.
                    if (activity == null) return
                    // A null body, as from a non-2xx response, is passed to onFailure wrapped in
                    // an HttpException, which dismisses the dialog again and prints the trace.
                    val allData = response.body() ?: return onFailure(call, HttpException(response))
                    // The list dialog opens only for a non-empty list; RecentLoAdapter also
                    // receives dialogLo, so it can act on the dialog that shows it.
                    if (allData.size > 0) {
                        Log.e("all dadadaddadadad", "" + allData[0].status)
                        // create an Object for Adapter
                        if (mAdapter == null) {
                            mAdapter = RecentLoAdapter(allData, activity, dialogLo)
                            delete_recyclerview!!.adapter = mAdapter
                        }
                        dialogLo.show()

                    }
                    else {
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show()
                    }

                }
            })
        })
        // If the check itself throws, for example through the `!!` on a null activity, root is
        // returned with no requests started and the progress dialog still showing.
        try{
            if(!cd.isConnectingToInternet(activity!!)){
                dialog.dismiss()
                Toast.makeText(activity,"Please Connect to internet.",Toast.LENGTH_LONG).show()
                return root
            }
        }catch (e:Exception){
            e.printStackTrace()
            return root
        }
        try {
            // The try only covers building and enqueuing the call; the callbacks run later,
            // outside it, so exceptions thrown there are not caught by this block.
            val call: Call<List<Program>> = cd.api.getDepartment(inst_id,fac_id)
            call.enqueue(object : Callback<List<Program>> {
                override fun onFailure(call: Call<List<Program>>, t: Throwable) {
                    dialog.dismiss()
                    t.printStackTrace()
                }
                override fun onResponse(
                    call: Call<List<Program>>,
                    response: Response<List<Program>>
                ){
                    dialog.dismiss()
                    if (activity == null) return
                    val allData = response.body() ?: return onFailure(call, HttpException(response))
                    // Both arrays are one longer than the list so that index 0 can hold the
                    // placeholder; with 3 programs they have size 4 and spinner position 2 maps to
                    // allData[1]. programName[0] stays null.
                    val programCode = arrayOfNulls<String>(allData.size + 1)
                    val programName = arrayOfNulls<String>(allData.size + 1)
                    programCode[0] = "Select Program"
                    for (x in allData.indices) {
                        programCode[x + 1] = allData[x].program_code.toString()
                        programName[x + 1] = allData[x].program_name.toString()
                    }
                    Log.e("dep Sixe", "" + programCode.size)
                    // The spinner shows program codes, not names; programName is only read back by
                    // position.
                    val adapter = ArrayAdapter(activity!!, android.R.layout.simple_dropdown_item_1line, programCode)
                    spn_program.setAdapter(adapter)
                    spn_program.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
                        override fun onItemSelected(
                            adapterView: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Attaching the adapter makes the spinner select position 0 and call
                            // this once, so firstTime becomes 1 and that call loads nothing. Every
                            // later selection, counted cumulatively, passes the check and loads
                            // subjects.
                            firstTime = firstTime + 1
                            if (firstTime > 1)
                            {
                                Log.e("firstime", "d " + firstTime)
                                program_Code = programCode[position].toString()
                                program_Name = programName[position].toString()
                                Log.e("sleecte dep", "" + programCode.toString())
                                Log.e("sleecte dep", "" + programName.toString())
                                // Reopens the shared dialog. The subject callback only dismisses
                                // it on an empty list, a missing activity or a failure; otherwise
                                // the CO-list callback started by the auto-selected first subject
                                // closes it.
                                dialog.show()
                                // Subjects are requested by faculty and program code only, without
                                // inst_id.
                                val call: Call<List<Subject>> = cd.api.get_subject(fac_id,program_Code)
                                call.enqueue(object : Callback<List<Subject>> {
                                    override fun onFailure(call: Call<List<Subject>>, t: Throwable) {
                                        dialog.dismiss()
                                        t.printStackTrace()
                                    }

                                    override fun onResponse(
                                        call: Call<List<Subject>>,
                                        response: Response<List<Subject>>
                                        ) {
                                        // The progress dialog shown before this request stays open
                                        // here, but for an empty list. The CO request below dismisses
                                        // it on success or failure.
                                        if (activity == null) return dialog.dismiss()
                                        val allData = response.body() ?: return onFailure(call, HttpException(response))
                                        // An empty list reports no selection, so the earlier picks are
                                        // cleared and the dialog closed here.
                                        if (allData.isEmpty()) {
                                            subject_name = ""
                                            subject_code = ""
                                            co = ""
                                            lo = ""
                                            co_lo_id = ""
                                            dialog.dismiss()
                                        }
                                        // Subject arrays have no placeholder, so spinner position
                                        // equals list index. A non-empty list makes the spinner
                                        // select position 0 by itself, so the first subject's CO
                                        // request starts without a user pick.
                                        val subjectName = arrayOfNulls<String>(allData.size)
                                        val subjectCode = arrayOfNulls<String>(allData.size)
                                        for (x in allData.indices) {
                                            subjectName[x] = allData[x].subject.toString()
                                            subjectCode[x] = allData[x].subject_code.toString()
                                        }
                                        // Only subject names are shown; subjectCode is read back
                                        // by the same position.
                                        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_dropdown_item_1line, subjectName)
                                        spn_subject.setAdapter(adapter)
                                        spn_subject.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
                                            override fun onItemSelected(
                                                adapterView: AdapterView<*>?,
                                                view: View?,
                                                position: Int,
                                                id: Long
                                            ) {
                                                // Picking a subject replaces the old subject fields,
                                                // and earlier CO and LO picks no longer apply.
                                                subject_name=subjectName[position].toString()
                                                subject_code=subjectCode[position].toString()
                                                // The new subject's CO and LO are to be chosen again.
                                                co=""
                                                lo=""
                                                co_lo_id=""

                                                // An empty co argument asks for the subject's CO
                                                // rows; each returned row supplies one CO code and
                                                // description.
                                                val callco: Call<List<Lo>> = cd.api.getAllLo(inst_id,fac_id,program_Code,subject_code,"")
                                                callco.enqueue(object : Callback<List<Lo>> {
                                                    override fun onFailure(call: Call<List<Lo>>, t: Throwable) {
                                                        dialog.dismiss()
                                                        t.printStackTrace()
                                                    }
                                                    override fun onResponse(call: Call<List<Lo>>, response: Response<List<Lo>>) {
                                                        dialog.dismiss()
                                                        if (activity == null) return
                                                        val allData = response.body() ?: return onFailure(call, HttpException(response))
                                                        // Both CO arrays carry "Select Co" at index 0, so
                                                        // position p maps to allData[p - 1]; with 2 COs the
                                                        // arrays have size 3.
                                                        val coArray = arrayOfNulls<String>(allData.size + 1)
                                                        val CoDesc = arrayOfNulls<String>(allData.size + 1)
                                                        coArray[0] = "Select Co"
                                                        CoDesc[0] = "Select Co"
                                                        for (x in allData.indices) {
                                                            coArray[x + 1] = allData[x].co.toString()
                                                            CoDesc[x + 1] = allData[x].co_desc.toString()
                                                        }
                                                        Log.e("co Sixe", "" + coArray.size)
                                                        // The CO spinner shows descriptions; coArray
                                                        // supplies the code sent to the server for the same
                                                        // position.
                                                        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_dropdown_item_1line, CoDesc)
                                                        spn_co.setAdapter(adapter)
                                                        spn_co.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
                                                            override fun onItemSelected(
                                                                adapterView: AdapterView<*>?,
                                                                view: View?,
                                                                position: Int,
                                                                id: Long
                                                            ) {
                                                                // This skips the initial selection, as the program
                                                                // spinner does. firstTimeCo is a field shared by
                                                                // every CO list loaded for any subject, so only the
                                                                // very first CO selection in the fragment's life is
                                                                // ignored; the "Select Co" placeholder, which a new
                                                                // list selects by itself, loads no LOs.
                                                                firstTimeCo = firstTimeCo + 1
                                                                if (firstTimeCo > 1 && position > 0)
                                                                {
                                                                    Log.e("firstime", "d " + firstTimeCo)
                                                                    // Each qualifying CO pick assigns a new dialog to
                                                                    // progressCoDialog, and the callbacks dismiss
                                                                    // whichever dialog the field refers to when they
                                                                    // run.
                                                                    val builder = AlertDialog.Builder(activity)
                                                                    builder.setCancelable(false)
                                                                    builder.setView(R.layout.progress_dialog)
                                                                    progressCoDialog= builder.create();
                                                                    progressCoDialog.show()
                                                                    // The CO code is stored before the request, so it
                                                                    // stays set even if the LO request fails, in which
                                                                    // case the LO spinner keeps its old list.
                                                                    co=coArray[position].toString()
                                                                    // The LO request repeats the CO-list call with the
                                                                    // chosen CO code, along with the program and subject
                                                                    // codes from the earlier picks.
                                                                    val callco: Call<List<Lo>> = cd.api.getAllLo(inst_id,fac_id,program_Code,subject_code,co)
                                                                    callco.enqueue(object : Callback<List<Lo>> {
                                                                        override fun onFailure(call: Call<List<Lo>>, t: Throwable) {
                                                                            progressCoDialog.dismiss()
                                                                            t.printStackTrace()
                                                                        }
                                                                        override fun onResponse(call: Call<List<Lo>>, response: Response<List<Lo>>) {
                                                                            progressCoDialog.dismiss()
                                                                            if (activity == null) return
                                                                            val allData = response.body() ?: return onFailure(call, HttpException(response))
                                                                            // Three parallel arrays with no placeholder: lo_dec
                                                                            // is shown, while loArray and coloidArray give the
                                                                            // values stored for the same position.
                                                                            val loArray = arrayOfNulls<String>(allData.size)
                                                                            val coloidArray = arrayOfNulls<String>(allData.size)
                                                                            val lo_dec = arrayOfNulls<String>(allData.size)
                                                                            for (x in allData.indices) {
                                                                                loArray[x] = allData[x].lo.toString()
                                                                                coloidArray[x] = allData[x].co_lo_id.toString()
                                                                                lo_dec[x] = allData[x].desc.toString()
                                                                            }
                                                                            Log.e("lo Sixe", "" + loArray.size)
                                                                            val adapter = ArrayAdapter(activity!!, android.R.layout.simple_dropdown_item_1line, lo_dec)
                                                                            // Attaching the adapter to a non-empty list selects
                                                                            // position 0 by itself, so lo and co_lo_id take the
                                                                            // first LO's values without a user pick.
                                                                            spn_lo.setAdapter(adapter)
                                                                            spn_lo.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
                                                                                override fun onItemSelected(
                                                                                    adapterView: AdapterView<*>?,
                                                                                    view: View?,
                                                                                    position: Int,
                                                                                    id: Long
                                                                                ) {
                                                                                    // These two fields are what submitAllData sends to
                                                                                    // identify the LO; they change only here and are
                                                                                    // cleared on a subject pick.
                                                                                    lo=loArray[position].toString()
                                                                                    co_lo_id=coloidArray[position].toString()
                                                                                }
                                                                                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                                                                                }
                                                                            })
                                                                        }
                                                                    })
                                                                }
                                                            }
                                                            override fun onNothingSelected(adapterView: AdapterView<*>?) {

                                                            }
                                                        })
                                                    }
                                                })
                                            }
                                            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                                            }
                                        })
                                    }

                                })
                            }
                        }
                        override fun onNothingSelected(adapterView: AdapterView<*>?) {

                        }
                    })
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The connectivity check runs again on each press, because the connection can change
            // after the screen loads.
            btn_submit_lo.setOnClickListener(View.OnClickListener {
                if(cd.isConnectingToInternet(activity!!)){
                    submitAllData()
                }else{
                    Toast.makeText(activity,"Please Connect to internet.",Toast.LENGTH_LONG).show()
                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    /**
     * Re-reads inst_id and fac_id from preferences, reopens the shared dialog and sends the
     * current selection fields as they are. Fields never picked go out with their start values,
     * for example " " for an unpicked program or "" for an unpicked LO.
     */
    private fun submitAllData() {
        val sharedPreferences = activity!!.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        dialog.show()
        inst_id = sharedPreferences.getString("inst_id", "") as String
        fac_id = sharedPreferences.getString("fac_id", "") as String
        Log.e("faculty od", "f " + fac_id)
        Log.e("co_lo_id", "f " + co_lo_id)
        Log.e("inst id", "f " + inst_id)
        Log.e("corse code", "f " + subject_code)
        Log.e("subject_name code", "f " + subject_name)
        Log.e("dep code", "f " + program_Code)
        Log.e("co_id", "f " + co_id)
        Log.e("co", "f " + co)
        Log.e("lo_id", "f " + lo)
        // Arguments are positional, so their order must match the parameter order of make_lo_done
        // in the api.
        val call: Call<facultyProfile> =cd.api.make_lo_done(co_lo_id,fac_id,inst_id,subject_code,subject_name,program_Code,program_Name,co,co,lo)
        call.enqueue(object : Callback<facultyProfile> {
            override fun onFailure(call: Call<facultyProfile>, t: Throwable) {
                dialog.dismiss()
                t.printStackTrace()
            }
            override fun onResponse(call: Call<facultyProfile>, response: Response<facultyProfile>) {
                dialog.dismiss()
                if (activity == null) return
                // The reply's status text is the only content shown; Ok then reloads the screen
                // through callFragment.
                val allData = response.body() ?: return onFailure(call, HttpException(response))
                // This dialog is not cancelable, so only the Ok button closes it and triggers the
                // reload.
                val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(activity!!)
                dialogBuilder.setMessage(allData.status)
                    .setCancelable(false)
                    .setPositiveButton("Ok") { dialog, id ->
                        callFragment()
                        dialog.dismiss()
                    }
                val alert = dialogBuilder.create()
                alert.setTitle("")
                alert.show()
            }
        })
    }
    /**
     * Replaces this screen with a fresh instance, so all fields, counters and spinners start over
     * at program selection; the transaction is added to the back stack.
     */
    private fun callFragment() {
        val secondFragment  =LoDisplayFragment()
                // The `!!` throws if the fragment is no longer attached when Ok is tapped.
                val fragmentManager: FragmentManager = fragmentManager!!
                val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.nav_host_fragment, secondFragment)
            transaction.addToBackStack(null)
        transaction.commit()
        }

    /**
     * Key events reach only a focused view, so the root view is made focusable in touch mode and
     * focused before the key listener is set; this runs again on every resume.
     */
    override fun onResume() {
        super.onResume()
        view!!.setFocusableInTouchMode(true)
        view!!.requestFocus()
        // Back opens HomeFragment through a new replace transaction instead of popping the back
        // stack, on the press only. Returning true consumes the press.
        view!!.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                val secondFragment  =HomeFragment()
                val fragmentManager: FragmentManager = fragmentManager!!
                val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.nav_host_fragment, secondFragment)
                transaction.addToBackStack(null)
                transaction.commit()
                true
            } else false
        }
    }


}
