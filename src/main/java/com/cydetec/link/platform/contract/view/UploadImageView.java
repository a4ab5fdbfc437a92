/*
 * Draws one upload slot: an image, a delete button, a progress overlay and a re-upload text.
 * UploadImageLayout drives it through setState with its state constants, through showImage to set
 * the picture, and through btnDelete for visibility in the shown state. The overlay is sized to
 * the image's full height while waiting or failed, and setUploadProgress lowers its height as the
 * upload advances. Sizing depends on measured heights, so work that needs a height is posted to
 * run after layout when the view has not been measured yet.
 */
package com.cydetec.link.platform.contract.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;

import java.io.File;

//图片上传组件
public class UploadImageView extends FrameLayout {

    public ImageView ivUpload;

    public ImageView btnDelete;

    public FrameLayout flProgress;

    public TextView tvReupload;

    /**
     * Overlay height changes smaller than this share of the view height, in percent, are skipped
     * to limit relayouts.
     */
    private static final int MIN_PROGRESS_CHANGE_PERCENT = 2;
    Drawable iconAdd;
    Drawable bgImage;

    public UploadImageView(Context context) {
        super(context);
        init(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_upload_image, this, true);
        bindView(view);
        Resources resources = getResources();
        iconAdd = resources.getDrawable(R.drawable.icon_tianjia_dash);
        bgImage = resources.getDrawable(R.drawable.shape_upload_image);
        // Starts in the empty add state, with the delete button and the overlay hidden.
        setState(UploadImageLayout.STATE_ADD);
    }

    private void bindView(View view) {
        ivUpload = (ImageView) view.findViewById(R.id.iv_upload);
        btnDelete = (ImageView) view.findViewById(R.id.btn_delete);
        flProgress = (FrameLayout) view.findViewById(R.id.fl_progress);
        tvReupload = (TextView) view.findViewById(R.id.tv_re_upload);
    }

    void setState(int state) {
        switch (state) {
            case UploadImageLayout.STATE_ADD:
                // Background 0 removes any frame left from a previous image.
                ivUpload.setImageResource(R.drawable.icon_tianjia_dash);
                ivUpload.setBackgroundResource(0);
                btnDelete.setVisibility(GONE);
                flProgress.setVisibility(GONE);
                break;
            case UploadImageLayout.STATE_PREPER_UPLOAD:
                ivUpload.setBackgroundResource(R.drawable.shape_upload_image);
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(VISIBLE);
                // Before the first layout, ivUpload reports height 0, so sizing the overlay is
                // deferred with post until it has been measured. Otherwise it is sized right away
                // to cover the whole image.
                if (ivUpload.getHeight() != 0) {
                    flProgress.getLayoutParams().height = ivUpload.getHeight();
                    flProgress.requestLayout();
                } else
                    ivUpload.post(new Runnable() {
                        @Override
                        public void run() {
                            flProgress.getLayoutParams().height = ivUpload.getHeight();
                            flProgress.requestLayout();
                        }
                    });
                tvReupload.setText("");
                break;
            case UploadImageLayout.STATE_UPLOADING:
                // Only the text and the delete button change; the overlay keeps the height set on
                // entering the waiting state.
                tvReupload.setText(UIUtils.getString(R.string.ht_cancel_upload));    //取消上传
                btnDelete.setVisibility(GONE);
                /* 注意 此处为开启上传时
                 * ivUpload 的图片不要更
                 * 改，正在再此状态上，去
                 * 展示上传进度
                 */
                break;
            case UploadImageLayout.STATE_SHOW:
                // The delete button is not touched here; UploadImageLayout sets it from its
                // canDelWhenShow flag.
                ivUpload.setBackgroundResource(R.drawable.shape_upload_image);
                flProgress.setVisibility(GONE);
                break;
            case UploadImageLayout.STATE_UPLOAD_FAILED:
                ivUpload.setBackgroundResource(R.drawable.shape_upload_image);
                btnDelete.setVisibility(VISIBLE);
                flProgress.setVisibility(VISIBLE);
                // Same overlay sizing as in the waiting state, deferred when ivUpload is not yet
                // measured.
                if (ivUpload.getHeight() != 0) {
                    flProgress.getLayoutParams().height = ivUpload.getHeight();
                    flProgress.requestLayout();
                } else
                    ivUpload.post(new Runnable() {
                        @Override
                        public void run() {
                            flProgress.getLayoutParams().height = ivUpload.getHeight();
                            flProgress.requestLayout();
                        }
                    });
                tvReupload.setText(UIUtils.getString(R.string.ht_re_upload));       //重新上传
                break;
        }
    }

    /**
     * @param uploaded 已上传长度
     * @param total    总长度
     */
    void setUploadProgress(long uploaded, long total, boolean isError) {
        ViewGroup.LayoutParams layoutParams = flProgress.getLayoutParams();
        // An error report leaves the overlay as it is.
        if (!isError) {
            flProgress.setVisibility(VISIBLE);
            int height = getHeight();
            if (height != 0) {
                // Overlay height is the remaining share of this view's height: with height 200 and
                // 50 of 200 uploaded, h = 0.75 * 200 = 150. It is applied only when it shrinks by
                // more than 2% of the height, here 4 pixels, so equal or larger values are
                // ignored. Nothing happens before the view is measured.
                int h = (int) ((1 - ((float) uploaded / total)) * height);
                if ((layoutParams.height - h) > height * MIN_PROGRESS_CHANGE_PERCENT / 100.0f) {
                    layoutParams.height = h;
                    flProgress.requestLayout();
                }
            }
        }
    }

    void showImage(final File file) {
        // The same default drawable serves as both the placeholder and the error image.
        ImageUtil.loadCenterInside(getContext(), file, getResources().getDrawable(R.drawable.contract_icon_default),
                getResources().getDrawable(R.drawable.contract_icon_default), ivUpload);
    }

    void showImage(final String url) {
        // The request url gets the view height appended; for example, url "a/b" with height 300
        // becomes "a/b.300x.jpg". When the height is still 0, the load is posted so it runs once
        // the view has been laid out.
        if (getHeight() != 0) {
            //加载控件高度大小的图片
            String url_ = url + "." + getHeight() + "x.jpg";
            ImageUtil.loadCenterInside(getContext(), url_, getResources().getDrawable(R.drawable.contract_icon_default),
                    getResources().getDrawable(R.drawable.contract_icon_default), ivUpload);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    String url_ = url + "." + getHeight() + "x.jpg";
                    ImageUtil.loadCenterInside(getContext(), url_, getResources().getDrawable(R.drawable.contract_icon_default),
                            getResources().getDrawable(R.drawable.contract_icon_default), ivUpload);
                }
            });
        }

    }

    void showImage(final int image) {
        // Sets the resource directly, without the image loader or any placeholder.
        ivUpload.setImageResource(image);
    }


}
