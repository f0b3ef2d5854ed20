/*
 * Shows the leading Lo records as rows from layout_submitted_lo. Each row binds only program code,
 * subject name and co. getItemCount limits how many positions RecyclerView binds. The date views
 * found by the ViewHolder are left as the layout inflated them.
 */
package com.elratec.cometapp.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.elratec.cometapp.Model.Lo
import com.elratec.cometapp.R

/**
 * When item is null the row count is zero, so binding, and its !!, never runs.
 */
class SubmilttedLoAdapter(val item:List<Lo>?, val context: FragmentActivity?):RecyclerView.Adapter<SubmilttedLoAdapter.ViewHolder>(){
    class ViewHolder( view:View):RecyclerView.ViewHolder(view){
        var row_text_course: TextView =view.findViewById(R.id.row_text_course)
        var row_text_program: TextView =view.findViewById(R.id.row_text_program)
        var row_text_co: TextView =view.findViewById(R.id.row_text_co)
        var row_text_start_date: TextView =view.findViewById(R.id.row_text_start_date)
        var row_text_end_date: TextView =view.findViewById(R.id.row_text_end_date)
        var total_student:Int=0
        var total_student_pending:Int=0
        var total_student_completed:Int=0

    }
    /**
     * At most four rows are shown, and never more than the list holds.
     */
    val limit=4
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmilttedLoAdapter.ViewHolder {
        val vCreateView=
            LayoutInflater.from(context).inflate(R.layout.layout_submitted_lo,parent,false)
        return SubmilttedLoAdapter.ViewHolder(vCreateView)
    }

    override fun getItemCount(): Int {
        // Worked counts: 7 records give 4 rows, 3 records give 3 rows, and an empty or null list
        // gives none.
        return minOf(limit, item?.size ?: 0)
    }

    override fun onBindViewHolder(holder: SubmilttedLoAdapter.ViewHolder, position: Int) {
        try{
            // Since the count never exceeds item.size, indexing by position cannot go out of
            // range.
            holder.row_text_course.text=item!![position].program_code.toString()
            holder.row_text_program.text=item[position].subject_name.toString()
            holder.row_text_co.text=item[position].co.toString()


        }catch (ex: Exception){
            // Binding errors are printed, not rethrown; the affected row keeps its previous text.
            ex.printStackTrace()
        }
    }
}
