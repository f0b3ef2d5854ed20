/*
 * Declares the Retrofit service for the app's server calls. Each method sends a form-encoded POST
 * to a relative path under android/ and sends each parameter under the key given in its @Field
 * annotation, which is not always the Kotlin parameter name. Every method returns an unstarted
 * Call, so nothing goes over the network until the caller runs enqueue or execute, as Login does
 * with getLogin. The Retrofit instance that builds this interface needs a converter that can turn
 * response bodies into the model types named in the return types.
 */
package com.elratec.MSBTE_reports.API

import com.elratec.cometapp.Model.Co
import com.elratec.cometapp.Model.Lo
import com.elratec.cometapp.Model.LoginData
import com.elratec.cometapp.Model.Program
import com.elratec.cometapp.Model.Schedule
import com.elratec.cometapp.Model.Subject
import com.elratec.cometapp.Model.facultyProfile
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface API_Call {

    /**
     * Returns a list, not a single object, and Login reads only its first element. An empty list
     * is treated there as a failed request.
     */
    @FormUrlEncoded
    @POST("android/app_login.php")
    fun getLogin(
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<List<LoginData>>

    /**
     * Sends only fac_id. getAllDoneLo below also returns List<Lo> but posts to display_lo.php with
     * inst_id and fac_id, so the two are separate requests.
     */
    @FormUrlEncoded
    @POST("android/get_all_done_lo.php")
    fun getSubmittedLo(

        @Field("fac_id") fac_id: String
    ): Call<List<Lo>>

    @FormUrlEncoded
    @POST("android/get_faculty_profile.php")
    fun getFacultyProfile(
        @Field("username") username: String
    ): Call<facultyProfile>


    /**
     * Takes two identifiers and returns a list of Program. The program_code values presumably feed
     * get_subject, getCo and getAllLo.
     */
    @FormUrlEncoded
    @POST("android/get_department.php")
    fun getDepartment(
        @Field("inst_id") inst_id: String,
        @Field("fac_id") fac_id: String
    ): Call<List<Program>>

    @FormUrlEncoded
    @POST("android/get_subject.php")
    fun get_subject(
        @Field("fac_id") fac_id: String,
        @Field("program_code") program_code: String
    ): Call<List<Subject>>


    /**
     * The four fields together pick the Co rows. Each field is required because Retrofit rejects
     * null for a non-null Kotlin String parameter before it builds the request.
     */
    @FormUrlEncoded
    @POST("android/get_co.php")
    fun getCo(
        @Field("inst_id") inst_id: String,
        @Field("fac_id") fac_id: String,
        @Field("program_code") program_code: String,
        @Field("subject_code") subject_code: String
    ): Call<List<Co>>

    /**
     * The parameter token_id is sent under the key token_no, so the server sees token_no.
     */
    @FormUrlEncoded
    @POST("android/get_token.php")
    fun getFCMToken(

        @Field("kit_no") kit_no: String,
        @Field("token_no") token_id: String

    ): Call<List<facultyProfile>>

    /**
     * Ten fields go in one form body, and the argument order at the call site must match this
     * parameter order because every type is String and the compiler cannot catch a swap.
     */
    @FormUrlEncoded
    @POST("android/make_lo_done.php")
    fun make_lo_done(

        @Field("co_lo_id") co_lo_id: String,
        @Field("fac_id") fac_id: String,
        @Field("inst_id") inst_id: String,
        @Field("subject_code") subject_code: String,
        @Field("subject_name") subject_name: String,
        @Field("program_code") program_code: String,
        @Field("program_name") program_name: String,
        @Field("co") co: String,
        @Field("co_id") co_id: String,
        @Field("lo_id") lo_id: String
    ): Call<facultyProfile>

    @FormUrlEncoded
    @POST("android/save_stud_info.php")
    fun saveStudInfo(
        @Field("kit_no") kit_no: String,
        @Field("mobile_no") mobile_no: String
    ): Call<facultyProfile>

    @FormUrlEncoded
    @POST("android/get_device.php")
    fun saveDeviceInfo(
        @Field("username") username: String,
        @Field("device") device: String,
        @Field("android") android: String
    ): Call<facultyProfile>

    /**
     * The co field narrows the request on top of the same four keys that getCo uses.
     */
    @FormUrlEncoded
    @POST("android/get_lo.php")
    fun getAllLo(
        @Field("inst_id") inst_id: String,
        @Field("fac_id") fac_id: String,
        @Field("program_code") program_code: String,
        @Field("subject_code") subject_code: String,
        @Field("co") co: String
    ): Call<List<Lo>>


    /**
     * The first parameter is named username but is sent under the key inst_id.
     */
    @FormUrlEncoded
    @POST("android/get_all_schedules.php")
    fun getAllSchedule(
        @Field("inst_id") username: String,
        @Field("fac_id") fac_id: String

    ): Call<List<Schedule>>


    /**
     * Takes the same first nine fields in the same order as addFacSchedule, without rem_type and
     * no_of_hr.
     */
    @FormUrlEncoded
    @POST("android/delete_schedule.php")
    fun deleteFacSchedule(

        @Field("fac_id") fac_id: String,
        @Field("inst_id") inst_id: String,
        @Field("program_name") program_name: String,
        @Field("program_code") program_code: String,
        @Field("subject_code") subject_code: String,
        @Field("subject_name") subject_name: String,
        @Field("co") co: String,
        @Field("start_date") start_date: String,
        @Field("end_date") end_date: String

    ): Call<facultyProfile>


    @FormUrlEncoded
    @POST("android/display_lo.php")
    fun getAllDoneLo(
        @Field("inst_id") inst_id: String,
        @Field("fac_id") fac_id: String
    ): Call<List<Lo>>


    /**
     * The lo field is the last key in the form. All six values are plain strings.
     */
    @FormUrlEncoded
    @POST("android/make_lo_delete.php")
    fun deleteYourLo(
        @Field("fac_id") fac_id: String,
        @Field("inst_id") inst_id: String,
        @Field("program_code") program_code: String,
        @Field("subject_code") subject_code: String,
        @Field("co") co: String,
        @Field("lo") lo: String
    ): Call<facultyProfile>

    @FormUrlEncoded
    @POST("android/faculty_schedule.php")
    fun addFacSchedule(
        @Field("fac_id") fac_id: String,
        @Field("inst_id") inst_id: String,
        @Field("program_name") program_name: String,
        @Field("program_code") program_code: String,
        @Field("subject_code") subject_code: String,
        @Field("subject_name") subject_name: String,
        @Field("co") co: String,
        @Field("start_date") start_date: String,
        @Field("end_date") end_date: String,
        @Field("rem_type") rem_type: String,
        @Field("no_of_hr") no_of_hr: String
    ): Call<facultyProfile>

    //-------------------Change password--------------------------------//
    @FormUrlEncoded
    @POST("android/change_password.php")
    fun updatePassword(
        @Field("username") username: String,
        @Field("new_password") new_password: String
    ): Call<LoginData>


    /**
     * Posts to get_co_done.php and returns a single Lo rather than a list.
     */
    @FormUrlEncoded
    @POST("android/get_co_done.php")
    fun makeCoDone(
        @Field("fac_id") fac_id: String,
        @Field("inst_id") inst_id: String,
        @Field("subject_code") subject_code: String,
        @Field("program_code") program_code: String,
        @Field("co") co: String
    ): Call<Lo>

}
