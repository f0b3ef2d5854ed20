/*
 * Lists every schedule for the stored institute and faculty ids in a vertical RecyclerView.
 * onCreateView shows a progress dialog that can't be cancelled, sets up the list and reads the ids
 * from shared preferences. When connected, it enqueues the request. A response with data shows the
 * list's container with an AllScheduleAdapterClass; otherwise the container is hidden and a toast
 * is shown. Failures and the offline branch only show a toast. onDestroyView dismisses the same
 * dialog again, and onResume sends the Back press to a new HomeFragment.
 */
package com.elratec.cometapp.Fragment

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elratec.cometapp.Adapter.AllScheduleAdapterClass
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.Schedule
import com.elratec.cometapp.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class DisplayAllSschdule : Fragment() {


    val cd = Config()
    var inst_id = ""
    var fac_id = ""
    private val sharedPrefFile: String = "kotlinsharedpreference"

    lateinit var dialog: AlertDialog

    /**
     * Stays null until the first response that has schedules.
     */
    var mAdapter: AllScheduleAdapterClass? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.layout_all_schedule, container, false)

        // The dialog is shown before any network work, so each exit path below has to dismiss it.
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)
        builder.setView(R.layout.progress_dialog)
        dialog = builder.create()
        dialog.show()

        val recyclerview_all = root.findViewById<RecyclerView>(R.id.recyclerview_all)
        val all_layout = root.findViewById<LinearLayout>(R.id.all_layout)

        // Vertical and not reversed, so items appear in list order with the first schedule at the
        // top.
        val linearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerview_all.setLayoutManager(linearLayoutManager)

        val sharedPreferences: SharedPreferences =
            activity!!.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)

        inst_id = sharedPreferences.getString("inst_id", "")!!
        fac_id = sharedPreferences.getString("fac_id", "")!!


        // This check picks between the request and a toast-only offline path, with nothing for the
        // user to acknowledge.
        if (cd.isConnectingToInternet(activity!!)) {
            val call: Call<List<Schedule>> =
                cd.getApi().getAllSchedule(inst_id, fac_id)
            call.enqueue(object : Callback<List<Schedule>?> {
                override fun onResponse(
                    call: Call<List<Schedule>?>,
                    response: Response<List<Schedule>?>
                ) {
                    dialog.dismiss()
                    // A screen already left has nothing to show the answer on.
                    if (activity == null) return
                    // A null body, as on a non-2xx status, becomes an HttpException passed to
                    // onFailure, which then shows its retry toast.
                    val allData = response.body() ?: return onFailure(call, HttpException(response))
                    Log.e("all Schdule", "" + allData.size)
                    // Only element 0 is checked: a status equal to this text means no schedules
                    // and takes the else branch.
                    if (!allData.get(0).status.equals("No Data Found.")) {
                        // INVISIBLE in the else branch hides the container but still keeps its
                        // space in the layout, unlike GONE.
                        all_layout.setVisibility(View.VISIBLE)
                        // Later responses don't rebuild or refresh an adapter that is already set,
                        // but a view made again gets it.
                        if (mAdapter == null) {
                            mAdapter = AllScheduleAdapterClass(
                                allData, activity!!
                            )
                        }
                        // The adapter holds the allData list of the response that created it.
                        recyclerview_all!!.setAdapter(mAdapter)
                    } else {
                        all_layout.setVisibility(View.INVISIBLE)
                        Toast.makeText(activity, "No any schedule found.", Toast.LENGTH_LONG)
                            .show()
                    }
                }

                override fun onFailure(call: Call<List<Schedule>?>, t: Throwable) {
                    dialog.dismiss()
                    t.printStackTrace()
                    if (activity != null) Toast.makeText(activity, "Please try again.", Toast.LENGTH_LONG).show()
                }

            })
        } else {
            // No request is sent when offline; the toast takes the progress dialog's place.
            dialog.dismiss()
            Toast.makeText(activity, "Please Connect to internet.", Toast.LENGTH_LONG).show()

        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // this.view!! throws when there is no view, but onCreateView always returns root before
        // onResume runs.
        val view: View = this.view!! // this = the Fragment
        view.setFocusableInTouchMode(true)
        view.requestFocus()
        // Back key returns to the home screen
        view.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                val secondFragment = HomeFragment()
                // This fragment's own manager performs the swap inside nav_host_fragment.
                val fragmentManager = getFragmentManager()!!
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.nav_host_fragment,
                    secondFragment
                )
                // Putting the replacement on the back stack lets a pop bring this list screen
                // back.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
                // true consumes Back's press, the only event that acts. Other keys, and Back's
                // release, return false and reach default handling.
                true
            } else false
        }

    }

    // The progress dialog belongs to the activity's window, so it goes with this screen's view.
    override fun onDestroyView() {
        super.onDestroyView()
        // Calling dismiss on a dialog that isn't showing does nothing, so this call is harmless
        // after a callback has already closed it.
        dialog.dismiss()
    }
}
