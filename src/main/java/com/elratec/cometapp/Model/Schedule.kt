/*
 * Gson-mapped schedule entry that links a program and subject to a faculty profile id and a co,
 * and keeps the start date, end date and co_done as unparsed strings.
 */
package com.elratec.cometapp.Model

import com.google.gson.annotations.SerializedName

/**
 * A key missing from a reply leaves the matching property as an empty string, because every
 * parameter has a default.
 */
class Schedule(
    @SerializedName("status")
    val status:String="",
    @SerializedName("program_name")
    val program_name:String="",
    @SerializedName("program_code")
    val program_code:String="",
    @SerializedName("subject_name")
    val subject_name:String="",
    @SerializedName("subject_code")
    val subject_code:String="",
    @SerializedName("start_date")
    val start_date:String="",
    @SerializedName("end_date")
    val end_date:String="",
    @SerializedName("inst_id")
    val inst_id:String="",
    @SerializedName("faculty_prof_id")
    val faculty_prof_id:String="",
    @SerializedName("co")
    val co:String="",
    @SerializedName("co_done")
    val co_done:String=""

)
