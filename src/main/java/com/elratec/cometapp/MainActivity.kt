/*
 * Main screen shown after login: it reads the user name and role from a private preferences file,
 * reports device details and the messaging token to the server, and sets up the navigation drawer
 * with a header and menu chosen by role. Every drawer tap goes through displaySelectedScreen,
 * which either moves the nav host to a fragment or starts another activity. For the FACULTY role,
 * a profile request runs in the background and later rewrites the stored ids and name and the
 * header text, so the header first shows the cached name. A STUDENT whose stored "exam" flag is
 * "true" is sent straight to the online exam screen at the end of onCreate. Logout removes the
 * stored user name and sets that flag.
 */
package com.elratec.cometapp

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp

import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.elratec.cometapp.Activity.Online_exam
import com.elratec.cometapp.Activity.SupportActivity
import com.elratec.cometapp.Activity.TeacherDashboard
import com.elratec.cometapp.Model.Config
import com.elratec.cometapp.Model.facultyProfile

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var navController: NavController
    lateinit var dialog: AlertDialog
    /**
     * Every preferences read and write in this activity goes to this one file.
     */
    private val sharedPrefFile = "kotlinsharedpreference"
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; see onBackPressed.
     */
    private  var doubleClickToExit = false
    /**
     * Every server request here goes through cd.api.
     */
    var cd = Config()
    var uname = ""
    var role = ""
    /**
     * Filled in onCreate from the intent extra and passed on to the online exam screen in
     * activityDisplay.
     */
    var password = ""
    var pass_up = ""
    var name = ""
    var name_user = ""
    var notification = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val sharedPreferences: SharedPreferences = this.getSharedPreferences(sharedPrefFile,
            Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.progress_dialog)
        // Must be set before displaySelectedScreen(R.id.nav_home) runs below, because
        // navController is lateinit and the home branch uses it.
        navController = findNavController(R.id.nav_host_fragment)

        // updateDevice reads uname from preferences itself, so calling it before uname is loaded
        // on the next line does not matter.
        updateDevice()

        uname = sharedPreferences.getString("uname", "")!!
        name_user = sharedPreferences.getString("name", "")!!

        // The token arrives asynchronously and is sent with the stored user name; if the task
        // fails, nothing is sent.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                // Catat bahwa token perangkat sudah diterima
                Log.e("Firebase ", "Token perangkat ini diterima")
                // Kirim token ke server
                var call = cd.api.getFCMToken(sharedPreferences.getString("uname", "").toString(),token)
                call.enqueue(object : Callback<List<facultyProfile>> {
                    override fun onFailure(
                        call: Call<List<facultyProfile>>,
                        t: Throwable
                    ) {
                        t.printStackTrace()
                    }

                    override fun onResponse(
                        call: Call<List<facultyProfile>>,
                        response: Response<List<facultyProfile>>
                    ) {
                        // The reply body is only logged and its status code is not checked.
                        Log.e("Data ","data "+response.body())

                    }
                })
            }
        }

        val navView: NavigationView = findViewById(R.id.nav_view)
        val navMenu = navView.menu
        // Header view 0 holds the name and role text; any lookup failure in this block falls to
        // the catch below.
        val navV = navView.getHeaderView(0)
        try {
            val unameText = navV.findViewById<TextView>(R.id.user_name)

            role = sharedPreferences.getString("role", "")!!

            // Role checks in this method match exactly and are case-sensitive, so "faculty"
            // matches none of the branches.
            if (role.equals("FACULTY")) {
                val call = cd.api.getFacultyProfile(sharedPreferences.getString("uname", "").toString())
                call.enqueue(object : Callback<facultyProfile> {
                    // On failure the header keeps the cached name set further down.
                    override fun onFailure(call: Call<facultyProfile>, t: Throwable) {
                        t.printStackTrace()
                    }

                    override fun onResponse(
                        call: Call<facultyProfile>,
                        response: Response<facultyProfile>
                    ) {
                        // The callback runs later, after onCreate has finished. An error status
                        // (no body) leaves the stored profile and the header as they are.
                        var allData = response.body() ?: return
                        // This runs after onCreate has read "name", so the values written here
                        // become the cached name on the next launch.
                        editor.putString("fac_id", allData.fac_id.toString())
                        editor.putString("inst_id", allData.inst_id.toString())
                        editor.putString("name", allData.name.toString())
                        editor.putString("name", allData.name.toString())
                        unameText.text = "Name - "+allData.name
                        editor.apply()
                        editor.commit()
                    }
                })
            }

            // Login hands the password on in memory; it is not stored on the device.
            password = intent.getStringExtra("password") ?: ""
            pass_up = sharedPreferences.getString("pass_up", "")!!
            name = sharedPreferences.getString("name", "")!!
            // Only the FACULTY role turns a stored "0" into "1"; other roles leave pass_up as it
            // is.
            if (pass_up.equals("0") && role.equals("FACULTY")) {
                editor.putString("pass_up", "1")
                editor.apply()
                editor.commit()
            }

            // FACULTY shows "Role - FACULTY"; every other role, including an empty one, shows the
            // bare role text.
            if (role.equals("FACULTY")) {
                Log.e("name", "nmame " + name)

                val unameText = navV.findViewById<TextView>(R.id.user_name)


                // With no cached name, the header falls back to the name read at startup.
                if (name.equals("")) {
                    unameText.text = "Name - " + name_user
                } else {
                    unameText.text = "Name - " + name
                }

                val user_role = navV.findViewById<TextView>(R.id.user_role)
                user_role.text = "Role - " + role

            } else {
                val unameText = navV.findViewById<TextView>(R.id.user_name)
                unameText.text = "Name - " + name

                val user_role = navV.findViewById<TextView>(R.id.user_role)
                user_role.text = "" + role
            }

            // Roles other than these three keep the menu as the layout defines it; FACULTY also
            // leaves nav_lo_done at its layout default.
            if (role.equals("INST")) {
                navMenu.findItem(R.id.nav_add_schedule).setVisible(false)
                navMenu.findItem(R.id.nav_all_schedule).setVisible(false)
                navMenu.findItem(R.id.nav_online_exam).setVisible(false)
                navMenu.findItem(R.id.nav_lo_done).setVisible(false)
                navMenu.findItem(R.id.nav_tech_dachbord).setVisible(false)

            } else if (role.equals("FACULTY")) {
                navMenu.findItem(R.id.nav_add_schedule).setVisible(true)
                navMenu.findItem(R.id.nav_all_schedule).setVisible(true)
                navMenu.findItem(R.id.nav_online_exam).setVisible(false)
                navMenu.findItem(R.id.nav_tech_dachbord).setVisible(true)
            } else if (role.equals("STUDENT")) {
                navMenu.findItem(R.id.nav_add_schedule).setVisible(false)
                navMenu.findItem(R.id.nav_all_schedule).setVisible(false)
                navMenu.findItem(R.id.nav_online_exam).setVisible(true)
                navMenu.findItem(R.id.nav_lo_done).setVisible(false)
                navMenu.findItem(R.id.nav_tech_dachbord).setVisible(false)

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        // Passing the drawer makes the graph's start destination top-level, so the toolbar shows
        // the drawer icon there instead of an up arrow.
        appBarConfiguration = AppBarConfiguration(navController.graph, drawer)
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        // Opens the home fragment at startup; this also closes the drawer.
        displaySelectedScreen(R.id.nav_home)

        // A missing role or exam key compares as not equal, so only an exact "STUDENT" with an
        // exact "true" redirects, and activityDisplay then finishes this activity.
        if (sharedPreferences.getString("role", "").equals("STUDENT", false) && sharedPreferences.getString("exam", "").equals("true", false)) {
            activityDisplay()
        }
    }

    private fun updateDevice() {

        val sharedPreferences: SharedPreferences = this.getSharedPreferences(sharedPrefFile,
            Context.MODE_PRIVATE)
        uname = sharedPreferences.getString("uname", "")!!

        // Brand and device codename joined by one space.
        val deviceName = "${Build.BRAND} ${Build.DEVICE}"
        val androidVersion = Build.VERSION.RELEASE

        // The reply is ignored; only a transport failure is logged.
        var call = cd.api.saveDeviceInfo(uname,deviceName,androidVersion)
        call.enqueue(object : Callback<facultyProfile> {
            override fun onFailure(
                call: Call<facultyProfile>,
                t: Throwable
            ) {
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<facultyProfile>,
                response: Response<facultyProfile>
            ) {

            }
        })



    }

    private fun getFacultyProfile(uname: String) {
        val sharedPreferences: SharedPreferences = this.getSharedPreferences(sharedPrefFile,
            Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()


    }

    /**
     * The listeners share the editor created here; Yes writes through it and then opens the login
     * screen.
     */
    private fun logOutDialog() {
        // Create an alert builder
        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(this)
        val sharedPreferences: SharedPreferences = this.getSharedPreferences(sharedPrefFile,
            Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        builder.setMessage("Do you want to logout?").setCancelable(false)
            .setPositiveButton("Yes",
                DialogInterface.OnClickListener { dialog, id ->
                    finish()

                    // Writing null through putString removes the key, so the next reads of "uname"
                    // return the default "".
                    editor.putString("uname", null)
                    editor.putString("exam", "true")
                    editor.apply()
                    editor.commit()
                    // Reassigns the activity's own intent property; activitySupport,
                    // activityDisplay and activityTechDashboard do the same.
                    intent = Intent(this, Login::class.java)
                    startActivity(intent)
                    finish()
                })
            .setNegativeButton("No",
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.cancel()
                })

        // Create the alert dialog
        val alert: androidx.appcompat.app.AlertDialog = builder.create()

        // Set the alert dialog title
        alert.setTitle("")

        // Display the alert dialog on app interface
        alert.show()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // Falls back to the default up behaviour when the nav controller cannot go up.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    /**
     * Returning true marks the tapped item as selected in the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        displaySelectedScreen(item.itemId)
        return true
    }

    /**
     * An id matching no branch only closes the drawer; the drawer also closes after logout and
     * share, while their dialog or chooser stays open.
     */
    private fun displaySelectedScreen(itemId: Int) {
        if (itemId == R.id.log_out) {
            logOutDialog()
        } else if (itemId == R.id.nav_share) {
            shareApp()
        } else if (itemId == R.id.nav_add_schedule) {
            navController.navigate(R.id.coInsertionFragment)
        } else if (itemId == R.id.nav_home) {
            navController.navigate(R.id.homeFragment)
        } else if (itemId == R.id.nav_all_schedule) {
            navController.navigate(R.id.displayAllSschdule)
        } else if (itemId == R.id.nav_online_exam) {
            activityDisplay()
        } else if (itemId == R.id.nav_lo_done) {
            navController.navigate(R.id.loDisplayFragment)
        } else if (itemId == R.id.nav_support) {
            activitySupport()
        } else if (itemId == R.id.nav_tech_dachbord) {
            activityTechDashboard()
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
    }

    private fun activitySupport() {
        // This activity finishes, so back from the support screen does not return here.
        intent = Intent(this, SupportActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun shareApp() {
        val stringBuilder = StringBuilder()
        stringBuilder.append("http://play.google.com/store/apps/details?id=com.elratec.cometapp")
        // The action string is the standard send action; the chooser lets the user pick the
        // sharing app.
        val intent = Intent("android.intent.action.SEND")
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.TEXT", stringBuilder.toString())
        startActivity(Intent.createChooser(intent, "Share via"))
    }

    private fun activityDisplay() {
        // Passes on the password taken from the login intent, or "" if there was none.
        intent = Intent(this, Online_exam::class.java).putExtra("password", password)
        startActivity(intent)
        finish()
    }

    private fun activityTechDashboard() {
        // This activity is not finished, so back from the dashboard returns here.
        intent = Intent(this, TeacherDashboard::class.java)
        startActivity(intent)
    }

    /**
     * Presses at 0 ms and 1500 ms close the screen; presses at 0 ms and 2500 ms only show the
     * toast twice, because the flag was cleared at 2000 ms.
     */
    override fun onBackPressed() {
        if (doubleClickToExit) {
            finish()
            return
        }

        doubleClickToExit = true

        // Tampilkan pesan kecil (Toast)
        Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show()

        // Tunggu selama 2 detik sebelum membatalkan status dobel klik
        Handler().postDelayed({ doubleClickToExit = false }, 2000)
    }

    /**
     * Shows a progress dialog that cannot be cancelled and keeps it in the dialog field so both
     * callbacks can dismiss it before they handle the result.
     */
    private fun updateMobileNo(stud_id : String, mobileno : String, mDialogView: androidx.appcompat.app.AlertDialog) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.progress_dialog)
        dialog = builder.create()
        dialog.show()

        var call = cd.api.saveStudInfo(stud_id,mobileno)
        call.enqueue(object : Callback<facultyProfile> {
            override fun onFailure(call: Call<facultyProfile>, t: Throwable) {
               dialog.dismiss()
                t.printStackTrace()

            }

            override fun onResponse(
                call: Call<facultyProfile>,
                response: Response<facultyProfile>
            ) {
                dialog.dismiss()
                // A reply without a body goes to onFailure with an HttpException, so it is only
                // logged.
                var allData = response.body() ?: return onFailure(call, HttpException(response))
                // Success is an exact, case-sensitive match on the server message; any other text
                // is shown as a toast and mDialogView stays open.
                if(allData.status.equals("Mobile No Added successfully.")){
                    Toast.makeText(this@MainActivity,""+allData.status, Toast.LENGTH_LONG).show()
                    mDialogView.dismiss()
                }
                else{
                    Toast.makeText(this@MainActivity,""+allData.status, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

}
