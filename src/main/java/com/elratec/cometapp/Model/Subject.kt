/*
 * Gson-mapped pair of the subject_code and subject strings.
 */
package com.elratec.cometapp.Model

import com.google.gson.annotations.SerializedName

class Subject(
    @SerializedName("subject_code")
    val subject_code:String="",
    @SerializedName("subject")
    val subject:String=""
)
