/*
 * Shows the support layout with the action bar hidden. Back does not return to the previous
 * screen: it always opens MainActivity and finishes this activity.
 */
package com.elratec.cometapp.Activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.elratec.cometapp.MainActivity
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.R

class SupportActivity : AppCompatActivity() {
    private var webView: WebView? = null
    lateinit var dialog: AlertDialog
    private val sharedPrefFile = "kotlinsharedpreference"
    var cd = Config()
    private var doubleClickToExit: Boolean = false
    lateinit var progressdialog: ProgressDialog

    var stud_id: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_support)
        supportActionBar?.hide()
    }

   override fun onBackPressed() {
        // Assigning to intent replaces this activity's own intent with the new one before it is
        // started.
        intent = Intent(this@SupportActivity, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
