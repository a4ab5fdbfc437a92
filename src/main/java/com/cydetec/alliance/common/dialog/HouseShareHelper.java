/*
 * Fetches a house's share data from the server and, when the response grants permission, opens a
 * share sheet for that house. toShareHouse starts a request through the static HouseSourceApi, and
 * its callback hands the result to shareHouse. For VR listings, shareHouse first preloads the
 * cover image and merges it with a VR overlay before calling showShareDialog. showShareDialog
 * builds the web link, third-app and SMS payloads from the house card, then shows either the
 * default ShareDialog or a builder with a fixed channel list and two custom slots. The static
 * httpCall is shared across calls, so starting a new request cancels the one still pending.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ke.non_fatal_error.CustomerError;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseShareVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.newim.HouseCardBean;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.share.ICustomShare;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Holds only static members; the private constructor throws, so the class cannot be instantiated.
 */
public class HouseShareHelper {
    /**
     * Labels for the two custom share items: TEXT_SHARE_FRIEND for slot 2 (the poster page) and
     * TEXT_SHARE_IM for slot 5.
     */
    private static final String TEXT_SHARE_FRIEND = "朋友圈海报";
    private static final String TEXT_SHARE_IM = "IM";

    /**
     * Message type passed with the card JSON to the chat-user picker in shareToIM.
     */
    private static final int MESSAGE_SECOND_HAND_HOUSE = 1;

    /**
     * Value of the share_media key in the analytics event posted when the poster item is tapped.
     */
    private static final String SHARE_MEDIA_MOMENT_PIC = "moment_pic";
    private static final String EVT_19696 = "19696";

    /**
     * Most recently issued share lookup, kept static so checkAndShare can cancel it before
     * starting another.
     */
    private static HttpCall<Result<HouseShareVo>> httpCall;

    private HouseShareHelper() {
        throw new AssertionError("no instance");
    }

    /**
     * A dialog appears only when the context is an Activity, because the callback shares only for
     * Activity contexts and otherwise just shows the tip toast.
     */
    public static void toShareHouse(Context context, String houseId, boolean isNiceHouse, boolean isMergePermission, boolean isVR) {
        checkAndShare(context, houseId, isNiceHouse, isMergePermission, isVR);
    }

    private static void checkAndShare(Context context, String houseId, boolean isNiceHouse, boolean isMergePermission, boolean isVR) {
        // The progress bar is created per call and dismissed in the callback once a response or
        // failure arrives.
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        // Cancels an earlier lookup that is still pending, so its callback does not open a second
        // dialog.
        if (null != httpCall) {
            httpCall.cancel();
        }
        httpCall = houseSourceApi.shareHouse(houseId);
        httpCall.enqueue(new LinkCallbackAdapter<Result<HouseShareVo>>(context) {
            @Override
            public void onResponse(Result<HouseShareVo> result, Response<?> response, Throwable t) {
                // The base adapter handles the response first; dataCorrect is a member inherited
                // from LinkCallbackAdapter and is read below.
                super.onResponse(result, response, t);
                // If the Activity is finishing, the callback returns before dismissing or
                // toasting, so no UI work touches a closing screen.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                progressBar.dismiss();
                // The share dialog requires valid data with permission set to true and an Activity
                // context; without permission, only the server's tip is shown.
                if (dataCorrect && result.data != null) {
                    if (result.data.permission) {
                        if (context instanceof Activity) {
                            shareHouse((Activity) context, result.data, isNiceHouse, isMergePermission, isVR);
                        }
                    }
                    // The tip toast runs whether or not permission was granted, so a refusal still
                    // shows the server's message.
                    ToastUtilWrapper.toast(result.data.tip);
                } else {
                    // Covers both a failed response and a response with no data body.
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
            }
        });
    }

    private static void shareHouse(final Activity activity, final HouseShareVo houseShareVo, final boolean isNiceHouse, final boolean isMergePermission, final boolean isVR) {
        // Checked again here because shareHouse can also run later, from an image-loader callback
        // path.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final HouseShareVo.HouseCard houseInfo = houseShareVo.houseInfo;
        // mUrl is required because the share link is built from it; without it, the user sees only
        // the tip.
        if (houseInfo == null || TextUtils.isEmpty(houseInfo.mUrl)) {
            ToastUtilWrapper.toast(houseShareVo.tip);
            return;
        }

        // Non-VR listings show the dialog at once with a null bitmap, so the third-app bean falls
        // back to imgUrl.
        if (!isVR) {
            showShareDialog(activity, houseShareVo, null, isMergePermission, isNiceHouse, false);
        } else {
            LJImageLoader.with(activity)
                    .url(houseInfo.imgUrl)
                    .listener(new ILoadListener() {
                        // A failed cover load still opens the dialog using the image URL, with the
                        // VR flag set, and uploads a non-fatal error that carries the URL.
                        @Override
                        public boolean onException(Exception e, String url) {
                            showShareDialog(activity, houseShareVo, null, isMergePermission, isNiceHouse, true);
                            CustomerError.upload(5, "b_house_share_img_load_failed", "Cydetec_Alliance_Platform/HouseShareImgLoadFailed_android", "imgUrl:" + houseInfo.imgUrl, "");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, String url) {
                            //VR房源，需要将VR覆盖图层盖在封面图上面
                            if (null != drawable) {
                                // The loaded cover and the VR overlay drawable are both converted
                                // to bitmaps and merged by BitmapUtils.mergeBitmap; the merged
                                // bitmap becomes the share thumbnail.
                                Bitmap foregroundBitmap = ImageUtil.drawableToBitmap(drawable);
                                if (foregroundBitmap != null) {
                                    Bitmap backgroundBitmap = ImageUtil.drawableToBitmap(UIUtils.getDrawable(R.drawable.house_share_vr_cover));
                                    Bitmap bitmap = BitmapUtils.mergeBitmap(foregroundBitmap, backgroundBitmap, false);
                                    showShareDialog(activity, houseShareVo, bitmap, isMergePermission, isNiceHouse, true);
                                } else {
                                    // If the drawable cannot be converted, the dialog falls back
                                    // to the image URL.
                                    showShareDialog(activity, houseShareVo, null, isMergePermission, isNiceHouse, true);
                                }
                            }
                            return false;
                        }
                    })
                    .preload();
        }
    }

    private static void showShareDialog(final Activity activity, final HouseShareVo houseShareVo, Bitmap bitmap, final boolean isMergePermission, final boolean isNiceHouse, final boolean isVR) {
        final HouseShareVo.HouseCard houseInfo = houseShareVo.houseInfo;

        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        final String ucId = null != agentInfoVo ? agentInfoVo.id : "";
        // ucId is an empty string when no agent info is stored, and it is passed both into the
        // link and as agent_ucid on the poster page.
        final String houseUrl = UriUtil.getUriAgentHouseWap(StringUtil.trim(houseInfo.mUrl), ucId);
        String accessKey = null;
        String path = null;
        // miniProgram is optional; when it is absent, accessKey and path are passed to the bean as
        // null.
        if ((houseInfo.miniProgram != null)) {
            accessKey = houseInfo.miniProgram.accessKey;
            path = houseInfo.miniProgram.path;
        }
        ShareDialog.ShareToThirdAppBean thirdAppBean;
        // A merged VR bitmap takes priority over the remote imgUrl as the thumbnail.
        if (null != bitmap) {
            thirdAppBean = new ShareDialog.ShareToThirdAppBean(houseInfo.title, getShareContent(houseShareVo), houseUrl, bitmap, null, accessKey, path);
        } else {
            thirdAppBean = new ShareDialog.ShareToThirdAppBean(houseInfo.title, getShareContent(houseShareVo), houseUrl, houseInfo.imgUrl, null, accessKey, path);
        }
        // 短信
        ShareDialog.ShareToSmsBean smsBean = new ShareDialog.ShareToSmsBean(getSmsShareContent(houseShareVo, houseUrl));

        // The dialog context pairs the Activity with the application context from LibConfig.
        final PluginDialogContext dialogContext = new PluginDialogContext(activity, LibConfig.getContext().getApplicationContext());
        // Without merge permission, the stock ShareDialog is used and its IM entry is redirected
        // to shareToIM.
        if (!isMergePermission) {
            ShareDialog shareDialog = new ShareDialog(dialogContext, thirdAppBean, smsBean, true) {
                @Override
                protected void doShareIm() {
                    shareToIM(houseShareVo, LibConfig.getContext().getApplicationContext());
                }
            };
            shareDialog.show();
        } else {
            // Array positions matter: SHARE_CUSTOM sits at index 2 and index 5, and the index
            // checks in onCreateCustomItem and onCustomItemClick match those slots. Moving a
            // custom entry means changing those checks too.
            ShareConstants.ShareChannel[] channelArray = new ShareConstants.ShareChannel[]{
                    ShareConstants.ShareChannel.SHARE_WEIXIN,
                    ShareConstants.ShareChannel.SHARE_FRIEND,
                    ShareConstants.ShareChannel.SHARE_CUSTOM,
                    ShareConstants.ShareChannel.SHARE_QQ,
                    ShareConstants.ShareChannel.SHARE_WORK_WECHAT,
                    ShareConstants.ShareChannel.SHARE_CUSTOM,
                    ShareConstants.ShareChannel.SHARE_COPY_LINK,
                    ShareConstants.ShareChannel.SHARE_SMS,
                    ShareConstants.ShareChannel.SHARE_BROWSER
            };
            ShareDialog.Builder builder = new ShareDialog.Builder(dialogContext);
            builder.setShareChannels(channelArray);
            builder.setShareType(ShareConstants.ShareType.SHARE_TYPE_WEBPAGE);
            builder.setShareToSmsBean(smsBean);
            builder.setShareToThirdAppBean(thirdAppBean);
            builder.setCustomShare(new ICustomShare() {
                @Override
                public void onCustomItemClick(int index, ShareDialog.CustomItemInfo customItemInfo) {
                    // Slot 5 opens the IM chat picker; slot 2 opens the poster web page and posts
                    // an analytics click.
                    if (index == 5) {
                        shareToIM(houseShareVo, LibConfig.getContext().getApplicationContext());
                    } else if (index == 2) {
                        // city_id is an empty string when no city code is stored.
                        String mRegionCode = ConfigSpUtils.getCityCodeVo() == null ? "" : ConfigSpUtils.getCityCodeVo().code;
                        String mHouseType = isNiceHouse ? "haofang" : "frame";
                        // The app parameter is the LINK channel header on that channel, and the
                        // A_PLUS header otherwise.
                        String from = PackageChannel.LINK.isCurrentChannel() ? PackageChannel.LINK.getHeader() : PackageChannel.A_PLUS.getHeader();
                        // An anonymous HashMap subclass whose initializer block fills the query
                        // parameters appended to the poster URL.
                        Map<String, String> param = new HashMap<String, String>() {
                            {
                                put("house_code", houseShareVo.houseInfo.houseID);
                                put("city_id", mRegionCode);
                                put("house_type", mHouseType);
                                put("app", from);
                                put("from", "frame");
                                put("agent_ucid", ucId);
                                // isVR here is this method's flag, which is true on every VR path,
                                // including when the image load or merge failed.
                                put("vr_info", isVR ? "vr_house" : "normal");
                            }
                        };
                        // UriUtil.isDebug selects the test host or the production host for the
                        // poster page.
                        String url = UriUtil.isDebug() ? "http://test.poster-share.example/ershoufang/shareDetail" : "https://poster-share.example/ershoufang/shareDetail";
                        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(activity, UriUtil.appendParams(url, param), "房源拼图");
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("share_media", SHARE_MEDIA_MOMENT_PIC);
                        DigStatisticsManager.post(EVT_19696, "AppClick", paramMap);
                    }
                }

                @Override
                public ShareDialog.CustomItemInfo onCreateCustomItem(int index) {
                    // Any index other than 2 or 5 gets null from this method.
                    if (index == 5) {
                        return new ShareDialog.CustomItemInfo(ShareConstants.ShareChannel.SHARE_CUSTOM, TEXT_SHARE_IM, UIUtils.getDrawable(R.drawable.share_icon_link));
                    } else if (index == 2) {
                        return new ShareDialog.CustomItemInfo(ShareConstants.ShareChannel.SHARE_CUSTOM, TEXT_SHARE_FRIEND, UIUtils.getDrawable(R.drawable.house_source_detail_share_friend_circle_poster));
                    }
                    return null;
                }
            });
            builder.build().show();
        }
    }

    private static void shareToIM(HouseShareVo houseShareVo, Context context) {
        // The card is converted to SecondHandHouseCardBean and serialized with Gson before being
        // passed to the picker.
        NewCommonBusUtil.goToChooseChatUserActivity(context, MESSAGE_SECOND_HAND_HOUSE, GsonUtils.toJson(transformBean(houseShareVo)));
    }

    /**
     * 分享内容
     */
    private static String getShareContent(HouseShareVo houseShareVo) {
        final HouseShareVo.HouseCard houseInfo = houseShareVo.houseInfo;
        // 总价
        String totalPrice = MathUtils.getHousePrice(houseInfo.delType, houseInfo.totalPrice);
        // 户型
        StringBuilder houseType = new StringBuilder();
        // Room counts of zero are skipped; for example, bedrooms 2, parlors 1, kitchens 0 and
        // toilets 1 give 2室1厅1卫.
        if (houseInfo.bedroomCount > 0) {
            houseType.append(houseInfo.bedroomCount).append("室");
        }
        if (houseInfo.parlorCount > 0) {
            houseType.append(houseInfo.parlorCount).append("厅");
        }
        if (houseInfo.kitchenCount > 0) {
            houseType.append(houseInfo.kitchenCount).append("厨");
        }
        if (houseInfo.toiletCount > 0) {
            houseType.append(houseInfo.toiletCount).append("卫");
        }
        // delType 1 uses the sale template with an average price; any other value uses the rent
        // template.
        if (houseInfo.delType == 1) {
            String houseName = houseInfo.name;
            String houseTotalPrice = totalPrice;
            String housePlan = houseType.toString();
            // The average is totalPrice × 10000 / area; for example, 300 and 100 give 30000 before
            // MathUtils formats it.
            String houseAveragePrice = MathUtils.getBuyAveragePrice(houseInfo.totalPrice * 10000 / houseInfo.area);
            return getHouseShareBuyContent(houseName, houseTotalPrice, housePlan, houseAveragePrice);
        } else {
            return getHouseShareRentContent(houseInfo.name, totalPrice, houseType.toString());
        }
    }

    /**
     * 短信分享内容
     */
    private static String getSmsShareContent(HouseShareVo houseShareVo, String houseUrl) {
        final HouseShareVo.HouseCard houseInfo = houseShareVo.houseInfo;
        // 总价
        String totalPrice = MathUtils.getHousePrice(houseInfo.delType, houseInfo.totalPrice);
        // 户型
        final StringBuilder houseType = new StringBuilder();
        if (houseInfo.bedroomCount > 0) {
            houseType.append(houseInfo.bedroomCount).append("室");
        }
        if (houseInfo.parlorCount > 0) {
            houseType.append(houseInfo.parlorCount).append("厅");
        }
        if (houseInfo.kitchenCount > 0) {
            houseType.append(houseInfo.kitchenCount).append("厨");
        }
        if (houseInfo.toiletCount > 0) {
            houseType.append(houseInfo.toiletCount).append("卫");
        }
        // The area number is turned into text with String.valueOf, then formatted by
        // MathUtils.subZeroArea, and is shared by both SMS templates.
        String areaText = MathUtils.subZeroArea(String.valueOf(houseInfo.area));
        if (houseInfo.delType == 1) {
            String houseName = houseInfo.name;
            final String housePlan = houseType.toString();
            String houseAreaText = areaText;
            String averagePrice = MathUtils.getBuyAveragePrice(houseInfo.totalPrice * 10000 / houseInfo.area);
            String houseTotalPrice = totalPrice;
            String houseOrientation = houseInfo.orientation;
            return getHouseShareBuySmsContent(houseName, housePlan, houseAreaText, averagePrice, houseTotalPrice, houseOrientation, houseUrl);
        } else {
            return getHouseShareRentSmsContent(houseInfo.name, houseType.toString(), areaText, totalPrice, houseInfo.orientation, houseUrl);
        }
    }

    private static String getHouseShareBuySmsContent(String houseName, String housePlan, String area, String averageTotalPrice, String totalPrice, String houseOrientation, String houseUrl) {
        // The array order must match the placeholders in the string resource: name, plan, area,
        // average, total, orientation, link.
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_sell_sms_share_content), new Object[]{houseName, housePlan, area, averageTotalPrice, totalPrice, houseOrientation, houseUrl}).toString();
    }

    private static String getHouseShareRentSmsContent(String houseName, String housePlan, String area, String totalPrice, String houseOrientation, String houseUrl) {
        // The rent SMS drops the average price, so its array has six values instead of seven.
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_rent_sms_share_content), new Object[]{houseName, housePlan, area, totalPrice, houseOrientation, houseUrl}).toString();
    }

    private static String getHouseShareBuyContent(String houseTitle, String totalPrice, String houseType, String averageTotalPrice) {
        // Values are placed into the sale share text in the order title, total, layout, average.
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_sell_house_share_content), new Object[]{houseTitle, totalPrice, houseType, averageTotalPrice}).toString();
    }

    private static String getHouseShareRentContent(String houseTitle, String totalPrice, String houseType) {
        // The rent share text takes only title, total and layout.
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_rent_house_share_content), new Object[]{houseTitle, totalPrice, houseType}).toString();
    }

    /**
     * Copies the share card's fields into HouseCardBean, then converts it to the IM SDK's card
     * type.
     */
    private static SecondHandHouseCardBean transformBean(HouseShareVo houseShareVo) {
        HouseCardBean houseCardBean = new HouseCardBean();
        houseCardBean.houseCode = houseShareVo.houseInfo.houseID;
        houseCardBean.delType = houseShareVo.houseInfo.delType;
        houseCardBean.title = houseShareVo.houseInfo.title;
        houseCardBean.coverPic = houseShareVo.houseInfo.imgUrl;
        houseCardBean.bedroomAmount = houseShareVo.houseInfo.bedroomCount;
        houseCardBean.cookroomAmount = houseShareVo.houseInfo.kitchenCount;
        houseCardBean.toiletAmount = houseShareVo.houseInfo.toiletCount;
        houseCardBean.area = houseShareVo.houseInfo.area;
        // The price is rounded to the nearest whole number, so for example 299.6 becomes 300.
        houseCardBean.price = Math.round(houseShareVo.houseInfo.totalPrice);
        houseCardBean.orientation = houseShareVo.houseInfo.orientation;
        houseCardBean.mUrl = houseShareVo.houseInfo.mUrl;
        houseCardBean.parlorAmount = houseShareVo.houseInfo.parlorCount;
        houseCardBean.buttons = houseShareVo.houseInfo.buttons;
        return houseCardBean.transformIMHouseCardBean();
    }

    /**
     * Created when the class is initialized, so it is ready before any static method runs.
     */
    private static HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    /**
     * Retrofit service: one GET that passes the house id as the houseId query parameter.
     */
    private interface HouseSourceApi {
        @GET("secondhand/house/share/detail.json")
        HttpCall<Result<HouseShareVo>> shareHouse(@Query("houseId") String houseId);
    }

}
