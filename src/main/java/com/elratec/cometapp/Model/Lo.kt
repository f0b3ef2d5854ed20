/*
 * Gson-mapped record that joins a co entry with its lo entry, plus program, subject, faculty and
 * institution ids, all held as strings.
 */
package com.elratec.cometapp.Model

import com.google.gson.annotations.SerializedName

/**
 * Four properties differ from their JSON keys: desc reads lo_description, co_desc reads desc,
 * subject_code reads sub_code and subject_name reads sub_name.
 */
class Lo(
    @SerializedName("status")
    val status:String="",
    @SerializedName("subject")
    val subject:String="",
    @SerializedName("co")
    val co:String="",
    @SerializedName("lo")
    val lo:String="",
    @SerializedName("lo_description")
    val desc:String="",
    @SerializedName("desc")
    val co_desc:String="",
    @SerializedName("co_lo_id")
    val co_lo_id:String="",
    @SerializedName("co_id")
    val co_id:String="",
    @SerializedName("lo_id")
    val lo_id:String="",
    @SerializedName("program_code")
    val program_code:String="",
    @SerializedName("sub_code")
    val subject_code:String="",
    @SerializedName("sub_name")
    val subject_name:String="",
    @SerializedName("fac_id")
    val fac_id:String="",
    @SerializedName("inst_id")
    val inst_id:String=""
)
