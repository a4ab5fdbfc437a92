/*
 * Starts the app update dialog through the common bus and calls showNextDialog only when an
 * AppUpdateDialogDismissEvent arrives on the plugin event bus; the registration made in init is
 * dropped in the showNextDialog override.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity

import com.ke.eventbus.PluginEventBusIPC
import com.cydetec.alliance.common.bus.NewCommonBusUtil
import com.cydetec.alliance.common.event.AppUpdateDialogDismissEvent
import com.cydetec.alliance.common.util.PluginEventBusUtil

import org.greenrobot.eventbus.Subscribe

class UpdateDialogHandler(context: Activity) : DialogHandler(context) {
    private val PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC::class.java.simpleName

    init {
        PluginEventBusUtil.register(this)
    }

    override fun executeShowDialog() {
        // Without a context the update dialog is skipped and the handler passes on immediately.
        context?.let { NewCommonBusUtil.startAppUpdateDialog(it, true, false) } ?: showNextDialog()
    }

    override fun showNextDialog() {
        super.showNextDialog()
        PluginEventBusUtil.unregister(this)
    }

    @Subscribe
    fun onUpdateDialogDismiss(dialogDismissEvent: AppUpdateDialogDismissEvent) {
        showNextDialog() //下一个弹框
    }


}
