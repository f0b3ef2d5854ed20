/*
 * Shows a list of Lo records, each row holding program code, subject name, co, lo and a delete
 * control. Tapping delete opens a confirmation dialog. Yes sends a delete request through the API
 * from Config, using fac_id and inst_id read from shared preferences while binding. The server's
 * status text then appears in a second dialog. Its Ok closes dialogLo and swaps in a fresh
 * LoDisplayFragment, so the list is loaded again. The two id fields are shared by every row and
 * are rewritten on each bind.
 */
package com.elratec.cometapp.Adapter

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.elratec.cometapp.Fragment.LoDisplayFragment
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.Lo
import com.elratec.cometapp.Model.facultyProfile
import com.elratec.cometapp.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Both item and context are dereferenced with !!, so they must be non-null before rows are counted
 * or bound; dialogLo is the host dialog closed after a reply with a body.
 */
class RecentLoAdapter(
    val item: List<Lo>?,
    val context: FragmentActivity?,
    val dialogLo: Dialog
) : RecyclerView.Adapter<RecentLoAdapter.ViewHolder>() {
    /**
     * Provides getApi(), whose deleteYourLo call builds the Retrofit request for a deletion.
     */
    val cd = Config()
    /**
     * Both ids stay empty until the first bind, and a later click sends whatever values the latest
     * bind read.
     */
    var inst_id: String = ""
    var fac_id: String = ""
    /**
     * Preferences file read, in private mode, for the inst_id and fac_id keys.
     */
    private val sharedPrefFile = "kotlinsharedpreference"


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var dele_program: TextView = view.findViewById(R.id.dele_program)
        var dele_sub: TextView = view.findViewById(R.id.dele_sub)
        var del_co: TextView = view.findViewById(R.id.del_co)
        var del_lo: TextView = view.findViewById(R.id.del_lo)
        var delete_lo: TextView = view.findViewById(R.id.delete_lo)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val vCreateView =
            LayoutInflater.from(context).inflate(R.layout.layout_delete_lo_row, parent, false)
        return ViewHolder(vCreateView)
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, while a null list makes the !! throw.
        return item!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.dele_program.text = item!![position].program_code.toString()
            holder.dele_sub.text = item[position].subject_name.toString()
            holder.del_co.text = item[position].co.toString()
            holder.del_lo.text = item[position].lo.toString()

            // shared preference
            val sharedPreferences: SharedPreferences =
                context!!.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
            // A missing key returns the empty default, so the id becomes an empty string rather
            // than null.
            inst_id = sharedPreferences.getString("inst_id", "")!!
            fac_id = sharedPreferences.getString("fac_id", "")!!

            // The listener keeps the position from this bind, and that index picks the record both
            // named in the prompt and sent for deletion.
            holder.delete_lo.setOnClickListener {

                val dialogBuilder = AlertDialog.Builder(context)

                dialogBuilder.setMessage("Do you want to delete this ${item[position].lo} ?")
                    .setCancelable(false)
                    .setPositiveButton(
                        "Yes"
                    ) { dialog, id ->
                        //requesting response

                        val call: Call<facultyProfile> = cd.getApi().deleteYourLo(
                            fac_id,
                            inst_id,
                            item[position].program_code.toString(),
                            item[position].subject_code.toString(),
                            item[position].co.toString(),
                            item[position].lo.toString()

                        )
                        // show the returned status using callback Method.
                        call.enqueue(object : Callback<facultyProfile?> {
                            // A failure is told in a short message, and dialogLo stays open.
                            override fun onFailure(call: Call<facultyProfile?>, t: Throwable) {
                                t.printStackTrace()
                                Toast.makeText(context, "Please try again.", Toast.LENGTH_LONG).show()
                            }

                            override fun onResponse(
                                call: Call<facultyProfile?>,
                                response: Response<facultyProfile?>
                            ) {
                                // Retrofit gives a null body for an unsuccessful HTTP code, so an
                                // error reply ends in the same retry toast as a network failure.
                                val allData: facultyProfile = response.body()
                                    ?: return onFailure(call, HttpException(response))
                                // The body's status string becomes the whole message, with a
                                // single Ok button as the only way to close it.
                                val dialogBuilder1 = AlertDialog.Builder(context)
                                // set message of alert dialog
                                dialogBuilder1.setMessage(allData.status)
                                    .setCancelable(false)
                                    .setPositiveButton(
                                        "Ok"
                                    ) { dialog, id ->

                                        dialogLo.dismiss()
                                        //reload the fragment
                                        callFragment()
                                        // At this point dialogLo is already dismissed and the
                                        // fragment replacement is committed; closing this alert
                                        // comes last.
                                        dialog.dismiss()

                                    }

                                // create dialog box
                                val alert = dialogBuilder1.create()
                                // set title for alert dialog box
                                alert.setTitle("")
                                // show alert dialog
                                alert.show()


                            }

                        })
                    }
                    .setNegativeButton(
                        "No"
                    ) { dialog, id ->
                        //  Action for 'NO' Button
                        dialog.cancel()

                    }
                //Creating dialog box
                val alert = dialogBuilder.create()
                //Setting the title manually
                alert.setTitle("")
                // With setCancelable(false), only Yes or No can close the prompt; back presses and
                // outside taps are ignored.
                alert.show()


            }


        } catch (ex: Exception) {
            // Any binding error is only printed, so the row may show partial text and have no
            // delete listener.
            ex.printStackTrace()
        }


    }

    /**
     * Replaces the content of nav_host_fragment with a new LoDisplayFragment and adds the change
     * to the back stack, so Back restores the earlier screen; context must be non-null.
     */
    fun callFragment(){
        val secondFragment = LoDisplayFragment()
        context!!.supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, secondFragment).addToBackStack(null).commit()

    }
}
