/*
 * Bottom-sheet dialog with take-photo, choose-picture and cancel actions. Each click first goes to
 * an analytics bridge. If the caller set an onClickListener, the click is delegated to it.
 * Otherwise the dialog starts a camera screen with request code 1 or GalleryActivity with request
 * code 2, both for a result on the host activity. The host is expected to pass its result into the
 * static onActivityResult, which turns those two codes into ImageItem lists. Two helpers query the
 * media provider through the plugin provider client to map image URIs and file paths.
 */
package com.cydetec.alliance.common.view.pickerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.loader.p.PluginProviderClient;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Optional. When it is null, the dialog launches the default camera and gallery screens
     * itself.
     */
    private onClickListener onClickListener;
    /**
     * Camera and gallery screens are started for a result on this activity, so their results come
     * back to its onActivityResult.
     */
    protected Activity activity;
    private String filePath;

    public TakePhotoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_take_photo);

        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_select_pic).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the bridge returns 1, the click is treated as consumed: no action runs and the
        // dialog stays open.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            // The hint comes from formatting permission_hint with the take_picture label and a
            // literal "%s", which leaves a placeholder in the built text. The dialog is dismissed
            // right after this request is made, without waiting for its outcome.
            PermissionHelper.requestPermission(getContext(), new String[]{
                            "android.permission.CAMERA",
                            "android.permission.READ_EXTERNAL_STORAGE"},
                    String.format(UIUtils.getString(R.string.permission_hint), UIUtils.getString(R.string.take_picture), "%s"), false, new PermissionHelper.OnRequestResultListener() {
                        @Override
                        public void onGranted() {

                            if (TakePhotoDialog.this.onClickListener != null) {
                                TakePhotoDialog.this.onClickListener.takePhoto();
                            } else {
                                // Request code 1 is the camera case that onActivityResult handles.
                                CommonMethodRouterUtil.startContractCameraActivityForResult(activity, 1);
                            }
                        }
                    });
        } else if (id == R.id.tv_select_pic) {
            // If the storage check fails, the method returns before dismiss, so the dialog stays
            // open.
            if (!PermissionHelper.tryCheckStoragePermissionWithGallery(activity)) {
                return;
            }
            if (onClickListener != null) {
                onClickListener.selectPic();
            } else {
                // These extras go to GalleryActivity under the keys data, maxSize and typeLimit.
                // typeLimit lists the four image formats the gallery may offer.
                Bundle bundle = new Bundle();
                bundle.putInt("data", 25);
                bundle.putInt("maxSize", 10);
                ArrayList<String> list = new ArrayList<>();
                list.add("PNG");
                list.add("JPG");
                list.add("JPEG");
                list.add("GIF");
                bundle.putStringArrayList("typeLimit", list);
                // Request code 2 is the gallery case that onActivityResult handles.
                IntentUtils.goToActivityForResult(activity, GalleryActivity.class, bundle, 2);
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel only notifies the listener; the dialog is dismissed below in either case.
            if (onClickListener != null) {
                onClickListener.cancel();
            }
        }
        // Runs after every branch that did not return early, including clicks on any other id.
        dismiss();
    }

    /**
     * Returns null when the result is not RESULT_OK or the code is neither 1 nor 2. Returns an
     * empty list when intent is null. For the gallery it returns the serialized "data" list as is,
     * or an empty list if that extra is absent. For the camera it returns one item whose path is
     * the "data" string, which may be null.
     */
    public static List<ImageItem> onActivityResult(int requestCode, int resultCode, Intent intent) {
        List<ImageItem> selectImgList = null;
        if (resultCode == Activity.RESULT_OK) {
            // 2: gallery pick, 1: camera capture
            if (requestCode == 2 || requestCode == 1) {
                selectImgList = new ArrayList<>();
                if (intent != null) {
                    if (requestCode == 2) {
                        List<ImageItem> exeImgList = (ArrayList<ImageItem>) intent.getSerializableExtra("data");
                        if (exeImgList != null) {
                            selectImgList = exeImgList;
                        }
                    } else {
                        String cameraPath = intent.getStringExtra("data");
                        ImageItem cameraItem = new ImageItem();
                        cameraItem.setImagePath(cameraPath);
                        selectImgList.add(cameraItem);
                    }
                }
            }
        }
        return selectImgList;
    }

    public void setOnClickListener(TakePhotoDialog.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        void selectPic();

        void takePhoto();

        void cancel();
    }

    /**
     * Reads the DATA column of the first row for the given URI. Returns null if the query gives no
     * cursor, the column value on success, and the empty string if an exception is thrown.
     */
    private static String getFilePathFromContentUri(Uri selectedVideoUri,
                                                    Context contentResolver) {
        String filePath = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            contentResolver.getContentResolver();
            cursor = PluginProviderClient.query(LjPlugin.getPluginContext(), selectedVideoUri, filePathColumn,
                    null, null, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
        } catch (Exception e) {
            // The failure is reported with the method name, a source tag and the URI text, and
            // then the empty path is returned.
            CustomerErrorUtil.simpleUpload("getFilePathFromContentUri", "AlliancePlugin/m_common/TakePhotoDialog", "uri=" + (selectedVideoUri == null ? "" : selectedVideoUri.toString()), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * For intent data with a file scheme and an image or missing MIME type, looks up the
     * MediaStore image row whose DATA matches the path and returns its content URI. Any other
     * data, which may be null, is returned unchanged.
     */
    public Uri getUri(Intent intent) {
        Uri uri = intent.getData();
        String type = intent.getType();
        if (uri != null && "file".equals(uri.getScheme()) &&
                (type == null || type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path == null) {
                return uri;
            }
            // The encoded path may contain percent-escapes, so it is decoded before being compared
            // with the plain path stored in DATA.
            path = Uri.decode(path);
            activity.getContentResolver();
            StringBuffer buff = new StringBuffer();
            // Builds the selection "(DATA=?)" and passes the path as a bound argument, so
            // characters in the path need no quoting.
            buff.append("(").append(MediaStore.Images.Media.DATA).append("=")
                    .append("?").append(")");
            Cursor cur = null;
            try {
                cur = PluginProviderClient.query(LjPlugin.getPluginContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        buff.toString(), new String[] { path }, null);
                int index = 0;
                if (cur != null) {
                    // If several rows match, the loop keeps the _ID of the last one.
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur
                            .moveToNext()) {
                        index = cur.getInt(cur
                                .getColumnIndex(MediaStore.Images.Media._ID));
                    }
                }
                // An index of 0 means no row matched (or no cursor came back), so the original
                // file URI is kept.
                if (index != 0) {
                    Uri uriTemp = Uri
                            .parse("content://media/external/images/media/"
                                    + index);
                    if (uriTemp != null) {
                        uri = uriTemp;
                    }
                }
            } catch (Exception e) {
                // If the query fails, the failure is reported and the original URI is returned.
                CustomerErrorUtil.simpleUpload("getUri", "AlliancePlugin/m_common/TakePhotoDialog", "uri=" + (uri == null ? "" : uri.toString()), e);
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return uri;
    }
}
