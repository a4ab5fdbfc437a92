/*
 * Shows a full-screen, swipeable preview of a list of image URLs and optionally saves the current
 * image. startActivity packs the list and display flags into intent extras, and onCreate reads
 * them back, sets up the index indicator, menu and confirm button, and adds a
 * PhotoPreviewFragment. The menu offers saving the current image to storage. The confirm button
 * saves the image, or reuses an already saved copy, and then opens the puzzle template screen with
 * that file. A size listener picks each bitmap's scale type from its aspect ratio compared with
 * the screen's.
 */
package com.cydetec.alliance.common.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.ui.gallery.fragment.PhotoPreviewFragment;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends BaseActivity {

    /**
     * Set in onCreate; the menu and confirm listeners read the current image URL from it.
     */
    private PhotoPreviewFragment mFragment;

    public static void startActivity(Context context, ArrayList<String> url,
                                     int index, boolean showMagic, boolean indexBar, boolean hasPuzzle) {
        // Delegates with button set to false, so the confirm button stays hidden.
        startActivity(context, url, index, showMagic, indexBar, hasPuzzle, false);
    }

    public static void startActivity(Context context, ArrayList<String> url,
                                     int index, boolean showMagic, boolean indexBar, boolean hasPuzzle, boolean button) {
        // A null or empty list reports an error, shows a toast and starts nothing.
        if (CollectionUtil.isEmpty(url)) {
            CustomerErrorUtil.simpleUpload("startActivity",
                    "AlliancePlugin/m_common/PictureViewerActivity",
                    "image url param null",
                    "");
            ToastUtilWrapper.toast(R.string.no_image_info);
            return;
        }
        Intent intent = new Intent(context, PictureViewerActivity.class);
        // These extra keys must match the ones onCreate reads.
        intent.putExtra("image_url", url);
        intent.putExtra("index", index);
        intent.putExtra("show_magic", showMagic);
        intent.putExtra("show_index_indicator", indexBar);
        intent.putExtra("puzzle", hasPuzzle);
        intent.putExtra("button", button);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_view_layout);
        Intent intent = getIntent();
        List<String> pictures = (List<String>) intent.getSerializableExtra("image_url");
        // Returning here leaves the inflated layout with no fragment added and no listeners
        // attached.
        if (pictures == null || pictures.size() == 0) {
            // intent没有传递有效数据时，不再继续
            CustomerErrorUtil.simpleUpload("onCreate", "AlliancePlugin/m_common/PictureViewerActivity",
                    "image url param null",
                    "");
            ToastUtilWrapper.toast(R.string.no_image_info);
            return;
        }
        boolean showMagic = intent.getBooleanExtra("show_magic", false);
        boolean showIndexIndicator = intent.getBooleanExtra("show_index_indicator", false);
        boolean showPuzzle = intent.getBooleanExtra("puzzle", true);
        boolean showButton = intent.getBooleanExtra("button", false);
        findViewById(R.id.index_container).setVisibility(showIndexIndicator ? View.VISIBLE : View.GONE);
        final TextView currentPosition = (TextView) findViewById(R.id.tv_index);
        ((TextView) findViewById(R.id.tv_total)).setText("/" + pictures.size());
        final View menuButton = findViewById(R.id.btn_menu);
        menuButton.setVisibility(showMagic ? View.VISIBLE : View.GONE);
        // The index extra is zero-based and the indicator is one-based, so index 2 shows "3".
        int page = intent.getIntExtra("index", 0);
        currentPosition.setText(String.valueOf(page + 1));

        View btn_confirm = findViewById(R.id.btn_confirm);
        // When shown, the confirm button hides the menu button even if showMagic was true.
        if (showButton) {
            btn_confirm.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
        }

        // Gets the same one-based number that the indicator shows.
        mFragment = PhotoPreviewFragment.newInstance(pictures, page + 1, ImageView.ScaleType.CENTER);
        mFragment.setPictureSizeListener(new PhotoPreviewFragment.OnPictureSizeListener() {

            @Override
            public ImageView.ScaleType onLoadPicture(Bitmap bitmap) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                int screenHeigth = metrics.heightPixels;
                // Height over width; for a 1080x1920 screen this is about 1.78.
                float screenProportion = (float) screenHeigth / screenWidth;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width <= 0 || height <= 0) {
                    return ImageView.ScaleType.FIT_CENTER;
                }
                // Both sides must be smaller than the screen; one larger side is enough to reach
                // the ratio check.
                if (width < screenWidth && height < screenHeigth) {
                    // 图片大小小于屏幕，直接显示
                    return ImageView.ScaleType.FIT_CENTER;
                }
                // With a screen ratio of 1.78 the threshold is about 7.11, so a 1000x8000 bitmap
                // (ratio 8) is cropped and a 1000x3000 one (ratio 3) fits inside the screen.
                float bitmapProportion = (float) height / width;
                // 图片比例大于屏幕的4倍进行缩放
                if (bitmapProportion >= screenProportion * 4) {
                    return ImageView.ScaleType.CENTER_CROP;
                } else {
                    return ImageView.ScaleType.FIT_CENTER;
                }
            }
        });
        mFragment.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is zero-based, so position 0 shows "1".
                currentPosition.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // commitAllowingStateLoss does not throw if the activity's state was already saved, though
        // the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commitAllowingStateLoss();

        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                // List order sets the dialog positions: 0 saves and 1 cancels.
                List<String> items = new ArrayList<>();
                items.add(getString(R.string.save));
                items.add(getString(R.string.cancel));
                DialogUtils.showListDialog(PictureViewerActivity.this, items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
                            return;
                        }
                        switch (position) {
                            case 0:
                                // Returns without saving when the helper reports storage
                                // permission is not available.
                                if (!PermissionHelper.tryCheckStoragePermissionWithSavePic(PictureViewerActivity.this)) {
                                    return;
                                }
                                ImageUtil.saveImageFromUrl(PictureViewerActivity.this, mFragment.getCurrentImageUrl(), new ImageUtil.SaveListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        ToastUtilWrapper.toast(R.string.save_success);
                                        // A media-scanner broadcast for the saved file lets
                                        // gallery apps list it.
                                        sendBroadcast(
                                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
                                        );
                                    }

                                    @Override
                                    public void onFailed() {
                                        ToastUtilWrapper.toast(R.string.save_failed);
                                    }
                                });
                                break;
                            case 1:
                            default:
                                break;
                        }
                    }
                });
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                // Same permission gate as the menu's save item.
                if (!PermissionHelper.tryCheckStoragePermissionWithSavePic(PictureViewerActivity.this)) {
                    return;
                }
                String url = mFragment.getCurrentImageUrl();
                if (TextUtils.isEmpty(url)) {
                    ToastUtilWrapper.toast(R.string.save_failed);
                    return;
                }
                // An image already saved is not downloaded again; its existing file is passed on
                // directly.
                if (ImageUtil.isImageDuplicates(PictureViewerActivity.this, url)) {
                    File file = ImageUtil.getImageSavePath(PictureViewerActivity.this, url);
                    goToPuzzleTemplate(file, true);
                } else {
                    // The download is saved under the name derived from the URL by
                    // getImageSaveName.
                    String fileName = ImageUtil.getImageSaveName(url);
                    ImageUtil.saveImageFromUrl(PictureViewerActivity.this, mFragment.getCurrentImageUrl(), fileName, new ImageUtil.SaveListener() {
                        @Override
                        public void onSuccess(File file) {
                            ToastUtilWrapper.toast(R.string.save_success);
                            sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
                            );
                            // Navigation happens only after a successful save; on failure the
                            // viewer just shows a toast.
                            goToPuzzleTemplate(file, true);
                        }

                        @Override
                        public void onFailed() {
                            ToastUtilWrapper.toast(R.string.save_failed);
                        }
                    });
                }
            }
        });
    }

    /**
     * Packs the file's absolute path and flags into a bundle and asks NewCommonBusUtil to open the
     * puzzle template route; both callers pass canAdd as true.
     */
    private void goToPuzzleTemplate(File file, boolean canAdd) {
        Bundle data = new Bundle();
        data.putString("type", "file");
        data.putString("data", file.getAbsolutePath());
        data.putInt("from", 3);
        data.putBoolean("can_add", canAdd);
        NewCommonBusUtil.doActionGoToActivity(this, "lianjiaatom://platform/puzzleTemplate", data);
    }
}
