/*
 * Loads startup configuration as a chain of three requests: basic config, then index config, then
 * main-page resource config. Each result is stored before the next request starts, and
 * doAfterSuccess runs only once the third result is stored. The optional doAfterFail is called on
 * the failure branches of each step. The index and main-page calls are handed to the context's
 * lifeCycle when it is a BaseActivity. Separately, festival templates are reconciled against the
 * stored list, and missing template zips are downloaded, unzipped and appended to that list.
 */
package com.cydetec.link.login.activity

import android.content.Context
import android.os.AsyncTask
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.model.IndexConfigVo
import com.cydetec.alliance.common.model.MainpageConfigVo
import com.cydetec.alliance.common.model.login.ConfigInfoV2
import com.cydetec.alliance.common.model.login.TemplateVo
import com.cydetec.alliance.common.service.BasicApi
import com.cydetec.alliance.common.soundplay.VoiceCacheManager
import com.cydetec.alliance.common.util.LogUtil
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.common.utils.base.StringUtil
import com.cydetec.common.utils.io.FileUtil
import com.cydetec.common.utils.io.ZipUtil
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.login.HomeApi
import com.cydetec.link.login.R
import com.cydetec.link.login.utils.FestivalTemplateUtils
import com.cydetec.link.login.utils.IndexConfigSPUtil
import com.cydetec.link.login.utils.MainPageConfigSPUtil
import com.cydetec.link.login.utils.SpInfoUtils
import com.cydetec.link.login.utils.UIConfig
import java.io.IOException
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import okhttp3.ResponseBody
import retrofit2.Response

class BeforeMainHelper {
    companion object {

        @JvmStatic
        @JvmOverloads
        fun loadConfigInfo(context: Context, doAfterSuccess: () -> Unit, doAfterFail: (() -> Unit)? = null) {
            ServiceGenerator.createService(HomeApi::class.java) //加载基本信息配置

                    .configInfo.enqueue(object : LinkCallbackAdapter<Result<ConfigInfoV2>>(context) {
                        override fun onResponse(result: Result<ConfigInfoV2>?, response: Response<*>?, throwable: Throwable?) {
                            super.onResponse(result, response, throwable)

                            // doAfterFail runs on any failure of this first request, and the
                            // later steps call it on their own failures.
                            if (dataCorrect) {
                                // If dataCorrect holds but there is no data, the toast is shown
                                // and control falls through to doAfterFail below. If dataCorrect
                                // is false, doAfterFail runs with no toast here.
                                if (null == result?.data) {
                                    ToastUtilWrapper.toast(R.string.error_no_data)
                                } else {
                                    // The UI config is saved before the next step is started, so
                                    // it stays stored even if a later step fails.
                                    UIConfig.getInstance().saveUIConfig(result?.data)
                                    loadIndexConfig(context, doAfterSuccess, doAfterFail)
                                    // Returning skips doAfterFail here; later failures call it
                                    // after their toast.
                                    return
                                }
                            }
                            doAfterFail?.invoke()
                        }
                    })
        }

        /**
         * This public form starts the chain at the index-config step, skipping the basic config
         * request and passing no failure callback.
         */
        @JvmStatic
        fun loadIndexConfig(context: Context, doAfterSuccess: () -> Unit) {
            loadIndexConfig(context, doAfterSuccess, null)
        }

        @JvmStatic
        private fun loadIndexConfig(context: Context, doAfterSuccess: () -> Unit, doAfterFail: (() -> Unit)?) {
            var service = ServiceGenerator.createService(HomeApi::class.java)
            //加载首页配置
            val indexConfigInfo = service.getIndexConfigInfo(null)
            //加生命周期...
            if (context is BaseActivity) {
                // The call is registered with the activity's lifeCycle before it is enqueued; a
                // context that is not a BaseActivity gets no such binding.
                context.lifeCycle(indexConfigInfo)
            }
            indexConfigInfo.enqueue(
                    object : LinkCallbackAdapter<Result<IndexConfigVo>>(context) {
                        override fun onResponse(entity: Result<IndexConfigVo>?, response: Response<*>?, throwable: Throwable?) {
                            super.onResponse(entity, response, throwable)
                            // Unlike the first step, every failure here toasts before calling
                            // doAfterFail: a null entity, a response that is not dataCorrect, and
                            // an empty data field.
                            if (dataCorrect && entity != null) {
                                if (null == entity.data) {
                                    ToastUtilWrapper.toast(R.string.error_no_data)
                                    doAfterFail?.invoke()
                                } else {
                                    // The index config is stored before the main-page request is
                                    // started, so a later failure keeps it.
                                    IndexConfigSPUtil.getInstance().saveIndexConfig(entity.data)
                                    loadMainPageConfig(context, doAfterSuccess, doAfterFail)
                                }
                            } else {
                                ToastUtilWrapper.toast(R.string.error_no_data)
                                doAfterFail?.invoke()
                            }
                        }
                    }
            )
        }

        @JvmStatic
        private fun loadMainPageConfig(context: Context, doAfterSuccess: () -> Unit, doAfterFail: (() -> Unit)?) {
            val service = ServiceGenerator.createService(HomeApi::class.java)
            // mainpage 底部导航配置
            var mainPageResourceConfig = service.mainPageResourceConfig
            if (context is BaseActivity) {
                context.lifeCycle(mainPageResourceConfig)
            }
            mainPageResourceConfig.enqueue(object : LinkCallbackAdapter<Result<MainpageConfigVo>>(context) {
                override fun onResponse(entity: Result<MainpageConfigVo>?, response: Response<*>?, throwable: Throwable?) {
                    super.onResponse(entity, response, throwable)
                    // Only a dataCorrect response with non-null data reaches doAfterSuccess and
                    // returns. A dataCorrect response with a null entity throws, and every other
                    // case falls through to the toast and doAfterFail.
                    if (dataCorrect) {
                        if (null == entity) {
                            throw NullPointerException()
                        } else {
                            if (null != entity.data) {
                                MainPageConfigSPUtil.getInstance().saveMainPageConfig(entity.data)
                                doAfterSuccess()
                                return
                            }
                        }
                    }
                    ToastUtilWrapper.toast(R.string.error_no_data)
                    doAfterFail?.invoke()
                }
            })
        }

        /**
         * Reconciles the stored festival template list with UIConfig's templateList, choosing one
         * of three cases by whether each list is null or empty.
         */
        @JvmStatic
        private fun loadFestivalTemplate(context: Context) {
            //下载,删除模板
            val festivalListConfig = SpInfoUtils.getFestivalListConfig()
            val uiConfig = UIConfig.getInstance()
            val templateList = uiConfig.templateList
            // When both lists are non-empty, templates judged invalid by FestivalTemplateUtils are
            // deleted first, then only the templates it reports as needed are downloaded.
            if (null != festivalListConfig && festivalListConfig.size > 0 && null != templateList && templateList.size > 0) {
                FestivalTemplateUtils.deleteInvalidTemplate(festivalListConfig, templateList)
                val needDownTemplate = FestivalTemplateUtils.getNeedDownTemplate(festivalListConfig, templateList)
                downloadFestivalZip(context, needDownTemplate)
            } else if (null != festivalListConfig && festivalListConfig.size != 0) {
                if (null == templateList || templateList.size == 0) {
                    // When a stored list exists but the config lists no templates, the stored list
                    // is cleared. The unzip directory is then deleted on a background AsyncTask,
                    // off the calling thread, and an IOException there is only logged.
                    SpInfoUtils.setFestivalListConfig(null)
                    val unZipDir = FestivalTemplateUtils.getUnZipDir()
                    object : AsyncTask<Void, Void, Void>() {
                        override fun doInBackground(vararg params: Void): Void? {
                            try {
                                FileUtil.deleteDirectory(unZipDir)
                            } catch (e: IOException) {
                                LogUtil.e(e.toString())
                            }

                            return null
                        }
                    }.execute()
                }
            } else {
                // When nothing is stored yet, every configured template is downloaded. An empty
                // templateList enqueues nothing, and a null one throws.
                if (null != templateList) {
                    downloadFestivalZip(context, templateList)
                } else {
                    throw NullPointerException()
                }
            }
        }

        @JvmStatic
        private fun downloadFestivalZip(context: Context, downloadList: List<TemplateVo>) {
            // Each template with a non-blank zipUrl gets its own enqueued download, and blank URLs
            // are skipped silently. The calls are independent, so one failing does not stop the
            // others.
            val basicApi = ServiceGenerator.createService(BasicApi::class.java)
            for (vo in downloadList) {
                if (!StringUtil.isBlanks(vo.zipUrl)) {
                    val call = basicApi.downloadFile(vo.zipUrl)
                    if (context is BaseActivity) {
                        context.lifeCycle(call)
                    }
                    call.enqueue(object : LinkCallbackAdapter<ResponseBody>(context) {
                        override fun onResponse(entity: ResponseBody?, response: Response<*>?, throwable: Throwable?) {
                            // A null body leaves the template unsaved, so nothing is added to the
                            // stored list for it.
                            if (null != entity) { //保存zip压缩文件
                                VoiceCacheManager.saveFile(entity, FestivalTemplateUtils.getZipFile(vo).path, object : VoiceCacheManager.OnSaveFileCallback {
                                    override fun onResult(saveSuccess: Boolean) {
                                        // Unzipping starts only after the save callback reports
                                        // success; a failed save drops the template with no retry.
                                        if (saveSuccess) { //保存解压文件夹
                                            try {
                                                ZipUtil.unZip(FestivalTemplateUtils.getZipFile(vo), FestivalTemplateUtils.getUnZipFile(vo))
                                                // The vo keeps the extracted folder's path, so the
                                                // stored entry points at the unzipped files rather
                                                // than the zip.
                                                vo.unZipFilePath = FestivalTemplateUtils.getUnZipFile(vo).path
                                                // The stored list is read again at each completion
                                                // rather than captured earlier, so each finished
                                                // download appends to what earlier ones saved. A
                                                // null stored list starts a new one.
                                                var list = SpInfoUtils.getFestivalListConfig()
                                                if (null == list) {
                                                    list = ArrayList<TemplateVo>()
                                                }
                                                list.add(vo)
                                                SpInfoUtils.setFestivalListConfig(list)
                                            } catch (e: IOException) {
                                                LogUtil.e(e.toString())
                                            }

                                        }
                                    }
                                })
                            }
                        }
                    })
                }
            }
        }
    }

}
