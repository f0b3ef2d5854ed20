/*
 * Fetches the schedule list for the institute and faculty ids kept in shared preferences and fills
 * a dropdown spinner with each entry's co value as text. onCreateView shows a progress dialog and
 * reads the ids. If the connectivity check passes, it enqueues the request; otherwise it shows a
 * message dialog. The response callback fills the spinner, and the spinner's selection listener
 * copies the chosen text into a field. onResume gives the root view focus so its key listener can
 * replace this screen with a new HomeFragment when Back is pressed.
 */
package com.elratec.cometapp.Fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.Schedule
import com.elratec.cometapp.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class CoDoneFragment : Fragment() {
    var inst_id = ""
    var fac_id = ""
    var co_lo_id = ""
    var program_Name = " "
    var program_Code = " "
    var subject_code = " "
    var subject_name = " "
    var co = ""
    var co_id = ""
    var lo = ""
    var lo_id = ""
    /**
     * Both ids are read from the shared preferences file with this name, so they are found only if
     * they were saved under the same name.
     */
    private val sharedPrefFile: String = "kotlinsharedpreference"

    /**
     * Set at the start of onCreateView; the request callbacks later dismiss this same instance.
     */
    lateinit var dialog: AlertDialog
    val cd = Config()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.layout_co_done, container, false)

        // Progress dialog that can't be cancelled while the schedule request runs. Both network
        // callbacks, the offline branch and an exception before the request dismiss it.
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)
        builder.setView(R.layout.progress_dialog)
        dialog = builder.create()
        dialog.show()

        val sharedPreferences: SharedPreferences =
            requireActivity().getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        // With a non-null default, a missing key gives an empty id rather than null, and the
        // request is then sent with that empty value.
        inst_id = sharedPreferences.getString("inst_id", "")!!
        fac_id = sharedPreferences.getString("fac_id", "")!!

        var spn_co_done = root.findViewById<Spinner>(R.id.spn_co_done)

        try {
            // The connectivity check picks between sending the request and the offline dialog. An
            // exception thrown in either branch, such as requireActivity failing when the fragment
            // is detached, lands in the catch below.
            if (cd.isConnectingToInternet(requireActivity())) {
                val call: Call<List<Schedule>> =
                    cd.getApi().getAllSchedule(inst_id, fac_id)
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // onResponse or onFailure back on it, so the callbacks can touch views directly.
                call.enqueue(object : Callback<List<Schedule>?> {
                    override fun onResponse(
                        call: Call<List<Schedule>?>,
                        response: Response<List<Schedule>?>
                    ) {
                        dialog.dismiss()
                        // A screen already left has nothing to show the answer on.
                        if (activity == null) return
                        // A missing body, as on a non-2xx status, is wrapped in an HttpException
                        // and handed to onFailure, which shows the retry toast; the return then
                        // ends onResponse.
                        val allData = response.body() ?: return onFailure(call, HttpException(response))
                        // One slot per schedule, filled by index so that spinner position n maps
                        // to allData[n]; for example, three schedules give positions 0 to 2.
                        var co_array = arrayOfNulls<String?>(allData.size)
                        Log.e("all Schdule", "" + allData.size)
                        // Only the first entry's status is compared. If it equals this text, the
                        // else branch shows the toast; otherwise every entry is listed.
                        if (!allData.get(0).status.equals("No Data Found.")) {
                            allData.forEachIndexed() { index, schedule ->
                                co_array[index] = schedule.co.toString()

                            }
                            var co_adapter = ArrayAdapter<String>(
                                activity!!, android.R.layout.simple_dropdown_item_1line, co_array
                            )
                            spn_co_done.setAdapter(co_adapter)

                            // A Spinner reports its initial selection, position 0, once it is laid
                            // out, so co takes the first entry's text even before the user picks.
                            spn_co_done.setOnItemSelectedListener(object : OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                                ) {
                                    Log.e("COCOC", "c  " + co_array[position])
                                    // The listener reads the co_array captured from this response,
                                    // so each position indexes the same array the adapter shows.
                                    co = co_array[position].toString()
                                }

                                override fun onNothingSelected(parent: AdapterView<*>?) {

                                }
                            })
                        } else {
                            dialog.dismiss()
                            Toast.makeText(
                                activity,
                                "No any schedule found.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    // Reached for network errors and, through the call above, for responses
                    // without a body. The dismiss comes before the attachment check, so the dialog
                    // closes even when the screen is gone.
                    override fun onFailure(call: Call<List<Schedule>?>, t: Throwable) {
                        dialog.dismiss()
                        t.printStackTrace()
                        if (activity != null) Toast.makeText(activity, "Please try again.", Toast.LENGTH_LONG).show()
                    }

                })
            } else {
                // When offline, no request is sent: the progress dialog gives way to this message.
                dialog.dismiss()
                // The offline alert is built with the AppCompat builder, while the progress dialog
                // uses the framework builder. Its button only closes this alert; the request isn't
                // retried.
                val builder = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                builder.setMessage("Please Connect to internet.").setCancelable(false)
                    .setPositiveButton("Ok",
                        DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })

                val alert = builder.create()
                alert.setTitle("")
                alert.show()
            }
        } catch (ex: Exception) {
            dialog.dismiss()
            ex.printStackTrace()
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        // requireView throws when there is no view, but onCreateView always returns root, so one
        // exists by onResume.
        val view: View = requireView() // this = the Fragment
        // A view gets key events only while it holds focus, which focusable-in-touch-mode together
        // with requestFocus arranges.
        view.setFocusableInTouchMode(true)
        view.requestFocus()
        // Back key returns to the home screen
        view.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                val secondFragment = HomeFragment()
                // The manager this fragment is attached to performs the swap, so HomeFragment
                // replaces whatever fills nav_host_fragment.
                val fragmentManager = requireFragmentManager()
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.nav_host_fragment,
                    secondFragment
                )
                // Because the transaction goes on the back stack, popping the stack brings this
                // screen back.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
                // Only the press acts; returning true consumes it, so the default Back handling
                // doesn't also run. Other keys, and Back's release, return false and pass on.
                true
            } else false
        }
    }
}
