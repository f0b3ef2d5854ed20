/*
 * Gson-mapped record of a program with its department and institution, where every property
 * defaults to an empty string.
 */
package com.elratec.cometapp.Model

import com.google.gson.annotations.SerializedName

/**
 * Only program_name departs from its JSON key, because it reads prog_name.
 */
class Program(
    @SerializedName("status")
    val status:String="",
    @SerializedName("dep_name")
    val dep_name:String="",
    @SerializedName("dep_code")
    val dep_code:String="",
    @SerializedName("inst_id")
    val inst_id:String="",
    @SerializedName("program_code")
    val program_code:String="",
    @SerializedName("prog_name")
    val program_name:String="",
    @SerializedName("dummy")
    val dummy:String=""
)
