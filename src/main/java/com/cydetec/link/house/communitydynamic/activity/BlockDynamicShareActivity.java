/*
 * Screen for composing a community post: the user types 20 to 200 characters, picks a location and
 * a topic through child screens, and attaches up to nine pictures from the camera or an album.
 * mPicData backs the picture grid and ends with an add-picture placeholder until nine pictures
 * fill it. Tapping the title bar's right button validates the input and uploads each picture that
 * has no server URL. Only once all of those uploads succeed does it send the post with the joined
 * server URLs. On success the screen returns RESULT_OK and closes, and picture bitmaps are
 * recycled when it is destroyed.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.activity.HouseAuditPreviewActivity;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.communitydynamic.adapter.BlockDynamicSharePicAdapter;
import com.cydetec.link.house.communitydynamic.bean.DynamicImageUrlVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicNativeVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;
import com.cydetec.link.house.communitydynamic.bean.SharePictureVo;
import com.cydetec.link.house.communitydynamic.view.DynamicPictureDivider;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class BlockDynamicShareActivity extends BaseActivity {

    private View mDynamicRangeSelectLayout;
    private View mDynamicTypeSelectLayout;
    private TextView mLocationTv;
    private TextView mTypeTV;
    private TextView leftText;
    private RecyclerView mGridView;
    private BlockDynamicSharePicAdapter adapter;

    /**
     * Grid data in display order. While isPicCountFull is false the last entry is the placeholder
     * (isAddPic true, null localUrl); addSharePic drops it when the size reaches MAX_PIC_COUNT + 1
     * = 10.
     */
    private List<SharePictureVo> mPicData = new ArrayList<>();

    private static final int ALBUM_PIC_REQUEST_CODE = 1;
    private static final int TAKE_PHOTO_REQUEST_CODE = 2;
    private static final int DYNAMIC_RANGE_SELECT_REQUEST_CODE = 3;
    private static final int DYNAMIC_TOPIC_REQUEST_CODE = 4;


    /**
     * True when the grid holds nine pictures and no placeholder; the click, delete and preview
     * logic use it to know whether the last cell is the placeholder.
     */
    private boolean isPicCountFull = false;
    /**
     * Media-type flag for getMediaFileUri, kept apart from the request codes even though it shares
     * the value 3 with DYNAMIC_RANGE_SELECT_REQUEST_CODE.
     */
    private static final int TYPE_TAKE_PHOTO = 3;
    /**
     * Camera output location, set just before the camera intent starts and read back in
     * onActivityResult to load the taken photo.
     */
    private Uri photoUri;
    /**
     * Set from the range picker's result and sent with the post.
     */
    private String resblockId;
    /**
     * Set from the topic picker's result; a post is refused while it is empty.
     */
    private String topic;
    /**
     * These post fields are filled in confirmRequestData and publishBlockDynamicMoments just
     * before sending.
     */
    private String images;
    private String content;
    private String type;
    private String locationName;
    /**
     * A length filter caps input at 200 characters, and posting needs at least 20.
     */
    private static final int mMaxLength = 200;
    private static final int mMinLength = 20;
    private EditText editText;
    private HouseSourceApi houseSourceApi;

    private static final String BLOCK_DYNAMIC_SHARE_PICTURE = "block_dynamic_share_picture_";
    private static final String TYPE_BLOCK = "1";
    private static final String BLOCK_DYNAMIC_ALBUM = "BLOCK_DYNAMIC";

    private static final int MAX_PIC_COUNT = 9;
    private static final int MAX_PIC_NUM_PER_COLUMN = 3;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; any attached file larger than this blocks posting.
     */
    private static final int MAX_PIC_SIZE = 5 * 1024 * 1024;

    /**
     * Shared image for the placeholder entry; deleteSharePic reuses it when it re-adds the
     * placeholder.
     */
    private Bitmap mAddPicBitmap;

    /**
     * The result goes to the given fragment, so the caller learns through RESULT_OK that a post
     * was published.
     */
    public static void startActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BlockDynamicShareActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resize mode lets the layout shrink above the soft keyboard rather than be covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_block_dynamic_share_activity_layout);
        initView();
    }

    private void initView() {
        // One API instance serves both the picture uploads and the final publish call.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        LinkTitleBar titleBar = findViewById(R.id.block_dynamic_share_layout_titlebar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends handling of the click; the same
                // check guards the other click handlers.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                shareBlockDynamicMoments();
            }
        });
        mDynamicRangeSelectLayout = findViewById(R.id.btn_share_location);
        mDynamicTypeSelectLayout = findViewById(R.id.btn_share_type);
        mLocationTv = (TextView) findViewById(R.id.tv_share_block_moments_location);
        mTypeTV = (TextView) findViewById(R.id.tv_share_block_moments_type);

        mDynamicRangeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                HouseDynamicRangeSelectActivity.startActivityForResult(BlockDynamicShareActivity.this, DYNAMIC_RANGE_SELECT_REQUEST_CODE);
            }
        });

        mDynamicTypeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                HouseDynamicTopicActivity.startActivityForResult(BlockDynamicShareActivity.this, DYNAMIC_TOPIC_REQUEST_CODE);
            }
        });

        editText = (EditText) findViewById(R.id.edit_share_block_moments_description);
        leftText = (TextView) findViewById(R.id.left_text);
        leftText.setText("至少还需要输入" + mMinLength + "字");

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters in the current text: at 5 characters the hint asks for 15
                // more, and at 20 it reports 180 left of the 200 cap.
                if (s.length() < mMinLength){
                    leftText.setText("至少还需要输入" + (mMinLength-s.length()) + "字");
                }else{
                    leftText.setText("您还可以输入"+ (mMaxLength - s.length()) + "个字");
                }
            }
        });

        mAddPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dynamic_add_pic);
        // The grid starts with only the add-picture placeholder, so the first tap opens the add
        // menu.
        mPicData.add(new SharePictureVo(true,mAddPicBitmap,null,null));

        mGridView = (RecyclerView) findViewById(R.id.grid_recycler);
        adapter = new BlockDynamicSharePicAdapter(this, mPicData);
        adapter.setOnPicItemClickListener(new BlockDynamicSharePicAdapter.OnPicItemClickListener() {
            @Override
            public void onClick(int position) {
                // When full, every cell is a picture and any tap opens the preview; otherwise the
                // last cell is the placeholder and opens the add menu.
                if (isPicCountFull) {
                    showPictures(position, isPicCountFull);
                } else {
                    if (position == mPicData.size() - 1) {
                        addPictures();
                    } else {
                        SharePictureVo picItem = mPicData.get(position);
                        showPictures(position, isPicCountFull);
                    }
                }
            }
        });

        adapter.setOnDeleteClickListener(new BlockDynamicSharePicAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(int position) {
                deleteSharePic(position);
            }
        });

        // Three columns, so nine pictures fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, MAX_PIC_NUM_PER_COLUMN, GridLayoutManager.VERTICAL, false);
        mGridView.setLayoutManager(gridLayoutManager);
        mGridView.setAdapter(adapter);
        mGridView.setItemAnimator(new DefaultItemAnimator());
        mGridView.addItemDecoration(new DynamicPictureDivider(getResources(), R.color.white, R.dimen.dimen_10dp, 0));
        mGridView.addItemDecoration(new DynamicPictureDivider(getResources(), R.color.white, R.dimen.dimen_10dp, 1));
    }

    /**
     * Collects local paths in grid order; when not full, the placeholder's null path at the end is
     * removed so preview positions match the tapped picture index.
     */
    private void showPictures(int position, boolean isPicCountFull) {
        ArrayList<String> picList = new ArrayList<>();
        for (SharePictureVo sharePictureVo: mPicData) {
            picList.add(sharePictureVo.localUrl);
        }
        if (!isPicCountFull) {
            picList.remove(picList.size() - 1);
        }
        HouseAuditPreviewActivity.startActivity(this, getString(R.string.house_share_block_moments_title), position, picList);
    }

    private void addPictures() {
        List<String> menuData = new ArrayList<>();
        menuData.add(getString(R.string.photograph));
        menuData.add(getString(R.string.select_from_album));
        menuData.add(getString(R.string.cancel));
        DialogUtils.showListDialog(this, menuData, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                    return;
                }
                switch (position) {
                    case 0:
                        // Camera option: needs camera and storage permission; once granted, a file
                        // URI in the album folder is created and handed to the capture intent.
                        PermissionHelper.requestPermission(BlockDynamicShareActivity.this, new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                String.format(UIUtils.getString(R.string.permission_hint),
                                        UIUtils.getString(R.string.take_picture), "%s"),
                                false, new PermissionHelper.OnRequestResultListener() {
                                    @Override
                                    public void onGranted() {
                                        photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
                                        Intent intent = IntentUtils.generateTakePhotoIntent(BlockDynamicShareActivity.this, photoUri);
                                        if (intent != null) {
                                            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
                                        }
                                    }
                                });
                        break;
                    case 1:
                        if (!PermissionHelper.tryCheckStoragePermissionWithGallery(BlockDynamicShareActivity.this)) {
                            return;
                        }
                        // Album allowance: here mPicData still includes the placeholder, so with
                        // three pictures the size is 4 and 9 - 4 + 1 = 6 more may be chosen.
                        BlockDynamicAlbumActivity.startActivity(BlockDynamicShareActivity.this, ALBUM_PIC_REQUEST_CODE, MAX_PIC_COUNT - mPicData.size() + 1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are handled, and every child screen returns its payload under the
        // "data" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DYNAMIC_RANGE_SELECT_REQUEST_CODE:
                    DynamicVo locationPoint = (DynamicVo) data.getSerializableExtra("data");
                    mLocationTv.setText(locationPoint.name);
                    resblockId = locationPoint.id;
                    break;
                case DYNAMIC_TOPIC_REQUEST_CODE:
                    DynamicTopicNativeVo bean = (DynamicTopicNativeVo) data.getSerializableExtra("data");
                    mTypeTV.setText(bean.name);
                    topic = bean.value;
                    break;
                case ALBUM_PIC_REQUEST_CODE:
                    // The album returns file paths; each one is decoded scaled to the grid cell
                    // width, and paths that fail to decode are skipped.
                    ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("data");
                    for (String url: imageList) {
                        Bitmap bitmap = BitmapUtil.getBitmapFromFile(url, adapter.getImageWidth());
                        if (bitmap != null) {
                            addSharePic(bitmap, url);
                        }
                    }
                    break;
                case TAKE_PHOTO_REQUEST_CODE:
                    // photoUri stays null when the album folder could not be created.
                    if (photoUri == null) {
                        break;
                    }
                    String pathUrl = photoUri.getPath();
                    Bitmap bitmap = BitmapUtil.getBitmapFromFile(pathUrl, adapter.getImageWidth());
                    if (bitmap != null) {
                        addSharePic(bitmap, pathUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public Uri getMediaFileUri(int mediaType) {
        // Photos go into a BLOCK_DYNAMIC folder under the public pictures directory, created on
        // first use; null is returned if it cannot be made.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BLOCK_DYNAMIC_ALBUM);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The millisecond timestamp gives each capture its own name: the prefix, the current
        // millis, then .jpg.
        String imageName = BLOCK_DYNAMIC_SHARE_PICTURE + timeStamp;
        if (mediaType == TYPE_TAKE_PHOTO) {
            return Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + imageName + ".jpg"));
        }
        // Any media type other than TYPE_TAKE_PHOTO yields null.
        return null;
    }

    private void addSharePic(Bitmap bitmap, String localUrl) {
        SharePictureVo pictureVo = new SharePictureVo(false,bitmap,localUrl,null);
        // Inserting at size - 1 keeps the placeholder last.
        mPicData.add(mPicData.size() - 1, pictureVo);
        // Example: eight pictures plus the placeholder is size 9; adding a ninth makes 10, so the
        // placeholder at index 9 is removed and the grid is marked full.
        if (mPicData.size() == (MAX_PIC_COUNT + 1)) {
            mPicData.remove(MAX_PIC_COUNT);
            isPicCountFull = true;
        }
        adapter.setDatas(mPicData);
        adapter.notifyDataSetChanged();
    }

    private void deleteSharePic(int position) {
        // While not full, a delete on the last cell targets the placeholder and is ignored.
        if (!isPicCountFull) {
            if (position == mPicData.size() - 1) {
                return;
            }
            mPicData.remove(position);
        }else{
            // Deleting from a full grid frees a slot, so the placeholder is appended again and
            // both the removal and the insertion are notified.
            mPicData.remove(position);
            mPicData.add(new SharePictureVo(true,mAddPicBitmap,null,null));
            isPicCountFull = false;
            adapter.setDatas(mPicData);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemInserted(mPicData.size() - 1);
            return;
        }

        adapter.setDatas(mPicData);
        // Only the removal is animated here. A re-added placeholder is inserted in the branch
        // above.
        adapter.notifyItemRemoved(position);
    }

    /**
     * Wraps the file as a multipart form field named file, using the file's own name.
     */
    private MultipartBody.Part getMultipartBody(String url) {
        File file = new File(url);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    private void upLoadSharePic() {
        // One-element arrays act as mutable counters that the anonymous callbacks can update.
        int[] shouldUpLoadCount = {0};
        int[] realUpLoadCount = {0};
        int[] pictureHandledCount = {0};
        // Only real pictures without a server URL need uploading; pictures uploaded by an earlier
        // attempt keep their serverUrl and are skipped.
        for (SharePictureVo sharePictureVo: mPicData) {
            if (!sharePictureVo.isAddPic && sharePictureVo.serverUrl == null) {
                shouldUpLoadCount[0]++;
            }
        }
        final MyProgressBar progressBar = new MyProgressBar(this);
        // With nothing to upload, including a post with no pictures, the post is sent right away.
        if (shouldUpLoadCount[0] == 0) {
            publishBlockDynamicMoments(progressBar);
            return;
        }

        for (final SharePictureVo sharePictureVo: mPicData) {
            if (!sharePictureVo.isAddPic && sharePictureVo.serverUrl == null) {
                // The same progress bar is shown for each enqueued upload and is reused later by
                // publishBlockDynamicMoments.
                progressBar.show("正在上传" + shouldUpLoadCount[0] + "张图片");
                houseSourceApi.upLoadDynamicImage(getMultipartBody(sharePictureVo.localUrl))
                        .enqueue(new LinkCallbackAdapter<Result<DynamicImageUrlVo>>(this) {
                            @Override
                            public void onResponse(Result<DynamicImageUrlVo> data, Response<?> response, Throwable t) {
                                super.onResponse(data, response, t);
                                // Replies that arrive after the screen is destroyed are ignored,
                                // so neither the dialog nor the picture data is touched.
                                if (BlockDynamicShareActivity.this.isDestroyed()) {
                                    return;
                                }
                                // Every reply, success or not, counts toward hiding the progress
                                // bar; with three uploads it closes after the third reply.
                                pictureHandledCount[0]++;
                                if (pictureHandledCount[0] == shouldUpLoadCount[0]) {
                                    progressBar.dismiss();
                                }
                                // Only a successful reply stores the server URL. The post is sent
                                // once the success count equals the number of uploads, so if any
                                // upload fails nothing is published, and a later tap uploads only
                                // the pictures still lacking a URL.
                                if (dataCorrect) {
                                    sharePictureVo.serverUrl = data.data.imgUrl;
                                    realUpLoadCount[0]++;
                                    if (realUpLoadCount[0] == shouldUpLoadCount[0]) {
                                        publishBlockDynamicMoments(progressBar);
                                    }
                                }
                            }
                        });
            }
        }
    }

    private void shareBlockDynamicMoments() {
        if (!confirmRequestData()) {
            return;
        }

        upLoadSharePic();
    }

    private boolean confirmRequestData() {
        // Checks run in order: text of at least 20 characters, a chosen location, a chosen topic,
        // then each attached file's size; the first failure shows its warning and stops.
        locationName = mLocationTv.getText().toString();
        content = editText.getText().toString();
        // The post type is always TYPE_BLOCK.
        type = TYPE_BLOCK;
        if (content.length() < mMinLength) {
            ToastUtilWrapper.toast(getString(R.string.house_share_block_moments_description_min_text_warn));
            return false;
        } else if (TextUtils.isEmpty(locationName)) {
            ToastUtilWrapper.toast(getString(R.string.house_share_block_moments_location_empty_warn));
            return false;
        } else if (TextUtils.isEmpty(topic)) {
            ToastUtilWrapper.toast(getString(R.string.house_share_block_moments_type_empty_warn));
            return false;
        } else {
            for (int i = 0; i < mPicData.size(); i++) {
                // The placeholder has no localUrl, so the isEmpty check skips it.
                if (!TextUtils.isEmpty(mPicData.get(i).localUrl) && getImageFileSize(mPicData.get(i).localUrl) > MAX_PIC_SIZE) {
                    ToastUtilWrapper.toast(getString(R.string.house_share_block_moments_image_max_size_warn));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reports the size from FileInputStream.available; a missing file or an IOException gives 0,
     * which passes the size check.
     */
    private int getImageFileSize(String filePath) {
        File file = new File(filePath);
        FileInputStream fis = null;
        int fileSize = 0;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                fileSize = fis.available();
            }
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
        } finally {
            CloseableUtil.closeSilently(fis);
        }
        return fileSize;
    }

    private void publishBlockDynamicMoments(final MyProgressBar progressBar) {

        StringBuilder stringBuilder = new StringBuilder();
        // Adds a comma after each server URL, so two URLs a and b give a,b, and a post without
        // pictures sends an empty string.
        for (SharePictureVo sharePictureVo: mPicData) {
            if (!sharePictureVo.isAddPic && sharePictureVo.serverUrl != null) {
                stringBuilder.append(sharePictureVo.serverUrl + ",");
            }
        }
        images = stringBuilder.toString();
        progressBar.show();
        houseSourceApi.shareBlockDynamicMomemts(content, type, locationName, topic, resblockId, images)
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result data, Response<?> response, Throwable t) {
                        super.onResponse(data, response, t);
                        if (BlockDynamicShareActivity.this.isDestroyed()) {
                            return;
                        }
                        // The progress bar closes on any reply; only success sets RESULT_OK and
                        // closes the screen, otherwise the user stays on it and can try again.
                        progressBar.dismiss();
                        if (dataCorrect) {
                            BlockDynamicShareActivity.this.setResult(RESULT_OK);
                            BlockDynamicShareActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the placeholder bitmap and each picture bitmap, then empties the list.
        if (mAddPicBitmap != null) {
            mAddPicBitmap.recycle();
        }
        if (mPicData != null) {
            for (SharePictureVo sharePictureVo: mPicData) {
                if (sharePictureVo.bitmap != null) {
                    sharePictureVo.bitmap.recycle();
                }
            }
            mPicData.clear();
        }
    }
}
