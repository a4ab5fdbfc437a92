/*
 * Full-screen dialog that shows a captured screenshot beside a QR code and the current agent's
 * name, phone and avatar, then shares the composed view as a picture. The constructor takes the QR
 * bitmap and the screenshot path. The setters for house id, share id and entity type should run
 * before the dialog is attached, because they feed analytics and the share report. On attach,
 * initView finds the views and sizes the card, then bindValue loads a thumbnail scaled to that
 * size and builds four share buttons; on detach the QR bitmap is recycled. Tapping a share button
 * renders the outer frame into a bitmap, shares it on that channel, logs a click event and sends a
 * share report.
 */
package com.cydetec.link.house.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.ShareChannelConvertUtil;
import com.cydetec.link.house.common.view.CaptureShareItemView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CaptureShareDialog extends SafeDialog implements View.OnClickListener {

    /**
     * QR bitmap supplied by the caller; the dialog recycles it on detach, so the caller must not
     * use it afterwards.
     */
    private Bitmap mBitmap;
    private ImageView mIvClose;
    private ImageView mIvCaptureImage;
    private LinearLayout mLlShareIconContainer;
    private FrameLayout mFlShareOutView;
    private CardView mShareView;
    private ImageView mIvQrCode;
    private TextView mTvName;
    private TextView mTvPhone;
    private ImageView mIvAvatar;

    private String mCapturePath = "";
    /**
     * These empty-string defaults are sent as they are to analytics and the share report when the
     * setters are not called.
     */
    private String mHouseId = "";
    private String mShareId = "";
    /**
     * A value of 1 selects the first page code in getUiCode, and the value is also sent as text in
     * the share report.
     */
    private int mEntityType = 1;

    /**
     * Maximum thumbnail size, computed in initLayoutParams and read by bindValue, so the layout
     * step must run first.
     */
    private int mCaptureImageWidth;
    private int mCaptureImageHeight;

    public CaptureShareDialog(Context context, Bitmap bitmap, String capturePath) {
        super(context);
        // Window features must be requested before content is set, which is why this call comes in
        // the constructor, ahead of onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setWindowAnimations(R.style.AnimBottom);
        mBitmap = bitmap;
        mCapturePath = capturePath;
    }

    public void setmHouseId(String mHouseId) {
        this.mHouseId = mHouseId;
    }

    public void setShareId(String shareId) {
        this.mShareId = shareId;
    }

    public void setEntityType(int mEntityType) {
        this.mEntityType = mEntityType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.layout_capture_share_content_view, null);
        setContentView(view);
        // Stretches the window to fill the screen after the content is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are looked up on the decor view here rather than in onCreate. initView must come
        // before bindValue because it computes the thumbnail size that bindValue uses.
        initView(getWindow().getDecorView());
        // 绑定值
        bindValue();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 解绑定值
        unbindValue();
    }

    private void initView(View view) {
        mShareView = (CardView) view.findViewById(R.id.cardview_contact_info);
        mIvCaptureImage = (ImageView) view.findViewById(R.id.iv_capture_image);
        mLlShareIconContainer = (LinearLayout) view.findViewById(R.id.main_layout);
        mFlShareOutView = (FrameLayout) view.findViewById(R.id.fl_share_out_content_view);
        mIvQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        mTvName = (TextView) view.findViewById(R.id.tv_user_name);
        mTvPhone = (TextView) view.findViewById(R.id.tv_tel_number);
        mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);

        // 监听事件
        initListener();
        // 初始化高度
        initLayoutParams();
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
    }

    /**
     * Sizes the card to the space left after a 147dp share bar and a 48dp title, keeping the real
     * screen's aspect ratio. Example: at density 3, with UIUtils.getScreenHeight() at 2340 and a
     * real size of 1080x2340, height = 2340 - 441 - 144 = 1755 and width = 1755 / 2340 * 1080 =
     * 810. The two screen-height sources can differ; the ratio always uses the real size.
     */
    private void initLayoutParams() {
        // 获取屏幕高度
        Point point = getScreenHeight();
        int height = point.y;
        int width = point.x;
        // 底部分享区域
        int shareViewHeight = UIUtils.dip2px(getContext(), 147);
        // 图片最大高度（总高度-底部区域-标题高度）
        mCaptureImageHeight = UIUtils.getScreenHeight() - shareViewHeight - UIUtils.dip2px(getContext(), 48);
        // 图片最大宽度
        mCaptureImageWidth = (int) ((float) mCaptureImageHeight / height * width);
        //按屏幕比例设置高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShareView.getLayoutParams();
        // Mutates the params object the card already holds instead of assigning a new one.
        layoutParams.height = mCaptureImageHeight;
        layoutParams.width = mCaptureImageWidth;
    }


    /**
     * Despite its name, returns the full real display size, width as x and height as y, including
     * system bar areas.
     */
    public Point getScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // 从系统中获取屏幕宽高
        display.getRealSize(point);
        return point;
    }


    private void bindValue() {
        // 绑定截屏图片
        Bitmap bitmap = BitmapUtils.getImageThumbnail(mCapturePath, mCaptureImageWidth, mCaptureImageHeight);
        mIvCaptureImage.setImageBitmap(bitmap);
        // 将底部二维码设置最终合成图的二维码
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mIvQrCode.setImageBitmap(mBitmap);
        }

        //个人信息数据
        AgentInfoVo agentInfoVo = DataSupport.Companion.getInstance().getAgentInfo();

        // Without agent info, the name, phone and avatar stay as the layout defines them. With it,
        // the name and phone pass through the monitor before display, and the same default icon is
        // passed for both drawable arguments of the avatar load.
        if (agentInfoVo != null) {
            SensitiveDataMonitor.monitor(agentInfoVo.name);
            mTvName.setText(agentInfoVo.name);
            SensitiveDataMonitor.monitor(agentInfoVo.mobile);
            mTvPhone.setText(agentInfoVo.mobile);
            ImageUtil.loadCenterCropWithCircle(LibConfig.getContext(), agentInfoVo.avatar,
                R.drawable.icon_avator, R.drawable.icon_avator, mIvAvatar);
        }

        //初始化分享渠道
        initShareIcons(mLlShareIconContainer);
    }

    /**
     * Recycles the QR bitmap once and clears the field, so a later bind skips the QR image; the
     * null and isRecycled checks prevent a second recycle.
     */
    private void unbindValue() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Describes one share button by its channel, label and icon resource, consumed by
     * CaptureShareItemView.initData.
     */
    public static class ItemInfo {
        public ShareConstants.ShareChannel mShareChannel;
        public String mItemText;
        public int mDrawable;

        ItemInfo(ShareConstants.ShareChannel shareChannel, String itemText, int drawable) {
            this.mShareChannel = shareChannel;
            this.mItemText = itemText;
            this.mDrawable = drawable;
        }
    }

    /**
     * Adds four buttons in the order SHARE_SAVE_IMAGE, SHARE_FRIEND, SHARE_WEIXIN,
     * SHARE_WORK_WECHAT; zero width with weight 1 splits the row evenly, so each of the four gets
     * a quarter.
     */
    public void initShareIcons(final LinearLayout layout) {
        final List<ItemInfo> itemInfos = new ArrayList<>();
        itemInfos.add(new ItemInfo(ShareConstants.ShareChannel.SHARE_SAVE_IMAGE, "保存图片", R.drawable.icon_share_save_image));
        itemInfos.add(new ItemInfo(ShareConstants.ShareChannel.SHARE_FRIEND, "朋友圈", R.drawable.icon_share_friend));
        itemInfos.add(new ItemInfo(ShareConstants.ShareChannel.SHARE_WEIXIN, "微信", R.drawable.icon_share_weixin));
        itemInfos.add(new ItemInfo(ShareConstants.ShareChannel.SHARE_WORK_WECHAT, "企业微信", R.drawable.icon_share_work_wechat));

        for (final ItemInfo itemInfo : itemInfos) {
            CaptureShareItemView itemView = new CaptureShareItemView(getContext());
            itemView.initData(itemInfo);
            //增加权重，平均分配
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = 0;
            lp.weight = 1;
            itemView.setLayoutParams(lp);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics hook stops the share, the logging and the
                    // report.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Each tap shares the composed picture, logs the analytics event, then reports
                    // the share to the server; the report is sent whatever the share's outcome.
                    doShare(itemInfo.mShareChannel);
                    staticsClick(itemInfo.mShareChannel);
                    shareReport(itemInfo.mShareChannel);
                }
            });
            layout.addView(itemView);
        }
    }

    /**
     * Posts a share report with the share id, user id, converted channel and entity type plus
     * fixed values; failures raise no alert and the result is not used.
     */
    private void shareReport(ShareConstants.ShareChannel shareChannel) {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseSourceApi.captureShareReport(0, mShareId, HouseUtil.getUserId(), "fjh", ShareChannelConvertUtil.convertToServiceShareChannel(shareChannel), 8, "share_B_fangyuan_jietu", String.valueOf(mEntityType), "房源", "ershou").enqueue(new LinkCallbackAdapter<Result>(LibConfig.getContext(), false, false) {
            @Override
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
            }
        });
    }

    /***
     * 按钮点击埋点
     */
    private void staticsClick(ShareConstants.ShareChannel shareChannel) {
        // Maps each of the four button channels to its own analytics call with the house id and
        // page code; any other channel logs nothing.
        switch (shareChannel) {
            case SHARE_SAVE_IMAGE:
                // 保存图片
                HouseDigStaticsManager.postScreenShotShareSave(mHouseId, getUiCode());
                break;
            case SHARE_FRIEND:
                // 分享朋友圈
                HouseDigStaticsManager.postScreenShotShareFriend(mHouseId, getUiCode());
                break;
            case SHARE_WEIXIN:
                // 分享微信
                HouseDigStaticsManager.postScreenShotShareWechat(mHouseId, getUiCode());
                break;
            case SHARE_WORK_WECHAT:
                // 分享企业微信
                HouseDigStaticsManager.postScreenShotShareWeWork(mHouseId, getUiCode());
                break;
            default:
                break;
        }
    }

    /**
     * 以图片形式分享合成图到{@param shareChannel}渠道，渠道为空时默认微信
     */
    private void doShare(ShareConstants.ShareChannel shareChannel) {
        // The share bitmap is rendered at tap time, so it reflects the frame as currently drawn.
        ShareDialog.ShareToThirdAppBean.Builder builder = new ShareDialog.ShareToThirdAppBean.Builder()
                .setBitmap(getShareBitmap());
        SingleShareUtil shareUtil = new SingleShareUtil.Builder()
                .setmContext(getContext())
                .setmThirdAppBean(builder.build())
                .setmShareType(ShareConstants.ShareType.SHARE_TYPE_PICTURE)
                .setmShareChannel(shareChannel == null ? ShareConstants.ShareChannel.SHARE_WEIXIN : shareChannel)
                .build();
        shareUtil.doShare();
    }

    /**
     * 获取微信，朋友圈，企业微信，微信综合图片
     */
    private Bitmap getShareBitmap() {
        // Enables the drawing cache only long enough to build a bitmap of the outer share frame,
        // then disables it again.
        mFlShareOutView.setDrawingCacheEnabled(true);
        mFlShareOutView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(mFlShareOutView.getDrawingCache());
        mFlShareOutView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Only the close icon is registered with this listener; it dismisses the dialog first,
        // then logs the close event.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            //关闭点击
            HouseDigStaticsManager.postScreenShotCloseClick(mHouseId, getUiCode());
        }
    }

    private String getUiCode() {
        // Entity type 1 gives the first page code; any other value, including 0 or negatives,
        // gives the second.
        return mEntityType == 1 ? "ershoufang/xiangqing" : "ershoufang/liebiao";
    }
}
