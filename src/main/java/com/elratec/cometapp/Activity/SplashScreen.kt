/*
 * Shows the installed version name on a splash layout, then after a 2.5 second delay on the main
 * looper routes the user onward. The route depends on the "uname" entry in the private
 * "kotlinsharedpreference" file: when it is present, MainActivity opens with that value as the
 * "region" extra, and when it is absent, Login opens. Either way the splash finishes itself.
 */
package com.elratec.cometapp.Activity

import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elratec.cometapp.Login
import com.elratec.cometapp.MainActivity
import com.elratec.cometapp.R

class SplashScreen : AppCompatActivity() {
    /**
     * Delay in milliseconds. 2500 means the next screen starts 2.5 seconds after onCreate posts
     * the runnable.
     */
    private val SPLASH_DISPLAY: Long = 2500
    /**
     * Kept as a field so onDestroy can cancel the pending runnable through the same handler.
     */
    private var mDelayHandler: Handler? = null
    val sharedPrefFile = "kotlinsharedpreference"
    var notification: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splashscreen)
        val versionTExt = findViewById(R.id.versionTExt) as TextView

        var version_name: String? = ""
        try {
            // If the package lookup throws NameNotFoundException, the catch below runs and the
            // version label keeps its layout text.
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            version_name = pInfo.versionName
            versionTExt.text = version_name
            Log.e("Version", "Code $version_name")

            var intent1 : Intent? = null
            if (intent1?.extras != null) {
                val extra = intent1.extras!!
                val not = extra.getString("not")
                notification = not.toString()
                Log.e("notification ", " splach $not")
            } else {
                Log.e("eded", "else  ")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Handler to start the next screen
        // after a delay of SPLASH_DISPLAY time (in millisecond)

        mDelayHandler = Handler(Looper.getMainLooper())
        mDelayHandler!!.postDelayed({

            // Preferences are read inside the runnable, so a value saved during the 2.5 second
            // wait is still seen.
            val sp = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
            val famUsername = sp.getString("uname", null)
            val spe = sp.edit()

            notification = getIntent().getStringExtra("notification") ?: "notification_new"
            // Only a missing key gives null and leads to Login. Any stored string, even an empty
            // one, counts as a username and opens MainActivity.
            if (famUsername != null) {
                spe.putString("exam", "true")
                spe.commit()
                spe.apply()
                val i = Intent(this@SplashScreen, MainActivity::class.java)
                i.putExtra("region", famUsername)
                startActivity(i)
                finish()
            } else {
                val i = Intent(this@SplashScreen, Login::class.java)
                startActivity(i)
                finish()
            }
            finish()
        }, SPLASH_DISPLAY)

    }

    // Leaving the splash before the delay ends drops the pending start of the next screen.
    override fun onDestroy() {
        mDelayHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
