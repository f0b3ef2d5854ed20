/*
 * Gson-mapped faculty profile that holds ids, name, email, mobile and status as strings defaulting
 * to empty.
 */
package com.elratec.cometapp.Model

import com.google.gson.annotations.SerializedName

class facultyProfile(
    @SerializedName("fac_id")
    val fac_id:String="",
    @SerializedName("name")
    val name:String="",
    @SerializedName("inst_id")
    val inst_id:String="",
    @SerializedName("email")
    val email:String="",
    @SerializedName("mobile")
    val mobile:String="",
    @SerializedName("status")
    val status:String=""
)
