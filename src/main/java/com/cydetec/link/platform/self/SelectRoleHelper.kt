/*
 * Switches the user's role on the server, then reloads three config sets in a fixed chain: UI
 * config, index config, and main-page config. Each set is saved to its local store before the next
 * request starts. Every step goes through doRequest, so a failed request or a null payload stops
 * the chain and calls changeFail. changeSuccess is called only after the last save.
 */
package com.cydetec.link.platform.self

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.alliance.common.storage.IndexConfigSPUtil
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil
import com.cydetec.alliance.common.storage.UIConfigSPUtil
import com.cydetec.lib.network.service.ServiceGenerator

class SelectRoleHelper {
    companion object {
        @JvmStatic
        fun changeRole(
            activity: BaseActivity,
            selectedKey: String,
            changeSuccess: () -> Unit,
            changeFail: () -> Unit
        ) {
            // 切换角色
            val call = ServiceGenerator.createService(UserApi::class.java).changeRole(selectedKey)
            // The config reload starts only after the role change succeeds, so each config is
            // fetched under the new role.
            doRequest(call, activity, changeFail) {
                loadConfigInfo(activity, changeSuccess, changeFail)
            }
        }

        @JvmStatic
        fun loadConfigInfo(activity: BaseActivity, changeSuccess: () -> Unit, changeFail: () -> Unit) {
            val callConfig = ServiceGenerator.createService(UserApi::class.java).configInfo
            doRequest(callConfig, activity, changeFail) {
                if (it != null) {
                    UIConfigSPUtil.getInstance().saveUIConfig(it)
                    loadIndexConfigInfo(activity, changeSuccess, changeFail)
                } else {
                    changeFail()
                }
            }
        }

        @JvmStatic
        fun loadIndexConfigInfo(activity: BaseActivity, changeSuccess: () -> Unit, changeFail: () -> Unit) {
            val callIndex = ServiceGenerator.createService(UserApi::class.java).getIndexConfigInfo(null)
            doRequest(callIndex, activity, changeFail) {
                if (it != null) {
                    // The house-tab flag is copied only when the save reports true; otherwise the
                    // earlier flag stays unchanged.
                    if (IndexConfigSPUtil.getInstance().saveIndexConfig(it)) {
                        // 保存是否有房源Tab
                        ConfigSpUtils.setHasHouseTab(IndexConfigSPUtil.hasHouseTab())
                    }
                    loadMainpageConfigInfo(activity, changeSuccess, changeFail)
                } else {
                    changeFail()
                }
            }
        }

        @JvmStatic
        fun loadMainpageConfigInfo(activity: BaseActivity, changeSuccess: () -> Unit, changeFail: () -> Unit) {
            val callMainPage = ServiceGenerator.createService(UserApi::class.java).mainPageResourceConfig
            doRequest(callMainPage, activity, changeFail) {
                if (it != null) {
                    MainPageConfigSPUtil.getInstance().saveMainPageConfig(it)
                    // Reaching here means the UI, index, and main-page configs have all been
                    // saved.
                    changeSuccess()
                } else {
                    changeFail()
                }
            }
        }
    }
}
