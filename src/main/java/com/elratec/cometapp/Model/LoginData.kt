/*
 * Gson-mapped login reply that carries status, role, user id and name fields, and both password
 * values, all kept as plain strings.
 */
package com.elratec.cometapp.Model

import com.google.gson.annotations.SerializedName

class LoginData(
    @SerializedName("status")
    val status:String="",
    @SerializedName("role")
    val role:String="",
    @SerializedName("uid")
    val uid:String="",
    @SerializedName("uname")
    val uname:String="",
    @SerializedName("name")
    val name:String="",
    @SerializedName("password")
    val password:String="",
    @SerializedName("pass_up")
    val pass_up:String=""

)
