/*
 * Shows a share dialog carrying a QR code after a screenshot on a house detail page or a buy list.
 * Both entry points check canShow, post a screenshot statistic, then fetch share data from
 * HouseSourceApi. A reply with data leads to preloading its QR image, and a usable bitmap leads to
 * showShareDialog, which checks canShow again before opening the dialog. The static isShowing flag
 * is shared by all calls: it turns true once a dialog is shown and false when it is dismissed, so
 * a second dialog is refused while one is open.
 */
package com.cydetec.link.house.detail.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.base.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.ShotShareVo;
import com.cydetec.link.house.common.dialog.CaptureShareDialog;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.list.fragment.HouseSourceBuyFragment;
import com.cydetec.link.house.list.fragment.HouseSourceFragment;
import com.cydetec.link.house.search.activity.HouseSearchResultActivity;

import java.util.List;

import retrofit2.Response;

/**
 * 截图分享
 *
 */
public class CaptureShareHelper {

    /**
     * Values accepted as the from argument of the entry methods and postStatics; any other value
     * posts no statistic.
     */
    public static final String FROM_SEARCH_BUY_LIST = "SEARCH_BUY_LIST";
    public static final String FROM_SOURCE_BUY = "SOURCE_BUY";
    public static final String FROM_HOUSE_DETAIL = "HOUSE_DETAIL";
    /**
     * Page types sent to the server as entityType and mapped by getUiCode; 1 maps to the detail
     * code and every other value to the list code.
     */
    private static final int LIST_PAGE_TYPE = 4;
    public static final int DETAI_PAGE_TYPE = 1;

    private static final String BIZ_BELONG = "ershou";
    private static final String MSYK_SOURCE = "share_B_fangyuan_jietu";

    /**
     * Read only by canShow, and set only after dialog.show() has returned.
     */
    private static boolean isShowing;

    /**
     * for house detail
     */
    public static void doShareCapture(final String houseId, final String houseCode, final Context context, String from) {
        // Mind the argument order below: houseId goes into the housedelCode slot of getShotShare
        // and houseCode into its houseId slot, and the dialog later receives them in those roles.
        if (canShow(context)) {
            postStatics(houseId, from, DETAI_PAGE_TYPE);
            getShotShare(houseId, DETAI_PAGE_TYPE, houseCode, context);
        }
    }


    public static void postStatics(String houseId, String from, int pageType) {
        // from must not be null, because a switch on a null String throws NullPointerException;
        // the detail case sends the house id while both list cases send an empty string.
        switch (from) {
            case FROM_HOUSE_DETAIL:
                HouseDigStaticsManager.postScreenShotForHouseDetail(houseId, getUiCode(pageType));
                break;
            case FROM_SEARCH_BUY_LIST:
                HouseDigStaticsManager.postScreenShotForSearchList("", getUiCode(pageType));
                break;
            case FROM_SOURCE_BUY:
                HouseDigStaticsManager.postScreenShotForFilterList("", getUiCode(pageType));
                break;
            default:
                break;
        }
    }


    /**
     * for search list(no houseDelCode),house source buy list(no houseDelCode)
     */
    public static void doShareCaptureForList(final String houseId, final Context context, String from) {
        if (canShow(context)) {
            // Lists send an empty code and pass houseId only as the id handed to the dialog
            // constructor.
            postStatics("", from, LIST_PAGE_TYPE);
            getShotShare("", LIST_PAGE_TYPE, houseId, context);
        }
    }


    /**
     * 获取二维码地址
     */
    public static void getShotShare(final String housedelCode, final int entityType, final String houseId,
                                    final Context context) {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        String agentId = HouseUtil.getUserId();
        // housedelCode fills both of the last two parameters and the three before them are empty;
        // on list pages it is the empty string.
        houseSourceApi.getShotShare(agentId, MSYK_SOURCE, BIZ_BELONG, entityType, "", "", "", housedelCode, housedelCode)
                .enqueue(new LinkCallbackAdapter<Result<ShotShareVo>>(context, false, false) {
                    @Override
                    public void onResponse(Result<ShotShareVo> response, Response<?> raw, Throwable throwable) {
                        super.onResponse(response, raw, throwable);
                        // A failed call or an empty body ends the flow here with no message, since
                        // needAlertMessage returns false.
                        if (null != response && null != response.data) {
                            loadQrImage(housedelCode, response.data, houseId, context, entityType);
                        }
                    }

                    @Override
                    protected boolean needAlertMessage() {
                        return false;
                    }
                });
    }


    /**
     * 预加载二维码图片
     */
    private static void loadQrImage(final String housedelCode, final ShotShareVo shotShareVo,
                                    final String houseId, final Context context, final int entityType) {
        // The image is only preloaded; the bitmap made from the drawable in onResourceReady is
        // what the dialog receives.
        LJImageLoader.with(context)
                .url(shotShareVo.qrCodeUrl)
                .dontAnimate()
                .listener(new ILoadListener() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, String url) {
                        if (null != drawable) {
                            Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                            // True is returned only after the dialog was requested; a null
                            // drawable, or a null or recycled bitmap, returns false and no dialog
                            // appears.
                            if (null != bitmap && !bitmap.isRecycled()) {
                                showShareDialog(housedelCode, houseId, context, bitmap, shotShareVo.shotShareId, entityType);
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String url) {
                        // A failed image load likewise ends the flow without a dialog.
                        return false;
                    }
                })
                .preload();
    }


    /**
     * 显示截图分享dialog
     */
    private static void showShareDialog(final String housedelCode, String houseId, Context context,
                                        Bitmap QRBitmap, String shotShareId, int entityType) {
        // Checked again because the network call and image load take time, during which the user
        // may have left the page or another dialog may have opened.
        if (canShow(context)) {
            CaptureShareDialog dialog = new CaptureShareDialog(context, QRBitmap, houseId);
            // The dialog gets houseId through its constructor and housedelCode through
            // setmHouseId; the same housedelCode is the id in the dialog-show statistic.
            dialog.setmHouseId(housedelCode);
            dialog.setShareId(shotShareId);
            dialog.setEntityType(entityType);
            HouseDigStaticsManager.postScreenShotDialogShow(housedelCode, getUiCode(entityType));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isShowing = false;
                }
            });
            dialog.show();
            // Set after show(), so canShow refuses new dialogs until the dismiss listener above
            // clears it.
            isShowing = true;
        }
    }


    /**
     * Decides from the caller's context and the current top activity whether the page that took
     * the screenshot is the one on screen. A null context, or a top activity record that is
     * missing or not in the foreground, gives false.
     */
    private static boolean isAllowCapture(Context context) {
        if (context == null) {
            return false;
        }

        ActivityLifeCycleMonitor.ActivityRecord item = ActivityLifeCycleMonitor.getTopActivityRecord();

        if (item == null || !item.isForeground) {
            return false;
        }
        // Buy-list case: the dialog context's activity must be alive, the top activity must be a
        // live FragmentActivity, and the first HouseSourceFragment among its fragments must be
        // visible. The first HouseSourceBuyFragment among that fragment's children then decides,
        // and it passes only if visible and resumed. With no such fragments the result is false.
        if (context instanceof PluginDialogContext) {
            PluginDialogContext dialogContext = (PluginDialogContext) context;
            if (dialogContext.getActivity() != null
                    && !dialogContext.getActivity().isFinishing()
                    && !dialogContext.getActivity().isDestroyed()) {

                if (!(ActivityLifeCycleMonitor.getTopActivity() instanceof FragmentActivity)) {
                    return false;
                }

                FragmentActivity fragmentActivity = (FragmentActivity) ActivityLifeCycleMonitor.getTopActivity();
                if (!fragmentActivity.isDestroyed() && !fragmentActivity.isFinishing()) {
                    List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
                    if (fragments != null && !fragments.isEmpty() && fragments.size() != 0) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof HouseSourceFragment) {
                                if (!fragment.isVisible()) {
                                    return false;
                                }

                                HouseSourceFragment houseSourceFragment = (HouseSourceFragment) fragment;
                                List<Fragment> childFragments = houseSourceFragment.getChildFragmentManager().getFragments();
                                if (childFragments != null && !childFragments.isEmpty() && childFragments.size() != 0) {
                                    for (Fragment childFragment : childFragments) {
                                        if (childFragment instanceof HouseSourceBuyFragment) {
                                            return childFragment.isVisible() && childFragment.isResumed();
                                        }
                                    }
                                }
                                return false;
                            }
                        }
                    }
                }
            }
            return false;
        } else if (context instanceof HouseSearchResultActivity) {
            // Search case: the top activity must itself be a live HouseSearchResultActivity, and
            // its isDelTypeBuy then gives the result.
            if (ActivityLifeCycleMonitor.getTopActivity() instanceof HouseSearchResultActivity) {
                HouseSearchResultActivity searchResultActivity = (HouseSearchResultActivity) ActivityLifeCycleMonitor.getTopActivity();
                if (!searchResultActivity.isDestroyed() && !searchResultActivity.isFinishing()) {
                    return searchResultActivity.isDelTypeBuy();
                }
            }
            return false;
        }
        if (context instanceof HouseNewDetailActivity) {
            // Detail case: allowed when the top activity is a live HouseNewDetailActivity; any
            // other context type gives false.
            if (ActivityLifeCycleMonitor.getTopActivity() instanceof HouseNewDetailActivity) {
                HouseNewDetailActivity detailActivity = (HouseNewDetailActivity) ActivityLifeCycleMonitor.getTopActivity();
                if (!detailActivity.isDestroyed() && !detailActivity.isFinishing()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    private static boolean canShow(Context context) {
        PersonalConfigSP personalConfigSP = PersonalConfigSP.getInstance();
        // Checks run in this order: the user's stored screenshot-share setting, then the
        // open-dialog flag, then the page state.
        if (!personalConfigSP.getScreenShotSharedHouse()) {
            return false;
        }
        if (isShowing) {
            return false;
        }
        return isAllowCapture(context);
    }


    public static String getUiCode(int pageType) {
        // Example: DETAI_PAGE_TYPE (1) gives the detail code, while LIST_PAGE_TYPE (4) or any
        // other value gives the list code.
        return pageType == DETAI_PAGE_TYPE ?
                "ershoufang/xiangqing" : "ershoufang/liebiao";
    }
}
