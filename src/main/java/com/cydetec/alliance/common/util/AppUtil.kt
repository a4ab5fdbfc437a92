/*
 * Process helpers: kill the persistent process, then this one; lifeCycle routes an HttpCall
 * through the given activity's lifeCycle.
 */
package com.cydetec.alliance.common.util

import android.os.Process

import com.ke.ljplugin.base.IPC
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.httpservice.adapter.callAdapter.HttpCall

fun killAppProgress() {
    val persistentPid = IPC.getPidByProcessName(IPC.getPersistentProcessName())
    Process.killProcess(persistentPid)
    // Killed last, because killing its own process ends this code.
    Process.killProcess(Process.myPid())
}

fun <E> HttpCall<E>.lifeCycle(activity : BaseActivity) : HttpCall<E> {
   return activity.lifeCycle(this)
}
