/*
 * Shows the leading Schedule records as rows of program code, subject name, co, start date and end
 * date. getItemCount decides how many rows exist. RecyclerView then creates a row from
 * layout_recent_schedule_row and binds it, but only for positions below that count.
 */
package com.elratec.cometapp.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.elratec.cometapp.Model.Schedule
import com.elratec.cometapp.R

    /**
     * A null item list yields zero rows, so onBindViewHolder is never called and its !! is never
     * reached.
     */
    class RecentScheduleAdapterClass(val item:List<Schedule>?, val context: FragmentActivity?):RecyclerView.Adapter<RecentScheduleAdapterClass.ViewHolder>(){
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
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentScheduleAdapterClass.ViewHolder {
        val vCreateView= LayoutInflater.from(context).inflate(R.layout.layout_recent_schedule_row,parent,false)
        return RecentScheduleAdapterClass.ViewHolder(vCreateView)
    }

    override fun getItemCount(): Int {
      // Worked counts: 10 records give min(4, 10) = 4 rows, 2 records give 2 rows, and a null list
      // gives 0 rows.
      return minOf(limit, item?.size ?: 0)
    }

    override fun onBindViewHolder(holder: RecentScheduleAdapterClass.ViewHolder, position: Int) {
        try{
            // Positions stay below both limit and the list size, so item[position] is always in
            // range.
            holder.row_text_course.text=item!![position].program_code.toString()
            holder.row_text_program.text=item[position].subject_name.toString()
            holder.row_text_co.text=item[position].co.toString()
            holder.row_text_start_date.text=item[position].start_date.toString()
            holder.row_text_end_date.text=item[position].end_date.toString()



        }catch (ex:Exception){
            // A binding error is printed and the row's views are left as inflated or recycled.
            ex.printStackTrace()
        }
    }
}
