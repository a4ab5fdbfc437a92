/*
 * Binds an app download card with a title, a version, a link button and a QR code image generated
 * from the download url. The button opens that url in the common web view. Whether the button
 * shows depends on the info's new flag and a cloud config value.
 */
package com.cydetec.link.platform.self.models;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.control.LJCloudConfigManager;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.AppDownLoadBean;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * App下载二维码
 */
public class AppDownloadModel extends WeightModel {

    /**
     * Must be non-null, because bindData reads it without a check.
     */
    private AppDownLoadBean.AppDownloadInfo mInfo;
    private TextView tvTitle;
    private ImageView appIcon;
    private TextView tvVersion;
    private Button bnLink;

    public AppDownloadModel(AppDownLoadBean.AppDownloadInfo info) {
        // Weight is fixed at 0 for this model.
        super(0);
        mInfo = info;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_download_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        tvTitle = (TextView) holder.findViewById(R.id.tv_download_title);
        appIcon = (ImageView) holder.findViewById(R.id.img_download_qrcode);
        tvVersion = (TextView) holder.findViewById(R.id.tv_download_version);

        // The title is hidden when the name is empty and shown otherwise.
        if (TextUtils.isEmpty(mInfo.name)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        bnLink = (Button) holder.findViewById(R.id.bn_download_link);
        SensitiveDataMonitor.monitor(mInfo.name);
        tvTitle.setText(mInfo.name);
        SensitiveDataMonitor.monitor(mInfo.version);
        tvVersion.setText(mInfo.version);
        bnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                NewCommonBusUtil.startCommonWebView(tvTitle.getContext(), mInfo.download_url, null);
            }
        });
        boolean closedAndroid = LJCloudConfigManager.Companion.getMInstance().getConfigValue("Download-App-History", "isClosedAndroid", false);
        // The button shows only when mInfo.isNew is true and the isClosedAndroid config value,
        // which defaults to false, is also true. Otherwise it is gone.
        if (!mInfo.isNew || !closedAndroid) {
            bnLink.setVisibility(View.GONE);
        } else {
            bnLink.setVisibility(View.VISIBLE);
        }
        // The bitmap is rebuilt on every bind from the current download url.
        createQRCode(mInfo.download_url);
    }


    private void createQRCode(String data) {
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // The matrix is requested at 1000 by 1000. The code reads its real size back instead
            // of assuming it.
            BitMatrix bitMatrix = multiFormatWriter.encode(data, BarcodeFormat.QR_CODE, 1000, 1000);
            int width = bitMatrix.getWidth(); //二维码的宽度
            int height = bitMatrix.getHeight(); //二维码的高度
            // The array starts as all zeros, which are fully transparent pixels, so only set
            // modules are painted.
            int[] pixels = new int[width * height]; //根据二维码的宽和高，设置数组大小
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (bitMatrix.get(j, i)) {
                        // The array is row-major. With width 1000, the module at row 2 and column
                        // 5 lands at index 2*1000+5 = 2005 and becomes opaque black.
                        pixels[i * width + j] = 0xff000000;
                    }
                }
            }
            // 创建一张bitmap图片，采用ARGB_8888的图片配置
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            appIcon.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Any encoding or bitmap failure hides the image instead of leaving a stale or empty
            // code visible.
            appIcon.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
