/*
 * Hosts an online exam dashboard in a WebView and runs some account upkeep against a backend API
 * when it opens. onCreate first checks the connection; when offline it shows a blocking dialog
 * that restarts this activity. When online it sends device details and the Firebase messaging
 * token in the background, and reads the username and the pass_up flag from shared preferences.
 * When pass_up is "0" it chains a mobile-number dialog into a change-password dialog. Both ways
 * back set the "exam" preference to "false" and swap this screen for MainActivity.
 */
package com.elratec.cometapp.Activity

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.elratec.cometapp.MainActivity
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.LoginData
import com.elratec.cometapp.Model.facultyProfile
import com.elratec.cometapp.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Only onCreate's online branch sets webView, so nothing should touch it when the offline dialog
 * is showing.
 */
class Online_exam : AppCompatActivity() {


    private lateinit var webView: WebView
    var cd: Config = Config()
    /**
     * Shared with the rest of the app through the "uname", "pass_up" and "exam" keys read and
     * written here.
     */
    private val sharedPrefFile = "kotlinsharedpreference"
    var stud_id = ""
    var pass_up = ""
    /**
     * Filled in onCreate before displayMobileNoDialog runs, because displayChangePassword later
     * sends this field, not its own parameter, as the user to update.
     */
    var uname = ""
    lateinit var progressdialog: ProgressDialog
    /**
     * Reused by both dialog flows as a blocking progress indicator; each submit assigns a new one
     * before its request is sent, and the callbacks dismiss it.
     */
    lateinit var dialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_feedback)
        supportActionBar?.hide()

        if (cd.isConnectingToInternet(this)) {

            val sharedPreferences: SharedPreferences = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
            // Runs without waiting: the response is ignored and a failure is only logged.
            updateDevice()
            // The token arrives after onCreate has returned; if fetching it fails, the callback
            // returns and nothing is sent.
            FirebaseMessaging.getInstance().token
                    .addOnCompleteListener(OnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            return@OnCompleteListener
                        }

                        // Get new FCM registration token
                        val token = task.result

                        Log.e("Firebase ", "Token perangkat ini: " + token)
                        // Reads "uname" from preferences here rather than from the uname field, so
                        // the call does not depend on when the field is assigned; an absent key
                        // sends an empty name.
                        val call = cd.getApi().getFCMToken(sharedPreferences.getString("uname", "").toString(), token!!)


                        call.enqueue(object : Callback<List<facultyProfile>> {

                            override fun onResponse(

                                    call: Call<List<facultyProfile>>, response: Response<List<facultyProfile>>
                            ) {
                                Log.e("Data ", "data " + response.body())



                            }

                            override fun onFailure(call: Call<List<facultyProfile>>, t: Throwable) {
                                t.printStackTrace()
                            }
                        })

                    })
            pass_up = sharedPreferences.getString("pass_up", "").toString()
            uname = sharedPreferences.getString("uname", "").toString()
            Log.e("pass_up", "pass_up  " + sharedPreferences.getString("pass_up", ""))
            // Only the exact string "0" opens the prompt; a missing key reads as "" and skips it.
            if (pass_up == "0") displayMobileNoDialog(uname)
            val btn_back = findViewById<TextView>(R.id.btn_back)
            // Does the same as onBackPressed: it clears the exam flag, then opens MainActivity and
            // finishes this screen.
            btn_back.setOnClickListener {
                val sharedPreferences: SharedPreferences = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("exam", "false")
                editor.apply()
                editor.commit()

                setIntent(Intent(this, MainActivity::class.java))

                startActivity(this.intent)
                this.finish()
            }

            // Uses the same "uname" value as the student id for the dashboard address.
            this.stud_id = sharedPreferences.getString("uname", "")!!
            this.webView = findViewById(R.id.webView1) as WebView
            val webSettings: WebSettings = webView.settings
            webSettings.setJavaScriptEnabled(true)
            webSettings.setBuiltInZoomControls(false)

            // Routes every navigation through WebViewClt, so links open inside this WebView rather
            // than in an outside browser.
            webView.setWebViewClient(WebViewClt(this))
            webView.setWebChromeClient(MyWebChromeClient())

            webSettings.setDomStorageEnabled(true)
            webSettings.setJavaScriptEnabled(true)
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
            // The id is added to the query string as raw text, with no encoding.
            webView.loadUrl("https://omonitoring.exam-board.example/online_monitoring_w26/android/exam_dashboard.php?stud_id=" + this.stud_id);
        }
        else
        {
            // Shown only when offline. It can't be cancelled, so Ok is the only way out; Ok starts
            // a fresh copy of this activity, which checks the connection again in its own
            // onCreate.
            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)

            // set message of alert dialog
            dialogBuilder.setMessage("Please Connect to internet.")

                    .setCancelable(false)
                    // positive button text and action
                    .setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->
                        setIntent(Intent(this, Online_exam::class.java))

                        startActivity(this.intent)
                        this.finish()
                        dialog.dismiss()
                    })

            // create dialog box
            val alert = dialogBuilder.create()
            // set title for alert dialog box
            alert.setTitle("Error")
            alert.show()
        }
    }
    /**
     * Doesn't call super; back always leads to MainActivity with "exam" set to "false", never to
     * the previous screen.
     */
    override fun onBackPressed() {
        val sharedPreferences: SharedPreferences = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("exam", "false")
        editor.apply()
        editor.commit()
        setIntent(Intent(this, MainActivity::class.java))

        startActivity(this.intent)
        this.finish()
    }
    /**
     * A nested class, not an inner one, so it holds the activity explicitly for its Toast.
     */
    class WebViewClt(private val activity: Activity) : WebViewClient() {
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url =request?.url.toString()
            view?.loadUrl(url)
            return true
        }

        /**
         * The older overload, used on versions below API 24, with the same behaviour.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        /**
         * From API 23 this callback fires for failed subresources as well as the main page, so a
         * single broken image or script also shows a toast.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
        ) {
            Toast.makeText(activity, "Got Error! $error", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Delegates to the default handling, so JavaScript alerts from the exam pages appear as the
     * WebView's standard dialog.
     */
    inner class MyWebChromeClient() : WebChromeClient() {
        override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
        ): Boolean {
            return super.onJsAlert(view, url, message, result)
        }
    }



    /**
     * Sends the username, a device label such as BRAND "samsung" with DEVICE "a52" giving "samsung
     * a52", and the Android release string.
     */
    private fun updateDevice() {
        var sharedPreferences: SharedPreferences = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        
        var uname=sharedPreferences.getString("uname", "")
        var device=Build.BRAND + " " + Build.DEVICE
        var androidVersion=Build.VERSION.RELEASE
        val call = cd.getApi().saveDeviceInfo(uname!!,device,androidVersion)

        call.enqueue(object : Callback<facultyProfile> {
            override fun onResponse(
                    call: Call<facultyProfile>,
                    response: Response<facultyProfile>
            )
            {

            }

            override fun onFailure(call: Call<facultyProfile>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }
    /**
     * The old-password field is only filled in for display; only the new password and the uname
     * field are sent.
     */
    fun displayChangePassword(password :String) {
        // Create AlertDialog view
        val mDialogView = LayoutInflater.from(this).inflate(R.layout.layout_changepassword, null)

        val mBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(mDialogView)
                .setCancelable(false)
        // Not cancellable, so it closes only after the server responds, whether the change
        // succeeds or not; a mismatch keeps it open.
        val  mAlertDialog = mBuilder.show()
        val text_old_password = mDialogView.findViewById<TextView>(R.id.text_old_password)
        val btn_submit  = mDialogView.findViewById<Button>(R.id.btn_submit)
        val text_confirm_new_password=mDialogView.findViewById<TextView>(R.id.text_confirm_new_password)
        val text_new_password=mDialogView.findViewById<TextView>(R.id.text_new_password)

        text_old_password.setText(Editable.Factory.getInstance().newEditable(password))
        btn_submit.setOnClickListener{
            // Compares the confirmation with the new password, for example "abc1" and "abc1" go
            // ahead, while "abc1" and "abc2" show the toast and send nothing.
            if(text_confirm_new_password.text.toString()==text_new_password.text.toString()) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@Online_exam)
                builder.setCancelable(false) // if you want user to wait for some process to finish,
                builder.setView(R.layout.progress_dialog)
                dialog = builder.create()
                dialog.show()

                val call = cd.getApi().updatePassword(uname, text_confirm_new_password.text.toString())

                call.enqueue(object : Callback<LoginData> {
                    override fun onResponse(
                            call: Call<LoginData>,
                            response: Response<LoginData>
                    ) {    dialog.dismiss()

                        // A null body, from an HTTP error status or an empty reply, is handed to
                        // onFailure as an HttpException. That dismisses the progress dialog a
                        // second time, which does no harm, and logs the error.
                        val allData = response.body() ?: return onFailure(call, HttpException(response))

                        // Only this exact status text counts as success, but both branches show
                        // the server's status and close the dialog.
                        if (allData.status == "Paasword Changed Succesfully" ) {
                            Toast.makeText(
                                    this@Online_exam,
                                    "" + allData.status,
                                    Toast.LENGTH_LONG
                            ).show()
                            mAlertDialog.dismiss()
                        } else {
                            Toast.makeText(
                                    this@Online_exam,
                                    "" + allData.status,
                                    Toast.LENGTH_LONG
                            ).show()
                            mAlertDialog.dismiss()
                        }
                    }

                    override fun onFailure(call: Call<LoginData>, t: Throwable) {
                        dialog.dismiss()
                        t.printStackTrace()
                    }
                })

            }
            else
            {
                Toast.makeText(
                        this,
                        "New password and old password cannot match.",
                        Toast.LENGTH_LONG
                ).show()

            }

        }

    }
    /**
     * Asks for a mobile number. Only the server's exact success message leads on to the
     * change-password dialog, which is prefilled with the "password" that Login handed on.
     */
    private fun displayMobileNoDialog(u_name: String) {
        // Create AlertDialog view



        val mDialogView = LayoutInflater.from(this).inflate(R.layout.layout_getcontact, null)

        val mBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(mDialogView)
                .setCancelable(false)
        // show() creates and displays the dialog at once; setCancelable(false) means back presses
        // and outside taps can't close it.
        val  mAlertDialog = mBuilder.show()
        val btn_submit_mobile = mDialogView.findViewById<Button>(R.id.btn_submit_mobile)
        val text_mobile_no = mDialogView.findViewById<TextView>(R.id.text_mobile_no)


        btn_submit_mobile.setOnClickListener{
            // Checks the character count only, so any 10 characters pass: length 10 becomes "10"
            // and passes, while length 9 becomes "9" and shows the error toast.
            if(text_mobile_no.text.length.toString()=="10") {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setCancelable(false) // if you want user to wait for some process to finish,
                builder.setView(R.layout.progress_dialog)
                dialog = builder.create()
                dialog.show()


                // Sends the username passed in, which is the uname field's value, and the text
                // exactly as typed.
                val call = cd.getApi().saveStudInfo(u_name,text_mobile_no.text.toString())

                call.enqueue(object : Callback<facultyProfile> {
                    override fun onResponse(
                            call: Call<facultyProfile>,
                            response: Response<facultyProfile>
                    ) {    dialog.dismiss()

                        val allData = response.body() ?: return onFailure(call, HttpException(response))

                        // Any other status closes the prompt without going on to the password
                        // step. Nothing in this class updates the stored pass_up, so while it
                        // still reads "0" the prompt appears again on the next launch.
                        if (allData.status == "Mobile No Added successfully." ) {
                            Toast.makeText(
                                    this@Online_exam,
                                    "" + allData.status,
                                    Toast.LENGTH_LONG
                            ).show()
                            mAlertDialog.dismiss()
                            // The password Login handed on in this intent; without it the old
                            // password is left empty.
                            displayChangePassword(intent.getStringExtra("password") ?: "")
                        } else {
                            Toast.makeText(
                                    this@Online_exam,
                                    "" + allData.status,
                                    Toast.LENGTH_LONG
                            ).show()
                            mAlertDialog.dismiss()

                        }
                    }

                    override fun onFailure(call: Call<facultyProfile>, t: Throwable) {
                        dialog.dismiss()
                        t.printStackTrace()
                    }
                })
            }
            else
            {
                Toast.makeText(
                        this,
                        "Please enter valid mobile no.",
                        Toast.LENGTH_LONG
                ).show()

            }

        }

    }
}
