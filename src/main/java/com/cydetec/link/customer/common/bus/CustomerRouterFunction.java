/*
 * Static entry points that take @Param-named arguments and open customer screens, dialogs and
 * floating windows. The request-driven methods call BookShowApi and act only when the callback
 * adapter sets dataCorrect and result.data is non-null. They then hand the data to
 * GuideRoomIMHelper or open a scheme URI. Guide-room creation takes two requests: a parameter
 * check that shows a confirm dialog, whose positive button calls getGuideRoomPath. The input
 * float-window methods key one window per customerUcid through FloatWindow's tag. Show builds a
 * window only when a cache file for that customer exists; hide, destroy and the window's open
 * button remove it.
 */
package com.cydetec.link.customer.common.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.GuideRobInfo;
import com.cydetec.link.customer.bookshow.model.GuideRoomUrl;
import com.cydetec.link.customer.bookshow.model.VRHouseInfo;
import com.cydetec.link.customer.bookshow.util.GuideRoomIMHelper;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.input.floatwindow.FloatWindow;
import com.cydetec.link.customer.input.floatwindow.Util;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import retrofit2.Response;

public class CustomerRouterFunction {
    /**
     * Compared with the type argument of showWhiteListCheckDialog; only this value shows the
     * clickable contact text under the dialog.
     */
    public static final String CONTACT_DIALOG_SHOW_TYPE = "0";

    public static void navigateToAccompanyScheduleFlutter(@Param("context") Context context, @Param("dkId") String dkId) {
        Bundle bundle = new Bundle();
        bundle.putString("dkId", dkId);
        // Starts the Flutter page for a result with request code 2, so the caller's result
        // handling must match that code.
        FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/accompany/schedule", 2, bundle);
    }

    public static void showGuidePromptDialog(@Param("context") Context context,
                                             @Param("houseCode") String houseCode,
                                             @Param("mobile") String mobile,
                                             @Param("guideId") String guideId,
                                             @Param("sendTime") long sendTime,
                                             @Param("isAccompany") int isAccompany,
                                             @Param("agentName") String agentName) {
        // Fetches house info for houseCode; mobile, guideId, sendTime, isAccompany and agentName
        // are not sent and are only passed through to the invite handler.
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        HttpCall<Result<VRHouseInfo>> call = bookShowApi.getDaikanHelperHouseInfo(houseCode);
        call.enqueue(new LinkCallbackAdapter<Result<VRHouseInfo>>(context) {
            @Override
            public void onResponse(Result<VRHouseInfo> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                // Acts only on a correct response with data; otherwise nothing more happens here,
                // and the helper gets the application context rather than the caller's context.
                if (dataCorrect && (result.data != null)) {
                    VRHouseInfo vrHouseInfo = result.data;
                    GuideRoomIMHelper.handleGuideInviteMsg(LibConfig.getContext(), vrHouseInfo, mobile, sendTime, guideId, isAccompany, agentName);
                }
            }
        });
    }

    public static void createGuideRoom(
            @Param("context") Context context,
            @Param("houseCode") String houseCode,
            @Param("brokerUcid") String brokerUcid,
            @Param("customerUcid") String customerUcid) {
        // The progress bar is shown before the request and dismissed first thing in the callback,
        // so it closes for every response, including a null result.
        MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        HttpCall<Result> call = bookShowApi.checkCreateRoomParam(houseCode, brokerUcid, customerUcid);
        call.enqueue(new LinkCallbackAdapter<Result>(context) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                progressBar.dismiss();
                if (result == null) {
                    return;
                }
                // The dialog needs an Activity for PluginDialogContext; with any other context, a
                // valid response ends silently after the progress bar closes.
                if (dataCorrect && (result.data != null) && context instanceof Activity) {
                    CustomerDigStaticsManager.postCreateRoomDialogExpo(brokerUcid, customerUcid);
                    DialogUtils.showChoiceDialog(new PluginDialogContext((Activity) context, LibConfig.getContext()),
                            UIUtils.getString(R.string.cu_create_online_guide_room_title),
                            UIUtils.getString(R.string.cu_create_online_guide_room_alert),
                            0, R.string.sure, (dialog, which) -> {
                                // When the analytics bridge returns 1, the click counts as
                                // consumed and the handler does nothing else; the same check
                                // guards every click handler below.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                // Confirm starts the second request and then logs the click with
                                // the label "确定"; cancel logs "取消".
                                getGuideRoomPath(context, houseCode, brokerUcid, customerUcid);
                                CustomerDigStaticsManager.postCreateRoomDialogClick(brokerUcid, customerUcid, "确定");
                            }, R.string.cancel, (dialog, which) -> {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                dialog.dismiss();
                                CustomerDigStaticsManager.postCreateRoomDialogClick(brokerUcid, customerUcid, "取消");
                            });
                }
            }
        });
    }

    /**
     * Second step of room creation: fetches the room scheme with the fixed source "IM_card" and
     * opens it through SchemeAction, again behind its own progress bar.
     */
    private static void getGuideRoomPath(Context context, String houseCode, String brokerUcid, String customerUcid) {
        MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        HttpCall<Result<GuideRoomUrl>> call = bookShowApi.getCreateRoomPath("IM_card", houseCode, brokerUcid, customerUcid);
        call.enqueue(new LinkCallbackAdapter<Result<GuideRoomUrl>>(context) {
            @Override
            public void onResponse(Result<GuideRoomUrl> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                progressBar.dismiss();
                if (result == null) {
                    return;
                }
                // Without correct data the room is not opened, and no message is shown here.
                if (dataCorrect && (result.data != null)) {
                    GuideRoomUrl guideRoomUrl = result.data;
                    SchemeAction.doUriAction(context, guideRoomUrl.roomSchema);
                }
            }
        });
    }

    public static void showWhiteListCheckDialog(
            @Param("context") Context context,
            @Param("title") String title,
            @Param("message") String message,
            @Param("type") String type,
            @Param("callBack") IRouterCallback callback) {
        MyAlertDialog dialog;
        // An Activity context gets the two-argument constructor that also takes the application
        // context; any other context uses the plain constructor.
        if (context instanceof Activity) {
            dialog = new MyAlertDialog((Activity) context, LibConfig.getContext()).setSubTitle(title).setMessage(message).setIcon(R.drawable.cu_alert);
        } else {
            dialog = new MyAlertDialog(context).setSubTitle(title).setMessage(message).setIcon(R.drawable.cu_alert);
        }
        // Inflated from the application context with no parent, then attached as the dialog's
        // content before show.
        View dialogView = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.cu_view_white_list_check, null);
        TextView dialogBackground = dialogView.findViewById(R.id.tv_background_btn);
        TextView bottomText = dialogView.findViewById(R.id.tv_bottom_text);
        // Only type "0" shows the contact link; any other type, including null, hides it with GONE
        // so it takes no space.
        if (TextUtils.equals(type, CONTACT_DIALOG_SHOW_TYPE)) {
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setText(UIUtils.getString(R.string.cu_contact_check_text));
            bottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The dialog is cancelled before the callback runs, and the callback gets an
                    // empty string; a null callback only closes the dialog.
                    dialog.cancel();
                    if (callback != null) {
                        callback.callback("");
                    }
                }
            });
        } else {
            bottomText.setVisibility(View.GONE);
        }

        dialogBackground.setText(UIUtils.getString(R.string.cu_platform_clue_i_know));
        dialogBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dialog.cancel();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    public static void showGuideGrabDialog(@Param("context") Context context,
                                           @Param("showingId") String showingId,
                                           @Param("houseCode") String houseCode,
                                           @Param("customerUcid") String customerUcid,
                                           @Param("digV") String digV,
                                           @Param("robNum") int robNum,
                                           @Param("from") String from) {
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        // robNum is both sent with the request and passed on to handleGuideRobMsg, together with
        // showingId, digV and from.
        HttpCall<Result<GuideRobInfo>> call = bookShowApi.getRobCardInfo(houseCode, customerUcid, showingId, robNum);
        call.enqueue(new LinkCallbackAdapter<Result<GuideRobInfo>>(context) {
            @Override
            public void onResponse(Result<GuideRobInfo> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                if (dataCorrect && (result.data != null)) {
                    GuideRobInfo guideRobInfo = result.data;
                    GuideRoomIMHelper.handleGuideRobMsg(LibConfig.getContext(), guideRobInfo, showingId, digV, robNum, from);
                }
            }
        });
    }

    /**
     * Builds a draggable floating icon for one customer; tapping the icon expands or collapses the
     * open and close controls.
     */
    public static void buildInputCustomerFloatWindow(@Param("context") Context context, @Param("customerUcid") String customerUcid) {
        View view = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.cu_widget_float_window, null, false);

        ImageView floatIcon = view.findViewById(R.id.float_icon);
        TextView tvOpen = view.findViewById(R.id.openInputPage);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        floatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // GONE means collapsed. Expanding shows both controls and logs the open event;
                // collapsing logs nothing.
                if (tvOpen.getVisibility() == View.GONE) {
                    tvOpen.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.VISIBLE);
                    // 打开悬浮窗埋点
                    CustomerDigStaticsManager.postCustomerInputFloatWindowOpen();
                } else {
                    tvOpen.setVisibility(View.GONE);
                    ivClose.setVisibility(View.GONE);
                }
            }
        });

        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Removes this customer's window before starting the Flutter input page with
                // floatWindowEnabled set to "1".
                CustomerRouterFunction.hideInputCustomerFloatWindow(context, customerUcid);
                Bundle bundle = new Bundle();
                bundle.putString("customerUcid", customerUcid);
                bundle.putString("floatWindowEnabled", "1");
                FlutterBusUtil.startFlutterActivity(LibConfig.getContext(), "alliance/customer/insertCustomer", bundle);
                // 悬浮窗打开录入页成功数
                CustomerDigStaticsManager.postCustomerInputFloatWindowOpenInput();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The key here is spelled "customerUcId", so the close route must read that exact
                // key.
                bundle.putString("customerUcId", customerUcid);
                // The window is not destroyed in this method; the close request goes out as a bus
                // URI carrying the bundle.
                NewCommonBusUtil.start(LibConfig.getContext(), "lianjiaatom://ershou/customer/closeImFloatWindow", bundle);
                // 关闭悬浮窗埋点
                CustomerDigStaticsManager.postCustomerInputFloatWindowClose();
            }
        });

        // Builds only for a non-empty ucid with no window under that tag yet, so repeated calls
        // add no duplicates; a null ucid throws here. For a 1920-pixel-high screen the window
        // starts at y = 960.
        if (!customerUcid.isEmpty() && FloatWindow.get(customerUcid) == null) {
            FloatWindow.with(LibConfig.getContext())
                    .setTag(customerUcid)
                    .setView(view)
                    .setY(Util.getScreenHeight(context) / 2)
                    .setMoveType(3)
                    .setMoveStyle(500, new AccelerateInterpolator())
                    .build();
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one; the window is looked up again after 1000 ms and then shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatWindow.get(customerUcid).show();
                }
            }, 1000);
        }
    }

    public static void showInputCustomerFloatWindow(@Param("context") Context context, @Param("customerUcid") String customerUcid) {
        // The cache folder sits beside the files directory, not inside it. For example, if
        // getFilesDir() is /data/data/app/files, the folder is
        // /data/data/app/app_flutter/customerInputCache.
        String filesDir = LibConfig.getContext().getApplicationContext().getFilesDir().getParent();
        String filePath = filesDir + "/app_flutter/customerInputCache";
        File[] files = new File(filePath).listFiles();
        List<String> cachedUcidList = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty so no window is built.
        if (files != null) {
            for (File file : files) {
                cachedUcidList.add(file.getName());
            }
        }

        // A window is built only when none exists for this ucid and a cache entry is named exactly
        // after it; a customer with no cached input gets no window.
        if (!customerUcid.isEmpty() && FloatWindow.get(customerUcid) == null) {
            if (cachedUcidList.contains(customerUcid)) {
                CustomerRouterFunction.buildInputCustomerFloatWindow(context, customerUcid);
            }
        }
    }

    public static void hideInputCustomerFloatWindow(@Param("context") Context context, @Param("customerUcid") String customerUcid) {
        // An empty ucid or an absent window makes this a no-op; otherwise it destroys the window.
        if (!customerUcid.isEmpty() && FloatWindow.get(customerUcid) != null) {
            CustomerRouterFunction.destroyInputCustomerFloatWindow(context, customerUcid);
        }
    }

    public static void destroyInputCustomerFloatWindow(@Param("context") Context context, @Param("customerUcid") String customerUcid) {
        // Checks for the window itself, so calling it twice, or after hide, does nothing the
        // second time.
        if (FloatWindow.get(customerUcid) != null) {
            FloatWindow.destroy(customerUcid);
        }
    }
}
