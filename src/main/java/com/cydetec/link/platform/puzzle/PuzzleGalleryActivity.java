/*
 * Lets the user pick up to six images from a list handed in by the caller, and returns the picks
 * as the activity result. The result also carries whatever QR code data has arrived by then. The
 * list comes from JSON in the "data" extra with all selections cleared, or from saved state after
 * recreation; onSaveInstanceState writes it back, so selections survive. The adapter callback
 * toggles an item's selection and refreshes the counter and buttons, and preview and confirm both
 * read the selected subset through getSelectedItems. Meanwhile a QR code request for the house
 * fills either mWxBase64Pic or mQrCodeUrl and posts a success or failure statistic.
 */
package com.cydetec.link.platform.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.gallery.GalleryImageAdapter;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.recyclerview.MarginDecoration;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.puzzle.model.PuzzleQRcodeVo;
import com.cydetec.link.platform.utils.PuzzleHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.Observable;

/**
 * 拼版相册选择
 */
public class PuzzleGalleryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PuzzleGalleryActivity.class.getSimpleName();

    /**
     * Every item the caller passed in; each item's isSelected flag is the only record of the
     * selection. It is non-empty once onCreate gets past its check.
     */
    private List<ImageItem> mItems;

    // 推广二维码的链接
    private String mQrCodeUrl;

    // 微信推广二维码图片的base64格式
    private String mWxBase64Pic;

    /**
     * Read from the "house_id" extra; used by the QR code request and its statistics.
     */
    private String mHouseId;

    // 房源类型
    private String mHouseDelType;

    // 总共能选择图片的数量
    private static final int MAX_COUNT = 6;

    private RecyclerView mRecyclerView;

    private GalleryImageAdapter mGalleryImageAdapter;

    private TextView mPreviewBtn, mSelectedCountTv;

    private TextView mConfirmTv;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG, "onNewIntent()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_gallery_layout);
        // Restored items keep their selection flags, while items from a fresh intent are cleared
        // so nothing starts preselected.
        if (savedInstanceState != null) {// 已经重启过
            LogUtil.i(TAG, "onCreate(), savedInstanceState != null");
            mItems = GsonUtils.getListData(savedInstanceState.getString("data"), ImageItem.class);
        } else {
            LogUtil.i(TAG, "onCreate(), savedInstanceState == null");
            Type type = new TypeToken<List<ImageItem>>() {
            }.getType();
            mItems = GsonUtils.getInstance().fromJson(getIntent().getStringExtra("data"), type);
            clearSelectedStatus(mItems);
        }

        // A list that CollectionUtil.isEmpty reports empty ends the page before any view is bound.
        if (CollectionUtil.isEmpty(mItems)) {
            ToastUtilWrapper.toast(R.string.pl_data_invalid);
            finish();
            return;
        }
        mHouseId = getIntent().getStringExtra("house_id");
        mHouseDelType = getIntent().getStringExtra("delType");
        // A missing house id or type is only reported, naming the id first when both are missing.
        // The page carries on, and the QR request still goes out with those values.
        if (TextUtils.isEmpty(mHouseId) || TextUtils.isEmpty(mHouseDelType)) {
            CustomerErrorUtil.simpleUpload("onCreate", "AlliancePlugin/m_platform/PuzzleGalleryActivity",
                    TextUtils.isEmpty(mHouseId) ? "mHouseId为null或空串" : "mHouseDelType为null或空串", "");
        }
        initViewAndData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i(TAG, "onSaveInstanceState()");
        // Saved as JSON, selection flags included, and read back in onCreate.
        outState.putString("data", GsonUtils.toJson(mItems));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

        int id = v.getId();
        // Computed once per click, in the original list order.
        List<ImageItem> selectedItems = getSelectedItems();
        if (id == R.id.puzzle_gallery_preview_btn) {
            ArrayList<String> urls = new ArrayList<>();
            for (ImageItem item : selectedItems) {
                urls.add(item.getImageUrl());
            }
            PictureViewerActivity.startActivity(this, urls, 0, false, true, true);
        } else if (id == R.id.puzzle_gallery_confirm_tv) {
            // More than MAX_COUNT keeps the page open with a toast; for example, seven selected
            // shows "最多选择6张". The button is disabled while nothing is selected.
            if (selectedItems.size() <= MAX_COUNT) {
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) selectedItems);
                // Either QR value may still be null if the request has not returned or did not
                // succeed.
                intent.putExtra("qrCodeUrl", mQrCodeUrl);
                intent.putExtra("wx_base64_pic", mWxBase64Pic);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtilWrapper.toast(String.format(Locale.US, "最多选择%d张", MAX_COUNT));
            }
        }
    }

    private void initViewAndData() {
        mRecyclerView = (RecyclerView) findViewById(R.id.puzzle_gallery_recyclerview);
        mPreviewBtn = (TextView) findViewById(R.id.puzzle_gallery_preview_btn);
        mSelectedCountTv = (TextView) findViewById(R.id.puzzle_gallery_count_tv);
        mConfirmTv = (TextView) findViewById(R.id.puzzle_gallery_confirm_tv);

        mPreviewBtn.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);

        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.puzzle_gallery_titlebar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // Closes without calling setResult, so the caller gets the default cancelled
                // result.
                finish();
            }
        });
        // Runs before the adapter is attached, so the counter and buttons already reflect any
        // restored selection.
        updatePageStatus();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);

        mGalleryImageAdapter = new GalleryImageAdapter(this);

        mGalleryImageAdapter.setCallback(mCallback);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MarginDecoration(this));
        mRecyclerView.setAdapter(mGalleryImageAdapter);

        // Hands the whole list to the adapter as one emission, with the adapter subscribed as the
        // observer.
        Observable.just(mItems).subscribe(mGalleryImageAdapter);

        PuzzleHelper.requestQRcodeUrl(this, mHouseId, mHouseDelType, new LinkCallbackAdapter<Result<PuzzleQRcodeVo>>(this) {
            @Override
            public void onResponse(Result<PuzzleQRcodeVo> response, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(response, rawResponse, throwable);
                // dataCorrect is inherited from the callback adapter and read after
                // super.onResponse. A base64 picture wins over the outside URL, and the URL is
                // used only when qrcodeStatus is 1. Either success posts 1 and anything else posts
                // 0. Nothing is posted when dataCorrect is false or data is null.
                if (dataCorrect && response.data != null) {
                    if (!TextUtils.isEmpty(response.data.wxBase64Pic)) {
                        mWxBase64Pic = response.data.wxBase64Pic;
                        PlatformDigStatisticsManager.postPuzzleQrCodeResult(mHouseId, 1);
                    } else if (!TextUtils.isEmpty(response.data.qrcodeUrlOutside) && response.data.qrcodeStatus == 1) {
                        mQrCodeUrl = response.data.qrcodeUrlOutside;
                        PlatformDigStatisticsManager.postPuzzleQrCodeResult(mHouseId, 1);
                    } else {
                        PlatformDigStatisticsManager.postPuzzleQrCodeResult(mHouseId, 0);
                    }
                }
            }
        });
    }

    private void updatePageStatus() {
        List<ImageItem> selectedItems = getSelectedItems();
        int count = selectedItems.size();
        // With zero selected, the counter is hidden and preview and confirm are disabled, with
        // confirm shown in gray.
        boolean hasSelected = count > 0;

        mSelectedCountTv.setVisibility(!hasSelected ? View.GONE : View.VISIBLE);
        mSelectedCountTv.setText(String.valueOf(selectedItems.size()));
        mPreviewBtn.setEnabled(hasSelected);
        mConfirmTv.setEnabled(hasSelected);
        mConfirmTv.setTextColor(getResources().getColor(hasSelected ? R.color.main_color : R.color.gray));
    }

    /**
     * Builds a new list on each call by scanning every item's flag.
     */
    private List<ImageItem> getSelectedItems() {
        ArrayList<ImageItem> list = new ArrayList<>();
        for (ImageItem item : mItems) {
            if (item.isSelected()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * onCreate passes mItems itself, so every item ends up unselected.
     */
    private void clearSelectedStatus(List<ImageItem> items) {
        if (CollectionUtil.isEmpty(items)) return;
        for (ImageItem item : mItems) {
            item.setSelected(false);
        }
    }

    private GalleryImageAdapter.Callback mCallback = new GalleryImageAdapter.Callback() {
        @Override
        public void onItemClick(int position, ImageItem item) {
            // Guards against an out-of-range position or a null item. No limit applies here, so
            // more than six can be selected; the limit is enforced only at confirm.
            if (position >= 0 && position < mItems.size() && item != null) {
                item.setSelected(!item.isSelected());
                // The payload of 1 asks the adapter for a partial rebind of just this cell.
                mGalleryImageAdapter.notifyItemChanged(position, Integer.valueOf(1));
                updatePageStatus();
            }
        }
    };
}
