/*
 * Shows a teacher dashboard web page in a WebView for the user name stored in shared preferences.
 * When cd.isConnectingToInternet returns false, a non-cancelable error dialog appears instead, and
 * its Ok button opens Online_exam and finishes. Otherwise a blocking progress dialog is shown and
 * a handler dismisses it after 3 seconds, whether or not the page has loaded. WebViewClt keeps
 * every link inside the WebView and toasts load errors, and MyWebChromeClient leaves JavaScript
 * alerts to the default handling.
 */
package com.elratec.cometapp.Activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elratec.cometapp.MainActivity
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.R

class TeacherDashboard : AppCompatActivity() {
    lateinit var dialog: AlertDialog
    private val sharedPrefFile = "kotlinsharedpreference"
    var cd = Config()
    var fac_id: String = ""
    lateinit var progressdialog: ProgressDialog

    private lateinit var teacher_dashboard: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_teacher_dashboard)
        if (!cd.isConnectingToInternet(this)) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setMessage("Please Connect to internet.")
                .setCancelable(false)
                .setPositiveButton("Ok") { dialog, id ->
                    intent = Intent(this, Online_exam::class.java)
                    startActivity(intent)
                    finish()
                    dialog.dismiss()
                }
            val alert = builder.create()
            alert.setTitle("Error")
            alert.show()
        } else {
            val sp = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
            // The "" default means a missing key yields an empty fac_id rather than null, so the
            // !! never throws on that path, and the page is then requested with an empty fac_id.
            fac_id = sp.getString("uname", "")!!
            val dialogBuilder = AlertDialog.Builder(this)
            // Back cannot close this dialog; only the 3 second timer below dismisses it.
            dialogBuilder.setCancelable(false)
            dialogBuilder.setView(R.layout.progress_dialog)
            dialog = dialogBuilder.create()
            dialog.show()

            val btn_back_dash = findViewById(R.id.btn_back_dash) as TextView
            btn_back_dash.setOnClickListener {
                intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }

            // Handler() binds to the looper of the calling thread, here the main thread running
            // onCreate. The isShowing check skips a dialog that is already closed.
            Handler().postDelayed(Runnable {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }, 3000)

            Log.e("stud_id", " edede $fac_id")
            teacher_dashboard = findViewById(R.id.teacher_dashboard)
            val webSettings = teacher_dashboard.settings
            webSettings.builtInZoomControls = false
            teacher_dashboard.setWebViewClient(WebViewClt(this))
            teacher_dashboard.webChromeClient = MyWebChromeClient()
            // The page gets JavaScript, DOM storage and script-opened windows, while built-in zoom
            // controls stay off.
            webSettings.domStorageEnabled = true
            webSettings.javaScriptEnabled = true
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            // fac_id is appended to the query string as it stands, without URL encoding.
            teacher_dashboard.loadUrl("https://portal.example/online_monitoring_w26/android/teacher_dashboard.php?fac_id=" + fac_id)


        }
    }

    class WebViewClt   // Needed to open links in WebView
        (private val activity: Activity) : WebViewClient() {
        // Loading the URL here and returning true keeps navigation in this WebView. A null request
        // makes url the string "null", because toString on a null receiver returns "null".
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }

        // This older String overload handles links the same way as the request-based one.
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        // This overload reports errors for any resource the page requests, not just the main
        // document, so one page load can raise several toasts.
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Toast.makeText(activity, "Got Error! $error", Toast.LENGTH_SHORT).show()
        }

    }

    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Passes straight to the default handling, so alerts behave as they would with a plain
         * WebChromeClient.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            return super.onJsAlert(view, url, message, result)
        }
    }
}
