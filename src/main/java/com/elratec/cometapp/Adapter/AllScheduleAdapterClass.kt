/*
 * Binds each Schedule in the list to a row of program code, subject name, co and dates, and shows
 * a delete and/or done button depending on the row's co_done value. Tapping done (only when
 * co_done is "Y") or delete opens a confirmation dialog. Yes sends makeCoDone or deleteFacSchedule
 * through Config's API with the faculty and institute ids read from shared preferences during
 * binding. A response with a body shows its status in a dialog and calls callFragment, which swaps
 * in a new DisplayAllSschdule so the list is fetched again.
 */
package com.elratec.cometapp.Adapter

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.elratec.cometapp.Fragment.DisplayAllSschdule
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.Lo
import com.elratec.cometapp.Model.Schedule
import com.elratec.cometapp.Model.facultyProfile
import com.elratec.cometapp.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The context must be a FragmentActivity because callFragment needs its supportFragmentManager; it
 * also inflates the rows, builds the dialogs and opens shared preferences.
 */
class AllScheduleAdapterClass(val item: List<Schedule>, val context: FragmentActivity) :
    RecyclerView.Adapter<AllScheduleAdapterClass.ViewHolder>() {
    /**
     * One Config instance serves both network calls through getApi().
     */
    val cd = Config()
    /**
     * The preferences file that inst_id and fac_id are read from; the name must match the file
     * they are stored in.
     */
    private val sharedPrefFile = "kotlinsharedpreference"
    /**
     * Filled during binding and read later by the click handlers, so a button only sends the ids
     * once its row has been bound.
     */
    var inst_id = ""
    var fac_id = ""
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var row_text_course: TextView = view.findViewById(R.id.row_text_course)
        var row_text_program: TextView =  view.findViewById(R.id.row_text_program)
        var row_text_co: TextView = view.findViewById(R.id.row_text_co)
        var row_text_start_date: TextView =  view.findViewById(R.id.row_text_start_date)
        var row_text_end_date: TextView = view.findViewById(R.id.row_text_end_date)

        var btn_delete: ImageView =view.findViewById(R.id.delete)
        var btn_done: ImageView = view.findViewById(R.id.done)
    }

    /**
     * Inflates the row layout against the parent without attaching it, as RecyclerView attaches
     * rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_all_schedule_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return item.size
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        try {
            holder.row_text_course.setText((item[position].program_code).toString())
            holder.row_text_program.setText((item[position].subject_name).toString())


            holder.row_text_co.setText((item[position].co).toString())
            holder.row_text_start_date.setText((item[position].start_date).toString())
            holder.row_text_end_date.setText((item[position].end_date).toString())

            // "Y" shows both buttons; "AC" hides delete and sets the done icon to a check; any
            // other value shows only delete. For example, co_done "AC" leaves only the check icon
            // visible, and tapping it does nothing because the done handler acts only on "Y".
            if (item[position].co_done.equals("Y")){
                 holder.btn_delete.setVisibility(View.VISIBLE)
                holder.btn_done.setVisibility(View.VISIBLE)
            }else if (item[position].co_done.equals("AC")){
                holder.btn_delete.setVisibility(View.INVISIBLE)
                holder.btn_done.setVisibility(View.VISIBLE)
                holder.btn_done.setImageResource(R.drawable.ic_check_black_24dp)
            }else{
                holder.btn_delete.setVisibility(View.VISIBLE)
                holder.btn_done.setVisibility(View.INVISIBLE)


            }
            // Read on every bind, so both fields hold the latest stored values; a missing key
            // gives an empty string.
            val sharedPreferences = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
             inst_id = sharedPreferences.getString("inst_id", "")!!
             fac_id = sharedPreferences.getString("fac_id", "")!!
            // The handler captures this bind's position and reads item[position] when tapped.
            holder.btn_done.setOnClickListener {

                if (item[position].co_done.equals("Y")) {
                    val dialogBuilder = AlertDialog.Builder(context)
                    Log.e("fac_id", "" + fac_id)
                    Log.e("inst_id", "" + inst_id)
                    Log.e("program_code", "" + item[position].program_code)
                    Log.e("subject_code", "" + item[position].subject_code)
                    Log.e("co", "" + item[position].co)

                    // Not cancelable, so the user must answer Yes or No.
                    dialogBuilder.setMessage("Do you want to Confirm this "+item[position].co+"?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, id ->
                            val call: Call<Lo> = cd.getApi().makeCoDone(
                                fac_id, inst_id, item[position].subject_code.toString(),
                                item[position].program_code.toString(), item[position].co.toString()
                            )
                            call.enqueue(object : Callback<Lo> {
                                override fun onFailure(call: Call<Lo>, t: Throwable) {
                                    // A network failure, or a response without a body routed here,
                                    // shows a retry toast.
                                    t.printStackTrace()
                                    Toast.makeText(context, "Please try again.", Toast.LENGTH_LONG).show()
                                }

                                override fun onResponse(
                                    call: Call<Lo>,
                                    response: Response<Lo>
                                ) {
                                    // body() is null for an unsuccessful HTTP status, e.g. a 404,
                                    // so that response goes to onFailure wrapped in an
                                    // HttpException instead of showing a status dialog.
                                    var allData = response.body() ?: return onFailure(call, HttpException(response))
                                    val dialogBuilder = AlertDialog.Builder(context)
                                    // The server's status text is shown as is.
                                    dialogBuilder.setMessage(allData.status).setCancelable(false)
                                        .setPositiveButton(
                                            "Ok",
                                            DialogInterface.OnClickListener { dialog, id ->
                                                dialog.dismiss()
                                            })

                                    val alert = dialogBuilder.create()
                                    alert.setTitle("")
                                    alert.show()

                                    // This reloads the list as soon as the status dialog is shown;
                                    // Ok only closes the dialog.
                                    callFragment()
                                }

                            })

                        })
                        .setNegativeButton("No", DialogInterface.OnClickListener { dialog, id ->
                            //  Action for 'NO' Button
                            dialog.cancel()
                        })
                    val alert = dialogBuilder.create()
                    alert.setTitle("")
                    alert.show()
                }
            }
            // Delete is available whenever the button is visible, which is for every co_done value
            // except "AC".
            holder.btn_delete.setOnClickListener {
                val dialogBuilder = AlertDialog.Builder(context)
                dialogBuilder.setMessage("Do you want to delete this Schedule?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, id ->
                        Log.e("faculty od", "f "+fac_id)
                        Log.e("inst id", "f "+inst_id)
                        Log.e("corse code", "f "+item[position].program_code)
                        Log.e("dep code", "f "+item[position].subject_code)
                        Log.e("co", "f "+item[position].co)
                        Log.e("sratr date", "f "+item[position].start_date)
                        Log.e("end date", "f "+item[position].end_date)
                        // deleteFacSchedule takes nine string fields in order: faculty, institute,
                        // program name, program code, subject code, subject name, co, start date
                        // and end date; toString turns a null field into "null".
                        val call: Call<facultyProfile> = cd.getApi().deleteFacSchedule(
                            fac_id,
                            inst_id,
                            item[position].program_name.toString(),
                            item[position].program_code.toString(),
                            item[position].subject_code.toString(),
                            item[position].subject_name.toString(),
                            item[position].co.toString(),
                            item[position].start_date.toString(),
                            item[position].end_date.toString()
                        )
                        call.enqueue(object : Callback<facultyProfile> {
                            // A delete failure only closes the confirmation dialog and logs the
                            // error; unlike the done path, no toast is shown.
                            override fun onFailure(call: Call<facultyProfile>, t: Throwable) {
                                dialog.dismiss()
                                t.printStackTrace()
                            }

                            override fun onResponse(
                                call: Call<facultyProfile>,
                                response: Response<facultyProfile>
                            ) {
                                // The confirmation dialog is closed before the body is checked; a
                                // null body then goes through onFailure, which dismisses it again.
                                dialog.dismiss()
                                var allData = response.body() ?: return onFailure(call, HttpException(response))
                                val dialogBuilder = AlertDialog.Builder(context)
                                dialogBuilder.setMessage(allData.status).setCancelable(false)
                                    .setPositiveButton(
                                        "Ok",
                                        DialogInterface.OnClickListener { dialog, id ->
                                            dialog.dismiss()
                                        })

                                val alert = dialogBuilder.create()
                                alert.setTitle("")
                                alert.show()
                                // Reloads the list just as the done path does, while the status
                                // dialog stays on screen.
                                callFragment()
                            }

                        })

                    })
                    .setNegativeButton("No", DialogInterface.OnClickListener { dialog, id ->
                        //  Action for 'NO' Button
                        dialog.cancel()
                    })
                val alert = dialogBuilder.create()
                alert.setTitle("")
                alert.show()
            }
        }catch (ex:Exception){
            // Any exception while binding or setting up the handlers is only printed, so the row
            // may show partial data or have no click handlers.
            ex.printStackTrace()
        }
        
    }
    
    
       /**
        * Replaces whatever is in nav_host_fragment with a new DisplayAllSschdule and adds the
        * transaction to the back stack, so each successful action adds one back entry that returns
        * to the earlier list. The commit runs asynchronously after this method returns.
        */
       internal fun callFragment() {

        val secondFragment =  DisplayAllSschdule()
        val manager = context.supportFragmentManager
        manager.beginTransaction().replace(R.id.nav_host_fragment, secondFragment)
            .addToBackStack(null).commit()

    }

}
