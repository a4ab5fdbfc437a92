/*
 * Builds input containers from template items and keeps them in creation order for later
 * validation and value collection. createInput picks the container type from the item's input and
 * type fields. Select items also register their name and value in a shared map that child selects
 * can look up by key. getUploadData first uploads any pending pictures, asking for confirmation on
 * mobile data when there are many. It then validates every container and hands the collected
 * key-to-value map to the caller.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.PhoneStatusUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputContainerFactory {

    /**
     * Holds every container created so far, in creation order, which is the order validate and
     * getQueryMap walk.
     */
    List<BaseInputContainer> mInputContainers;
    private Context mContext;
    private String mType;

    /**
     * Maps each select item's key to its (name, value) pair. Select containers use it to find a
     * parent select's current value.
     */
    private Map<String, Pair<String, String>> mSelectMap;

    public interface OnDataPreparedListener {
        void onDataPrepared(Map<String, Pair<String, String>> map);
    }

    /**
     * The second argument becomes mType, which chooses the upload endpoint in doUpload.
     */
    public InputContainerFactory(Context context, String unpassedTable) {
        mContext = context;
        mInputContainers = new ArrayList<>();
        mSelectMap = new HashMap<>();
        mType = unpassedTable;
    }

    /**
     * Empties only the container list. mSelectMap keeps its entries.
     */
    public void clear() {
        mInputContainers.clear();
    }

    public List<BaseInputContainer> getmInputContainers() {
        return mInputContainers;
    }

    public BaseInputContainer createInput(Context context, TemplateInputItemVo data, ViewGroup root) {

        BaseInputContainer inputContainer = null;
        // An unknown input returns null and the item is not recorded. A null input throws, since
        // switching on a null String throws NullPointerException.
        switch (data.input) {
            case "text":
                if ("date".equals(data.type)) {
                    inputContainer = new DateInputContainer(context, data, root);
                } else if ("datetime".equals(data.type)) {
                    inputContainer = new DateTimeInputContainer(context, data, root);
                } else if (!data.limit.editable) {
                    inputContainer = new TwoLineTextInputContainer(context, data, root);
                } else {
                    inputContainer = new TextInputContainer(context, data, root);
                }
                break;
            case "file":
                inputContainer = new FileUploadInputContainer(context, data, root);
                break;
            case "select":
                // The item is registered before its container is built, so a lookup of its own key
                // already succeeds.
                mSelectMap.put(data.key, new Pair<>(data.name, data.value));

                // The listener reads the live map, so a later lookup also sees select items
                // created after this one.
                OnSelectInitListener listener = new OnSelectInitListener() {
                    @Override
                    public Pair<String, String> getParentNameValue(String key) {
                        if (mSelectMap.containsKey(key)) {
                            return mSelectMap.get(key);
                        }
                        return null;
                    }
                };

                inputContainer = new SelectInputContainer(context, data, root, listener);
                break;
            case "textarea":
                inputContainer = new TextAreaInputContainer(context, data, root);
                break;
            case "pdf":
                inputContainer = new PdfInputContainer(context, data, root);
                break;
            default:
                return null;
        }

        mInputContainers.add(inputContainer);
        return inputContainer;
    }

    /**
     * Picks up pictures from every file-upload container. Upload is needed only if some picture
     * has a local path but no server id. If more than three pictures are present and Wi-Fi is off,
     * a dialog shows the total size and waits for confirmation. Declining calls nothing, so the
     * listener is never told.
     */
    public void getUploadData(final OnDataPreparedListener listener) {
        List<PictureEntity> picList = new ArrayList<>();
        final List<FileUploadInputContainer> fileUploadInputContainers = new ArrayList<>();

        for (BaseInputContainer entity : mInputContainers) {
            if (entity instanceof FileUploadInputContainer) {
                FileUploadInputContainer fileUploadInputContainer = (FileUploadInputContainer) entity;
                picList.addAll(fileUploadInputContainer.getPicList());
                fileUploadInputContainers.add(fileUploadInputContainer);
            }
        }

        boolean isNeedUpload = false;

        // A picture with no id but a local path has not been uploaded yet.
        for (PictureEntity pictureEntity : picList) {
            if (TextUtils.isEmpty(pictureEntity.getId()) && !TextUtils.isEmpty(pictureEntity.getPath())) {
                isNeedUpload = true;
                break;
            }
        }

        if (isNeedUpload) {
            if (picList.size() > 3) {
                if (!NetworkUtil.isWifiConnected(mContext)) {
                    float size = 0;
                    // Sizes are added as kilobytes, going by the label below.
                    for (PictureEntity pictureEntity : picList) {
                        // The total counts every picture with a local path, including ones already uploaded.
                        if (TextUtils.isEmpty(pictureEntity.getPath())) {
                            continue;
                        }
                        size += FileCacheUtil.calFileSize(new File(pictureEntity.getPath()));
                    }

                    String sizeText = size + "KB";
                    // Totals above 1024 KB are shown in MB with no decimals. For example, 2048
                    // gives getNumber(2.0, 0) followed by "MB".
                    if (size > 1024) {
                        sizeText = MathUtils.getNumber(size / 1024, 0) + "MB";
                    }
                    new MyAlertDialog(mContext)
                            .setMessage(mContext.getString(R.string.house_paper_size_hint, sizeText))
                            .setNegativeButton(R.string.abandon, null)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }

                                    ToastUtilWrapper.toast(R.string.paper_upload_failed_hint);
                                    // Confirming allows uploads over mobile data before starting.
                                    PhoneStatusUtils.setCanUploadOn4G();
                                    doUpload(fileUploadInputContainers, listener);
                                }
                            })
                            .show();
                } else {
                    ToastUtilWrapper.toast(R.string.house_paper_upload_hint);
                    doUpload(fileUploadInputContainers, listener);
                }
            } else {
                doUpload(fileUploadInputContainers, listener);
            }
        } else {
            // With nothing to upload, validation and delivery happen at once.
            if (validate()) {
                listener.onDataPrepared(getQueryMap());
            }
        }
    }

    /**
     * Reached only when some picture needs upload, so at least one file-upload container exists
     * and get(0) is safe. Only that first container's startUpload is called.
     */
    private void doUpload(List<FileUploadInputContainer> inputContainers, final OnDataPreparedListener listener) {
        FileUploadInputContainer firstUploadInputContainer = inputContainers.get(0);
        // Validation and delivery happen only after a successful upload.
        FileUploadInputContainer.OnUploadListener uploadListener = new FileUploadInputContainer.OnUploadListener() {
            @Override
            public void onSuccess() {
                if (validate()) {
                    listener.onDataPrepared(getQueryMap());
                }
            }
        };

        // The "contract" type posts to the contract endpoint with no extra params. Any other type
        // posts to the papers endpoint with a "type" param set to mType. A null mType throws here.
        switch (mType) {
            case "contract":
                firstUploadInputContainer.startUpload("contract/file/create.json", null, uploadListener);
                break;
            default:
                List<MapInfoVo<String ,String>> params = new ArrayList<>();
                MapInfoVo<String, String> typeItem = new MapInfoVo<>();
                typeItem.key = "type";
                typeItem.val = mType;
                params.add(typeItem);
                firstUploadInputContainer.startUpload("secondhand/house/papers/upload.json", params, uploadListener);
                break;
        }
    }

    public boolean validate() {
        // Stops at the first container that fails, so only that container's message is shown.
        for (BaseInputContainer inputContainer : mInputContainers) {
            if (!inputContainer.validate()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Builds key to (value, display text). A later container with the same key overwrites an
     * earlier one, and containers returning a null pair are skipped.
     */
    public Map<String, Pair<String, String>> getQueryMap() {
        Map<String, Pair<String, String>> map = new HashMap<>();

        for (BaseInputContainer inputContainer : mInputContainers) {
            Pair<String, String> pair = inputContainer.getValue();
            if (pair != null) {
                map.put(pair.first, new Pair<>(pair.second, inputContainer.getDisplayValue()));
            }
        }

        return map;
    }
}
