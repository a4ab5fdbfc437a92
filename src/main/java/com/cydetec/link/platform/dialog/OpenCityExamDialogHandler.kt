/*
 * Checks the city-opening exam status and opens the exam page when the user has not yet entered
 * the exam; otherwise it calls showNextDialog. The handler registers on the plugin event bus in
 * init and unregisters in its showNextDialog override, so the registration lasts until it hands
 * over. A flag in ConfigSpUtils gates the request, and each reply with data rewrites it.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity

import com.ke.eventbus.PluginEventBusIPC
import com.cydetec.alliance.common.event.OpenCityExamPageFinishEvent
import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.channel.PackageChannel
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.bus.PlatformBusUtil
import com.cydetec.link.platform.exam.model.ExamStatusVo
import com.cydetec.link.platform.main.MainApi

import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

class OpenCityExamDialogHandler(context: Activity) : DialogHandler(context) {
    private val PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC::class.java.simpleName

    init {
        PluginEventBusUtil.register(this)
    }

    override fun executeShowDialog() {
        getExamStatus()
    }

    /**
     * 获取开城考试答题状态
     */
    private fun getExamStatus() {
        // The request runs only outside the LINK channel and only while the stored label is true;
        // if either condition fails, the handler passes on at once.
        if (!PackageChannel.LINK.isCurrentChannel && ConfigSpUtils.getOpenExamReqLabel()) {
            loadExamStatus()
        } else {
            showNextDialog()
        }
    }

    /**
     * 获取开城考试答题状态 API
     */
    private fun loadExamStatus() {
        val ctx = context

        ctx?.let {
            mCall = ServiceGenerator.createService(MainApi::class.java).getExamStatus()
            mCall!!.enqueue(object : LinkCallbackAdapter<Result<ExamStatusVo?>>(it) {
                override fun onResponse(entity: Result<ExamStatusVo?>?, response: Response<*>?, throwable: Throwable?) {
                    super.onResponse(entity, response, throwable)
                    if (dataCorrect) {
                        if (entity == null)
                            throw NullPointerException()

                        if (entity.data != null) {
                            // The label stores the negation of isEnter. With isEnter false it
                            // saves true, opens the exam page and asks again next time. With
                            // isEnter true it saves false, so later calls skip the request.
                            ConfigSpUtils.saveOpenExamReqLabel(!entity.data?.isEnter!!)
                            if (!entity.data?.isEnter!!) {
                                PlatformBusUtil.startOpenCityExamActivity(this@OpenCityExamDialogHandler.context, GsonUtils.getInstance().toJson(entity.data));
                            } else {
                                showNextDialog()
                            }
                            return
                        }
                    }
                    showNextDialog()
                }
            })
        } ?: showNextDialog()

    }


    @Subscribe
    fun onOpenCityExamPageFinish(dialogDismissEvent: OpenCityExamPageFinishEvent) {

    }

    /**
     * Unregistering after super.showNextDialog means this handler receives no more bus events once
     * it has passed on.
     */
    override fun showNextDialog() {
        super.showNextDialog()
        PluginEventBusUtil.unregister(this)
    }
}
