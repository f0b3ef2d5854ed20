/*
 * Shows the login screen and sends the typed username and password to the server. A click shows a
 * progress dialog that cannot be cancelled, then checks in order for a connection, a username and
 * a password. Only after all three pass does it enqueue getLogin. A reply whose first status is
 * exactly the success text stores profile fields in a private SharedPreferences file and opens
 * MainActivity. Every exit path dismisses the progress dialog, because the user cannot close it.
 */
package com.elratec.cometapp

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.LoginData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Login needs no login state of its own: the dialog, the preferences editor and the views are set
 * up in onCreate and captured by the click listener.
 */
public class Login : AppCompatActivity() {

    /**
     * cd supplies both the connectivity check and the API object used for the request.
     */
    var cd: Config = Config()
    lateinit var progressdialog: ProgressDialog
    lateinit var dialog: AlertDialog
    /**
     * Any code that reads uname, name, role, pass_up or exam must open a preferences file with
     * this same name.
     */
    private val sharedPrefFile = "kotlinsharedpreference"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // building dialog for loading page-//
        val builder = AlertDialog.Builder(this)
        // Because the dialog cannot be cancelled, the back key and outside taps leave it up, so
        // every branch below must call dismiss or the screen stays blocked.
        builder.setCancelable(false)
        builder.setView(R.layout.progress_dialog)
        dialog = builder.create()

        supportActionBar?.hide()

        var sharedPreferences: SharedPreferences =
            getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE);


        var edt_email = findViewById<TextView>(R.id.edt_email)
        var edt_password = findViewById<TextView>(R.id.edt_password)
        var btn_submit = findViewById<TextView>(R.id.btn_submit)
        // One editor is created here and captured by the async callback. Its edits are written
        // only on a successful login.
        var editor = sharedPreferences.edit()

        btn_submit.setOnClickListener {
            // The dialog is shown before validation, so even the instant local failures briefly
            // flash it before dismissing.
            dialog.show()

            // The checks run in a fixed order. For example, with no connection and an empty
            // username, the user sees only "Please Connect to internet.".
            if (cd.isConnectingToInternet(this)) {
                // The null check covers findViewById returning null when the id is missing from
                // the inflated layout.
                if (edt_email != null && edt_email.text.isNotEmpty()) {

                    if (edt_password != null && edt_password.text.isNotEmpty()) {

                        val call: Call<List<LoginData>> =
                            cd.getApi()!!
                                .getLogin(edt_email.text.toString(), edt_password.text.toString())

                        // enqueue returns at once. On Android, Retrofit delivers the callbacks on
                        // the main thread, so the dialog and Toast calls inside them are made on
                        // the UI thread.
                        call.enqueue(object : Callback<List<LoginData>> {
                            // Also reached from onResponse through the early return, so network
                            // errors, error statuses and empty lists all end in the same "Please
                            // try again." toast.
                            override fun onFailure(call: Call<List<LoginData>>, t: Throwable) {
                                dialog.dismiss()
                                t.printStackTrace()
                                Toast.makeText(this@Login, "Please try again.", Toast.LENGTH_LONG).show()
                            }

                            override fun onResponse(
                                call: Call<List<LoginData>>,
                                response: Response<List<LoginData>>
                            ) {
                                dialog.dismiss()
                                // An error status (no body) or an empty list is a failed request.
                                val allData: List<LoginData> = response.body()?.takeIf { it.isNotEmpty() }
                                    ?: return onFailure(call, HttpException(response))

                                // Success is an exact, case-sensitive match on the first element's
                                // status. Any other text, such as a wrong-password message, goes
                                // to the else branch.
                                if (allData.get(0).status.equals("Login Successfully.")) {
                                    Toast.makeText(
                                        this@Login,
                                        "" + allData.get(0).status,
                                        Toast.LENGTH_LONG
                                    ).show()

                                    // toString on a null field stores the four-letter text "null",
                                    // not a missing key.
                                    editor.putString(
                                        "uname",
                                        allData.get(0).uname.toString()
                                    )

                                    editor.putString(
                                        "name",
                                        allData.get(0).name.toString()
                                    )
                                    editor.putString(
                                        "role",
                                        allData.get(0).role.toString()
                                    )
                                    // The password is not kept on the device: it goes on in memory,
                                    // in the intent, and a copy stored by an earlier version is removed.
                                    editor.remove("password")
                                    editor.putString("pass_up", allData.get(0).pass_up.toString())
                                    // exam is stored as the string "true", not as a boolean, so
                                    // readers must use getString.
                                    editor.putString("exam", "true")
                                    editor.apply()
                                    editor.commit()

                                    Log.e("Region", "e " + allData.get(0).uname)

                                    Log.e("Role", "e " + allData.get(0).role)
                                    Log.e("Role", "e " + allData.get(0).uname)

                                    // Assigning intent here replaces this Activity's own intent
                                    // property. MainActivity receives the server's password value
                                    // under the extra key "password".
                                    intent = Intent(this@Login, MainActivity::class.java)
                                        .putExtra("password", allData.get(0).password.toString())
                                    startActivity(intent)
                                    // finish removes Login from the back stack, so pressing back
                                    // in MainActivity does not return to the login form.
                                    finish()

                                } else {
                                    // On a non-success status nothing is written to preferences
                                    // and the user stays on the form to retry.
                                    Toast.makeText(
                                        this@Login,
                                        "" + allData.get(0).status,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        })

                    } else {
                        dialog.dismiss()
                        Toast.makeText(
                            this@Login,
                            "Please enter password.",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                } else {
                    dialog.dismiss()
                    Toast.makeText(
                        this@Login,
                        "Please enter Username.",
                        Toast.LENGTH_LONG
                    ).show()
                }

            } else {

                dialog.dismiss()
                Toast.makeText(this@Login, "Please Connect to internet.", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }
}
