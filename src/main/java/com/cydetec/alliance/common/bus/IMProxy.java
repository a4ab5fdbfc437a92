package com.cydetec.alliance.common.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.api.HouseWapApi;
import com.cydetec.alliance.common.model.NewHouseCardBean;
import com.cydetec.alliance.common.model.NewHouseCardRequest;
import com.cydetec.alliance.common.model.NewHouseMsgBean;
import com.cydetec.alliance.common.newim.HouseCardBean;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.plugin.linkim.event.ClearConvUnreadCountEvent;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import java.util.Map;

import retrofit2.Response;

/**
 * Holds the in-flight card requests so that cancelHttpCall can stop them when the owning screen
 * goes away.
 */
public class IMProxy {
    private HttpCall<Result<HouseCardBean>> mHouseCardCall;
    private HttpCall<Result<NewHouseCardBean>> mNewHouseCardCall;

    public static void clearConvUnreadCount(Object object) {
        Bundle bundle = new Bundle();
        // Only Long and String ids are packed; any other type sends the call with an empty bundle.
        if (object instanceof Long) {
            bundle.putString("data",
                    JsonTools.toJson(new ClearConvUnreadCountEvent((Long) object)));
        } else if (object instanceof String) {
            bundle.putString("data",
                    JsonTools.toJson(new ClearConvUnreadCountEvent((String) object)));
        }
        MethodRouterUtil.call(
                "lianjiaatom://im/clear_conv_unread_count", bundle);
    }

    /*
     * 从服务号接口中获取服务号详情界面
     */
    public static void goToOfficialAccountDetailActivity(Context context, String userId) {
        Bundle b = new Bundle();
        b.putString("userId", userId);
        MethodRouterUtil.call("lianjiaatom://im/method/accountConvDetail", b);
    }

    public static NewHouseMsgBean transformBean(NewHouseCardBean bean) {
        if (bean == null) {
            return null;
        }
        return bean.transformBean();
    }

    public static void goToChatWithNewHouseCardBySingle(Activity activity, NewHouseCardBean bean) {
        NewHouseMsgBean msgBean = transformBean(bean);
        Bundle b = new Bundle();
        b.putBoolean("isCurrentConv", true);
        // 转发新房卡片， 转发类型
        int type = 6;
        b.putInt("type", type);
        b.putString("data", JsonTools.toJson(msgBean));
        b.putBoolean("from_out_side", true);
        NewCommonBusUtil.doActionGoToActivity(activity, "lianjiaatom://im/chat_detail", b);
    }

    public static void goToChatWithSecondHandHouseCardBySingle(Activity activity, HouseCardBean bean) {
        // bean must be non-null; unlike transformBean, there is no null check here.
        SecondHandHouseCardBean msgBean = bean.transformIMHouseCardBean();
        Bundle b = new Bundle();
        b.putBoolean("isCurrentConv", true);
        // 转发房源卡片， 转发类型
        int type = 1;
        b.putInt("type", type);
        b.putString("data", JsonTools.toJson(msgBean));
        b.putBoolean("from_out_side", true);
        NewCommonBusUtil.doActionGoToActivity(activity, "lianjiaatom://im/chat_detail", b);
    }

    public void sendHouseCardForHouseWap(String originUrl, Activity context, boolean needForward) {
        Pair<Boolean, String> result = UriUtil.hasCydetecMWapUrlAndGetHouseId(originUrl);
        // A request is made only when the URL is recognised and carries a house id; otherwise
        // nothing happens and no progress bar is shown.
        if (result.first && !TextUtils.isEmpty(result.second)) {
            final MyProgressBar progressBar = new MyProgressBar(context);
            progressBar.show();
            mHouseCardCall = ServiceGenerator.createService(HouseWapApi.class)
                    .getHouseCard(result.second);
            mHouseCardCall.enqueue(new LinkCallbackAdapter<Result<HouseCardBean>>(context) {
                @Override
                public void onResponse(Result<HouseCardBean> result, Response<?> response,
                                       Throwable throwable) {
                    // The super call sets dataCorrect, so it must run before that flag is checked.
                    super.onResponse(result, response, throwable);
                    progressBar.dismiss();
                    // The progress bar is already dismissed above, so an early return here leaves
                    // no spinner on screen.
                    if (!this.dataCorrect) {
                        return;
                    }
                    if (result.data != null) {
                        // 将url中自动添加agUCId ,agUCId即agentId
                        if (!TextUtils.isEmpty(result.data.mUrl)) {
                            String agentId = ConfigSpUtils.getAgentInfoVo().id;
                            // The agent id is added with '?', or with '&' when mUrl already has a
                            // query string.
                            result.data.mUrl += ((result.data.mUrl.contains("?") ? "&" : "?") + "agUCId=" + agentId);
                        }
                        // 如果是发送房源卡片
                        if (!needForward) {
                            goToChatWithSecondHandHouseCardBySingle(context, result.data);
                            // The host activity finishes in both branches once the chat screen has
                            // been launched.
                            context.finish();
                        } else { // 如果是分享房源卡片
                            NewCommonBusUtil.goToChooseChatUserActivity(context, 1,
                                    GsonUtils.getInstance().toJson(result.data.transformIMHouseCardBean()));
                            context.finish();
                        }
                    } else {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                    }
                }
            });
        }
    }

    public void sendNewHouseCardForHouseWap(String projectName, final Activity context,
                                            final String url, final boolean needForward) {
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        // Cancels an earlier request so that only the newest response can drive navigation and
        // finish the activity.
        if (null != mNewHouseCardCall) {
            mNewHouseCardCall.cancel();
        }
        NewHouseCardRequest newHouseCardRequest = new NewHouseCardRequest();
        newHouseCardRequest.projectName = projectName;
        // fromType is sent as the string "0".
        newHouseCardRequest.fromType = String.valueOf(0);
        Map<String, String> params = CollectionUtil.parseBean2Map(newHouseCardRequest);

        mNewHouseCardCall = ServiceGenerator.createService(HouseWapApi.class)
                .getNewHouseCardInfo(params);
        mNewHouseCardCall.enqueue(new LinkCallbackAdapter<Result<NewHouseCardBean>>(context) {
            @Override
            public void onResponse(Result<NewHouseCardBean> result, Response<?> response,
                                   Throwable throwable) {
                super.onResponse(result, response, throwable);
                progressBar.dismiss();
                // Unlike the second-hand flow, success is judged by result being non-null and
                // errno being 0, not by dataCorrect.
                if (result != null) {
                    if (result.errno == 0 && result.data != null) {
                        // The card links back to the page the user came from, replacing whatever
                        // URL the server returned.
                        result.data.mUrl = url;
                        if (!UriUtil.hasImagePostfix(result.data.imageUrl)) {
                            // The size suffix is appended only when imageUrl lacks an image
                            // extension, e.g. ".../pic" becomes ".../pic.400x200.jpg".
                            result.data.imageUrl += ".400x200.jpg";
                        }
                        if (needForward) {
                            NewCommonBusUtil.goToChooseChatUserActivity(context, 6,
                                    GsonUtils.getInstance().toJson(transformBean(result.data)));
                            context.finish();
                        } else {
                            goToChatWithNewHouseCardBySingle(context, result.data);
                            context.finish();
                        }
                    } else {
                        // Shows the server's error text, trimmed, when errno is non-zero or the
                        // data is missing.
                        ToastUtilWrapper.toast(StringUtil.trim(result.error));
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.something_wrong);
                }
            }
        });
    }

    public void cancelHttpCall() {
        if (null != mHouseCardCall) {
            mHouseCardCall.cancel();
        }

        if (null != mNewHouseCardCall) {
            mNewHouseCardCall.cancel();
        }
    }
}
