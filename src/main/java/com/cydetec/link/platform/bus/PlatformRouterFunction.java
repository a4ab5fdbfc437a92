/*
 * Router-reachable actions for the platform module: each static method turns named router
 * parameters into a built intent, an activity start, a toast, a picture save, a share or a
 * statistics post, and the methods keep no state of their own. Where a plain Context is enough, a
 * null context falls back to the application context from LibConfig. Where an Activity is needed,
 * a context that is not an Activity gives way to the top activity from ActivityLifeCycleMonitor.
 * Picture saves report their outcome through the private SaveToast listener.
 */
package com.cydetec.link.platform.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.ModuleUri;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.httpservice.HttpService;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.AuthenticatorActivity;
import com.cydetec.link.platform.contract.ContractCameraActivity;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;
import com.cydetec.link.platform.rushi.RuShiMainActivity;
import com.cydetec.link.platform.self.UserProfileActivity;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.link.platform.web.utils.ShareHelper;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.router2.annotation.Param;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shell.com.feedback_lib.FeedbackManager;
import shell.com.feedback_lib.callback.FeedbackCallback;

/**
 * Static entry points that other parts and web pages reach through the router (M_platformRouteTable
 * and its helper bind them by name); arguments come as @Param values, a page as "context".
 */
public class PlatformRouterFunction {

    /**
     * The intent is only built, not started, and carries no flags of its own;
     * CommonWebViewActivity receives url and title as the extras "url" and "title".
     */
    public static Intent getCommonWebViewIntent(@Param("context") Context context, @Param("url") String url,
                                                @Param("title") String title) {
        Intent intent = new Intent(context == null ? LibConfig.getContext() : context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Returned, not started, and always built on the application context, whatever page asked for
     * it.
     */
    public static Intent getStartContractCameraActivityIntent() {
        return ContractCameraActivity.getStartContractCameraIntent(LibConfig.getContext());
    }

    /**
     * An explicit intent with no extras or flags, unlike startRushiMainActivity, which starts the
     * page through NewCommonBusUtil.
     */
    public static Intent getRushiMainActivityIntent() {
        return new Intent(LibConfig.getContext(), RuShiMainActivity.class);
    }

    /**
     * The top activity is read at the moment of the call, so the height belongs to whichever page
     * is foremost, not necessarily the caller's.
     */
    public static int getContentViewHeight() {
        return com.cydetec.alliance.common.util.UIUtils.getContentViewHeight(ActivityLifeCycleMonitor.getTopActivity());
    }

    public static void startRushiMainActivity(@Param("context") Context context) {
        NewCommonBusUtil.startRushiMainActivity(context == null ? LibConfig.getContext() : context);
    }

    /**
     * Saves a picture into the public picture folder: the one at url (under name when given), else
     * the base64 data.
     */
    public static void doActionSavePicture(@Param("context") Context context, @Param("data") String data,
                                           @Param("url") String url, @Param("name") String name) {
        // url decides the source: an empty url saves data as base64 and ignores name; a url with
        // an empty name lets ImageUtil pick the file name; a url and a name save under that name.
        // For example, url set and name "" takes the second branch.
        Context ctx = context == null ? LibConfig.getContext() : context;
        if (TextUtils.isEmpty(url)) {
            ImageUtil.saveImageFromBase64(ctx, data, new SaveToast());
        } else if (TextUtils.isEmpty(name)) {
            ImageUtil.saveImageFromUrl(ctx, url, new SaveToast());
        } else {
            ImageUtil.saveImageFromUrl(ctx, url, name, new SaveToast());
        }
    }

    /**
     * Same as the base64 branch of doActionSavePicture; SaveToast reports success or failure.
     */
    public static void doActionSavePictureFromBase64(@Param("context") Context context, @Param("data") String base64) {
        ImageUtil.saveImageFromBase64(context == null ? LibConfig.getContext() : context, base64, new SaveToast());
    }

    /**
     * A page's base64 picture, saved as a file, opens in the agent template (the bitmap start
     * opens the house template, which needs a house).
     */
    public static void doActionGoToPuzzleTemplateActivityWithBase64(@Param("context") Context context,
                                                                    @Param("data") String base64) {
        // ctx is final so the anonymous listener can use it after the save finishes; the puzzle
        // page gets the saved file's path, and a failed save shows puzzle_show_error instead of
        // opening anything.
        final Context ctx = context == null ? LibConfig.getContext() : context;
        ImageUtil.saveImageFromBase64(ctx, base64, new ImageUtil.SaveListener() {
            @Override
            public void onSuccess(File saveFile) {
                PuzzleTemplateActivity.startActivityWithFile(ctx, saveFile.getPath());
            }

            @Override
            public void onFailed() {
                ToastUtilWrapper.toast(R.string.puzzle_show_error);
            }
        });
    }

    /**
     * Null and empty messages are dropped, so a page may omit the parameter without a blank toast
     * appearing.
     */
    public static void toast(@Param("message") String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtilWrapper.toast(message);
        }
    }

    public static void copyString(@Param("context") Context context, @Param("content") String content) {
        ToolsUtils.copyString(context == null ? LibConfig.getContext() : context, content);
    }

    public static void gotoSendMessage(@Param("context") Context context, @Param("phone") String phone,
                                       @Param("message") String message) {
        // IntentUtils takes message before phone, the reverse of the router parameter order.
        IntentUtils.gotoSendMessage(context == null ? LibConfig.getContext() : context, message, phone);
    }

    public static void gotoCallPhone(@Param("context") Context context, @Param("phone") String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // The context may be the application context, and an activity can only be started from one
        // in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (context == null ? LibConfig.getContext() : context).startActivity(intent);
    }

    public static void closeTheCurrentPage(@Param("context") Context context) {
        // A passed Activity is finished itself; any other context, null included, finishes the top
        // activity instead, and nothing happens when there is none.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityLifeCycleMonitor.getTopActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The share dialog for a page: title, description, image and link as ShareHelper reads them.
     */
    public static void shareToPlatform(@Param("context") Context context, @Param("articleTitle") String title,
                                       @Param("articleDiscription") String description,
                                       @Param("headImageUrl") String imageUrl, @Param("requestUrl") String url) {
        // activity can be null when context is not an Activity and no page is on top; it is handed
        // to ShareHelper as is.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityLifeCycleMonitor.getTopActivity();
        // The four values travel as query parameters of the configurable-share URI under the
        // router's own names, spelling articleDiscription included, because ShareHelper reads them
        // from that URI; appendQueryParameter encodes each value.
        Uri uri = Uri.parse(ModuleUri.Platform.URL_CONFIGURABLE_SHARE).buildUpon()
                .appendQueryParameter("articleTitle", title)
                .appendQueryParameter("articleDiscription", description)
                .appendQueryParameter("headImageUrl", imageUrl)
                .appendQueryParameter("requestUrl", url).build();
        // The cast picks the showShareDialog overload that takes a share-state listener; null
        // means no state callbacks.
        ShareHelper.showShareDialog(activity, uri, (ShareDialog.IShareStateListener) null);
    }

    /**
     * Sends a page as a card to a colleague picked in IM.
     */
    public static void shareToAgent(@Param("articleTitle") String title, @Param("articleDiscription") String description,
                                    @Param("headImageUrl") String imageUrl, @Param("requestUrl") String url) {
        // Keys are renamed for the card: description becomes content and imageUrl becomes
        // coverUrl. JSONObject.put with a null value removes the key, so an absent parameter is
        // left out of the card.
        JSONObject shareObject = new JSONObject();
        try {
            shareObject.put("title", title);
            shareObject.put("content", description);
            shareObject.put("coverUrl", imageUrl);
            shareObject.put("url", url);
        } catch (JSONException e) {
            // If a put throws, nothing is shared and no chooser opens.
            return;
        }
        CommonMethodRouterUtil.goToChooseChatUserActivity(99, shareObject.toString());
    }

    /**
     * The picture browser with the save ("magic") menu, at index.
     */
    public static void disposeBrowseMagic(@Param("context") Context context, @Param("urls") String urls,
                                          @Param("index") int index) {
        // A null or empty list opens no viewer.
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        // Split on commas only, without trimming: "a.jpg,b.jpg" gives two entries, "a.jpg, b.jpg"
        // keeps a leading space on the second, and String.split drops trailing empty strings, so
        // "a.jpg,b.jpg," also gives two.
        ArrayList<String> urlList = new ArrayList<>();
        for (String url : urls.split(",")) {
            urlList.add(url);
        }
        // index is handed to the viewer as given; the three boolean flags are the same on every
        // call from here.
        NewCommonBusUtil.startPictureViewerActivity(context == null ? LibConfig.getContext() : context,
                urlList, index, true, true, false);
    }

    /**
     * The community page at url in the common web view.
     */
    public static void doActionGoToCommunity(@Param("context") Context context, @Param("url") String url) {
        // Passes an empty title, and url is not checked here.
        PlatformBusUtil.startCommonWebView(context == null ? LibConfig.getContext() : context, url, "");
    }

    public static void startAuthenticator(@Param("context") Context context) {
        // From an Activity the authenticator starts in the same task (flags 0); from any other
        // context, including null resolved to the application context, FLAG_ACTIVITY_NEW_TASK is
        // needed to start an activity.
        AuthenticatorActivity.startActivity(context == null ? LibConfig.getContext() : context,
                context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Sends a GET request to url (on the backend setting when its host is named), answer unread.
     */
    public static void doRequest(@Param("url") String url) {
        // A null or empty url sends nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A new OkHttpClient for each call, so no connection pool or settings are shared with
        // other requests; the url goes through HttpService.localize before the request is built,
        // and enqueue runs the request off the calling thread.
        new OkHttpClient().newCall(new Request.Builder().url(HttpService.localize(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkHttp needs each Response closed to release its body and connection, even when
                // the body is never read.
                response.close();
            }
        });
    }

    /**
     * The house video production SDK (muse) is the maker's and not in this app.
     */
    public static void startHouseVideoSdk(@Param("context") Context context) {
        // Starts the house module's page by its ModuleUri through NewCommonBusUtil, with the usual
        // context fallback.
        NewCommonBusUtil.start(context == null ? LibConfig.getContext() : context, ModuleUri.House.URL_BGSV_MAIN);
    }

    /**
     * WeChat is not on this device: no mini program opens.
     */
    public static boolean launchMiniProgram(@Param("userName") String userName, @Param("path") String path) {
        // Every call shows the not-installed toast and returns false, so callers treat the mini
        // program as not opened.
        ToastUtilWrapper.toast(R.string.pl_wechat_not_installed);
        return false;
    }

    public static void startUserProfile(@Param("context") Context context, @Param("id") String ucId,
                                        @Param("from") String from) {
        UserProfileActivity.startActivity(context == null ? LibConfig.getContext() : context, ucId);
    }

    /**
     * This entry and the two after it forward their arguments unchanged to
     * PlatformDigStatisticsManager, so pages can report screenshot and share events through the
     * router.
     */
    public static void postScreenShotButtonClicked(@Param("event") String event) {
        PlatformDigStatisticsManager.postScreenShotButtonClicked(event);
    }

    public static void postScreenShotDialogShowed() {
        PlatformDigStatisticsManager.postScreenShotDialogShowed();
    }

    public static void postShareItemClicked(@Param("url") String url, @Param("media") String media) {
        PlatformDigStatisticsManager.postShareItemClick(url, media);
    }

    /**
     * A shake starts the screenshot feedback on the top page when the user left it on.
     */
    public static void onShake() {
        Activity topActivity = ActivityLifeCycleMonitor.getTopActivity();
        // Both checks must pass: without a top activity there is nothing to capture, and the
        // shake-feedback switch in PersonalConfigSP must be on.
        if (topActivity == null || !PersonalConfigSP.getInstance().getShakeFeedback()) {
            return;
        }
        // doScreen receives the top activity to capture and the application context as separate
        // arguments.
        FeedbackManager.getInstance().doScreen(topActivity, LibConfig.getContext(), new FeedbackCallback() {
            @Override
            public void feedbackSuccess(String picS3url, String crashWebUrl) {
            }

            @Override
            public void cancelFeedBack() {
            }

            @Override
            public void startScreenShot() {
            }
        });
    }

    /**
     * Shared listener for the save entries: success and failure each show one toast, and the saved
     * File itself is not used.
     */
    private static class SaveToast implements ImageUtil.SaveListener {
        @Override
        public void onSuccess(File saveFile) {
            ToastUtilWrapper.toast(R.string.pl_save_picture_success);
        }

        @Override
        public void onFailed() {
            ToastUtilWrapper.toast(R.string.pl_save_picture_failed);
        }
    }
}
