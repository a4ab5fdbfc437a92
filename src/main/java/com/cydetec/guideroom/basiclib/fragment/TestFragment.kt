/*
 * Minimal fragment that inflates a test layout and puts its title into the tv text view, while
 * keeping the base error overlay.
 */
package com.cydetec.guideroom.basiclib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cydetec.guideroom.basiclib.R

class TestFragment(val title: String? = "test") : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.basicguider_fragment_test, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the error overlay is already attached by the time the title is set.
        view.findViewById<TextView>(R.id.tv).text = title
    }
}
