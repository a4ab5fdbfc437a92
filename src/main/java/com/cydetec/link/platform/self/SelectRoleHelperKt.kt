/*
 * Sends a call tied to the activity's lifecycle. It passes the response's data to a success
 * callback, or calls an optional failure callback when dataCorrect is false.
 */
@file:JvmName("SelectRoleHelperKt")

package com.cydetec.link.platform.self

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result

import retrofit2.Response

fun <T> doRequest(
        call: HttpCall<Result<T>>,
        activity: BaseActivity,
        doAfterFail: (() -> Unit)? = null,
        doAfterSuccess: (data: T?) -> Unit
) {
    activity.lifeCycle(call).enqueue(
            object : LinkCallbackAdapter<Result<T>>(activity) {
                override fun onResponse(entity: Result<T>?, response: Response<*>?, throwable: Throwable?) {
                    // The base handling runs first, before dataCorrect is read.
                    super.onResponse(entity, response, throwable)
                    if (dataCorrect) {
                        // data can be null even on success; SelectRoleHelper's callers turn a null
                        // into their failure path.
                        doAfterSuccess(entity?.data)
                    } else {
                        // When doAfterFail is null, a failure causes no further action here.
                        doAfterFail?.invoke()
                    }
                }
            }
    )
}
