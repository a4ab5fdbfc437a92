/*
 * Injects the activity's extras into its private fields by reflection, reading the keys "params",
 * "page" and "xcx_type". Each field is set in its own try block, so a failure on one only prints
 * its stack trace and the rest are still set.
 */
package com.cydetec.link.platform.self

import com.cydetec.router2.ParamInjector

import java.lang.reflect.Field

class `MiniCodeEditActivity$$Router$$ParamInjector` : ParamInjector {
    override fun inject(o: Any) {
        // An activity started without extras is left untouched.
        val bundle = (o as MiniCodeEditActivity).intent.extras ?: return
        var field: Field
        try {
            field = MiniCodeEditActivity::class.java.getDeclaredField("mParams")
            field.isAccessible = true
            // A missing string extra keeps the field's current value as the default.
            field.set(o, bundle.getString("params", field.get(o) as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            field = MiniCodeEditActivity::class.java.getDeclaredField("mPage")
            field.isAccessible = true
            field.set(o, bundle.getString("page", field.get(o) as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            field = MiniCodeEditActivity::class.java.getDeclaredField("mType")
            field.isAccessible = true
            // Unlike the string fields there is no fallback here: a missing key sets mType to
            // null.
            field.set(o, bundle.getSerializable("xcx_type"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
