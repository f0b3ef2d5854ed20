/*
 * Gson-mapped holder for a JSON object with status, subject, co and desc; any absent key keeps the
 * empty-string default.
 */
package com.elratec.cometapp.Model

import com.google.gson.annotations.SerializedName

class Co(
    @SerializedName("status")
    val status:String="",
    @SerializedName("subject")
    val subject:String="",
    @SerializedName("co")
    val co:String="",
    @SerializedName("desc")
    val desc:String=""
)
