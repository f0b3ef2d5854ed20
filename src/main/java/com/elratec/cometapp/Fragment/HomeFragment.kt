/*
 * Inflates the fragment_home layout and returns it as the screen's view, with no data loading or
 * key handling of its own; the other screens' Back handlers swap it in.
 */
package com.elratec.cometapp.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.elratec.cometapp.R

class HomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.fragment_home, container, false)

        return root
    }


}
