/*
 * Declares a single hook, initLifeCycle, through which managers attach their lifecycle observers.
 */
package com.cydetec.link.platform.safeauth

interface ILifeCycleObserver {
    fun initLifeCycle()
}
