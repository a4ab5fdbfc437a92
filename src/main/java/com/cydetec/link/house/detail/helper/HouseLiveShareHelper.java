/*
 * Shares a house VR or online look to WeChat as a webpage. One getImageAndShare overload loads an
 * image from a URL, turns it into a bitmap and merges a badge onto it: an online-look badge for
 * VrLiveShareNew and a VR-look badge otherwise. shareHouseLook then dispatches on the same type
 * check. VrLiveShareNew opens a share dialog limited to WeChat, and other types share straight
 * away through SingleShareUtil after posting a click statistic.
 */
package com.cydetec.link.house.detail.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.newdetail.PictureItemVo;

public class HouseLiveShareHelper {

    public static void getImageAndShare(final Activity activity, final PictureItemVo.VrLiveShare vrShareVo, final String imgUrl) {
        LJImageLoader.with(activity).url(imgUrl).listener(new ILoadListener() {
            @Override
            public boolean onResourceReady(Drawable resource, String from) {
                // A null resource shares nothing, and so does a load failure through onException.
                if (resource != null) {
                    Bitmap bitmapDemo = ImageUtil.drawableToBitmap(resource);
                    if (bitmapDemo != null) {

                        // 处理分享图片，添加VR看图片的角标
                        Bitmap waterMark;
                        if (vrShareVo instanceof PictureItemVo.VrLiveShareNew) {
                            waterMark = ImageUtil.drawableToBitmap(UIUtils.getDrawable(R.drawable.house_share_online_look));
                        } else {
                            waterMark = ImageUtil.drawableToBitmap(UIUtils.getDrawable(R.drawable.house_share_vr_look));
                        }
                        // The badge is merged onto the loaded image, and the merged bitmap becomes
                        // the share thumbnail.
                        Bitmap shareBitmap = BitmapUtils.mergeBitmap(bitmapDemo, waterMark, false);
                        shareHouseLook(activity, vrShareVo, shareBitmap);
                    } else {
                        // If the drawable cannot be turned into a bitmap, sharing still goes ahead
                        // without a picture.
                        shareHouseLook(activity, vrShareVo, null);
                    }
                }
                return false;
            }

            @Override
            public boolean onException(Exception error, String from) {
                return false;
            }
        }).preload();
    }

    public static void shareHouseLook(Activity activity, PictureItemVo.VrLiveShare vrShareVo, Bitmap shareBitmap) {
        if (vrShareVo instanceof PictureItemVo.VrLiveShareNew) {
            // Passing a Bitmap selects the getImageAndShare overload that shows a dialog, not the
            // URL-loading one.
            HouseLiveShareHelper.getImageAndShare(activity, vrShareVo, shareBitmap);
        } else {
            HouseLiveShareHelper.shareHouseVrLook(activity, vrShareVo, shareBitmap);
        }
    }

    public static void shareHouseVrLook(Activity activity, PictureItemVo.VrLiveShare vrShareVo, Bitmap shareBitmap) {
        // The click statistic is posted only on this direct-share path, not on the dialog path.
        HouseDigStaticsManager.postHouseLiveShareClick();
        // Builds the share bean from the title, vrLiveUrl, bitmap, accessKey and path, with null
        // in the second and fifth slots; the dialog path builds the same bean.
        ShareDialog.ShareToThirdAppBean shareToThirdAppBean = new ShareDialog.ShareToThirdAppBean(vrShareVo.title, null, vrShareVo.vrLiveUrl, shareBitmap, null, vrShareVo.accessKey, vrShareVo.path);
        SingleShareUtil.Builder builder = new SingleShareUtil.Builder();
        // The dialog context wraps both the activity and the application context from LibConfig.
        builder.setmContext(new PluginDialogContext(activity, LibConfig.getContext().getApplicationContext()))
                .setmShareType(ShareConstants.ShareType.SHARE_TYPE_WEBPAGE)
                .setmShareChannel(ShareConstants.ShareChannel.SHARE_WEIXIN);
        // Shares at once through the preset WeChat channel without showing a chooser.
        builder.setmThirdAppBean(shareToThirdAppBean).build().doShare();
    }

    public static void getImageAndShare(Activity activity, PictureItemVo.VrLiveShare vrShareVo, Bitmap shareBitmap) {
        ShareDialog.ShareToThirdAppBean shareToThirdAppBean = new ShareDialog.ShareToThirdAppBean(vrShareVo.title, null, vrShareVo.vrLiveUrl, shareBitmap, null, vrShareVo.accessKey, vrShareVo.path);
        PluginDialogContext context = new PluginDialogContext(activity, LibConfig.getContext().getApplicationContext());
        ShareDialog.Builder builder = new ShareDialog.Builder(context);
        // Only WeChat is offered in the dialog, with the same webpage share type as the direct
        // path.
        builder.setShareChannels(new ShareConstants.ShareChannel[]{ShareConstants.ShareChannel.SHARE_WEIXIN});
        builder.setShareType(ShareConstants.ShareType.SHARE_TYPE_WEBPAGE);
        ShareDialog sendShareDialog = builder.setShareToThirdAppBean(shareToThirdAppBean).build();
        sendShareDialog.show();
    }

}
