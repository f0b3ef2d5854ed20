/*
 * Shows the layout_support screen. Once resumed, it gives its root view focus so a key listener
 * can replace the screen with a new HomeFragment when Back is pressed.
 */
package com.elratec.cometapp.Fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.elratec.cometapp.R

class SupportFragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.layout_support, container, false)


        return root
    }

    override fun onResume() {
        super.onResume()
        // Being focusable in touch mode lets the root view hold focus, which its key listener
        // needs in order to receive events.
        requireView().setFocusableInTouchMode(true)
        view!!.requestFocus()
        // Back key's press returns to the home screen; every key event is consumed
        view!!.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                val secondFragment = HomeFragment()
                val fragmentManager = getFragmentManager()!!
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.nav_host_fragment,
                    secondFragment
                ) // Replace here
                // Because the transaction goes on the back stack, popping the stack restores this
                // support screen.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
                true
            } else true
        })
    }

}
