/*
 * Shows the picture from a house scan and lets the user either go back to rescan or confirm it.
 * init reads a HouseOcrBean from the launching intent's bundle and loads the first upload's image
 * into the preview. That bean is the only state init shares with onClick. Confirming sends the
 * bean as JSON to a Flutter page route and logs a scan-page event. Going back finishes the
 * activity and logs a different event.
 */
package com.cydetec.link.platform.qrcode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.model.house.HouseOcrBean;
import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.base.util.ExceptionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseScanPreviewActivity extends LoadingActivity implements View.OnClickListener {

    private ImageView mIvHousePreView;
    /**
     * Null until init reads it from the intent; while it stays null, the confirm branch in onClick
     * returns without doing anything.
     */
    private HouseOcrBean mHouseOcrBean;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_house_scan_preview;
    }

    @Override
    protected void initView() {
        super.initView();
        mIvHousePreView = findViewById(R.id.iv_house_preview_pic);
        LinkTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftView(R.drawable.icon_back_black, "");
        titleBar.setTitleText(getResources().getString(R.string.title_house_scan_preview));
        TextView textView = titleBar.getTitleView();
        // Styling is applied only when the title bar exposes its title view, and fake bold is set
        // only when that view also has a paint.
        if(null != textView){
            TextPaint paint = textView.getPaint();
            if(null != paint){
                paint.setFakeBoldText(true);
            }
            textView.setTextColor(Color.parseColor("#222222"));
        }


        ImageView ivHouseReScan = findViewById(R.id.iv_house_preview_back);
        ImageView ivHouseConfirm = findViewById(R.id.iv_house_preview_sure);

        ivHouseReScan.setOnClickListener(this);
        ivHouseConfirm.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        if (null != intent) {
            try {
                // A missing bundle makes this line throw, and a payload of another type fails the
                // cast below. Both cases land in the catch, which reports the error and leaves
                // mHouseOcrBean null, so no image loads and confirm does nothing.
                Bundle bundle = intent.getBundleExtra("house_preview_key");
                mHouseOcrBean = (HouseOcrBean) bundle.getSerializable("house_preview_data");
                if (null != mHouseOcrBean) {
                    List<HouseOcrBean.UploadInfo> infoList = mHouseOcrBean.upload_infos;
                    if (null != infoList && !infoList.isEmpty()) {
                        // 获取一个即可
                        HouseOcrBean.UploadInfo uploadInfo = infoList.get(0);
                        if (null != uploadInfo && null != uploadInfo.urls) {
                            // Both drawable arguments are the same default picture, so whichever
                            // role each one plays, the view falls back to that picture.
                            ImageUtil.loadCenterCrop(this,
                                    uploadInfo.urls.prirevioCs,
                                    UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                                    UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                                    mIvHousePreView);
                        }
                    }
                }
            } catch (Throwable e) {
                ExceptionUtil.handException("housepreview",e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the handler stops here, before any navigation or
        // event.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_house_preview_back) {
            // finish only schedules the close, so the event call after it still runs within this
            // same click.
            finish();
            PlatformDigStatisticsManager.postScanpageEvent("37421");
        } else if (id == R.id.iv_house_preview_sure) {
            if (null == mHouseOcrBean) {
                return;
            }
            Bundle bundle = new Bundle();
            // The target page gets the whole bean as a JSON string under picData, not as a
            // Serializable.
            bundle.putString("picData", GsonUtils.toJson(mHouseOcrBean));
            FlutterBusUtil.startFlutterActivity(this, "alliance/house/list/similar_room_type_list_page", bundle);
            PlatformDigStatisticsManager.postScanpageEvent("37422");
        }
    }

    @Override
    protected boolean enableLoading() {
        return false;
    }
}
