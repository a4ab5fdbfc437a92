/*
 * Backs a template form field that collects a list of pictures. A tap on the row opens a photo
 * picker screen, and the chosen pictures are kept in an in-memory list. The field's value is
 * written back to, and rebuilt from, the template item as id;thumbnail;path triples. The
 * constructor reads the hosting TemplateInputActivity to pick an upload endpoint and extra form
 * parts from its key type. When the activity reports OCR type 1 or 2, picks go through a callback
 * that uploads pictures lacking an id, posts each id for recognition, and records a status view
 * per picture in a map owned by the activity. startUpload instead pushes every picture through an
 * UploadFileTask behind a progress dialog.
 */
package com.cydetec.alliance.common.template.input;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.model.UploadResultVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.template.HousePaperUpProgressDialog;
import com.cydetec.alliance.common.template.TabelView;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.template.UploadEntity;
import com.cydetec.alliance.common.template.UploadFileTask;
import com.cydetec.alliance.common.template.callback.OCRAsyncCallback;
import com.cydetec.alliance.common.template.callback.UploadAsyncCallback;
import com.cydetec.alliance.common.template.helper.OCRHelper;
import com.cydetec.alliance.common.util.PhoneStatusUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.lib.network.model.Result;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.MultipartBody;

/**
 * Keeps mPicList as the one list of this field's pictures: fillView seeds it from the stored
 * value, the picker callbacks replace or edit it, and getValue and validate read it.
 */
public class FileUploadInputContainer extends BaseInputContainer implements View.OnClickListener {

  /**
   * Label text put on the slot at index 1 when OCR type is 1, and restored there after that slot
   * is cleared.
   */
  private static final String ID_CARD_BACK = "身份证反面";
  /**
   * Label text put on the slot at index 0 when OCR type is 1, and restored there after that slot
   * is cleared.
   */
  private static final String ID_CARD_POSITIVE = "身份证正面";
  private static final String TAG = "FileUploadInputContaine";
  /**
   * Upload batches with this many pictures or fewer skip the PhoneStatusUtils check in
   * canContinue; with 4 or more the check runs and may stop the task.
   */
  public static final int UPLOAD_HINT_NUM = 3;
  /**
   * Watermark type given to PhotoMainActivity before either OCR picker screen is started.
   */
  public static final int WATERMARK_ALLIANCE = 1;
  /**
   * Set by setEditable and passed to the non-OCR picker screens.
   */
  private boolean mCanEditable;
  private PhotoMainActivity.OnDataBack2 mOCRDataBack;
  private List<PictureEntity> mOCRPicList;

  private List<PictureEntity> mPicList;
  /**
   * Created on the first startUpload call and reused by later ones.
   */
  private HousePaperUpProgressDialog mProgressDialog;

  private TextView mTvName;

  private TextView mTvSub;

  private PhotoMainActivity.OnDataBack mOnDataBack;
  /**
   * Relative endpoint chosen in the constructor from the key type; handleOCRPic2 uploads new
   * pictures to it.
   */
  private String mUploadUrl;
  /**
   * Extra form fields sent with each OCR upload: a single type entry for every key type except
   * contract, for which it stays empty.
   */
  List<MapInfoVo<String, String>> mInfoVoList = new ArrayList<>();
  /**
   * Handed over by the picker through sendUpdateListener; both OCR data callbacks call it without
   * a null check, so sendUpdateListener has to run before either of them.
   */
  private PhotoMainActivity.IUpdateListener mUpdatePicListListener;
  private String mHouseId;
  private String mKeyType;
  private TemplateInputActivity mActivity;
  /**
   * Refreshed from the activity on every click, while handleOCRPic2 and the callbacks read the
   * session id from the activity directly.
   */
  private String mSessionId;

  public FileUploadInputContainer(Context context, TemplateInputItemVo vo, ViewGroup parent) {
    super(context, vo, parent);

    // Outside a TemplateInputActivity, mActivity, the key type, the house id and the endpoint stay
    // null, and onClick keeps OCR type 0, so only the plain picker is used.
    if (mContext instanceof TemplateInputActivity) {
      mActivity = (TemplateInputActivity) mContext;
      mKeyType = mActivity.getKeyType();
      // TextUtils.equals treats a null key type as not equal, so null also takes the papers
      // endpoint and sends a type field holding null.
      if (TextUtils.equals(mKeyType, "contract")) {
        mUploadUrl = "contract/file/create.json";
      } else {
        mUploadUrl = "secondhand/house/papers/upload.json";
        MapInfoVo<String, String> typeInfo = new MapInfoVo<>();
        typeInfo.key = "type";
        typeInfo.val = mKeyType;
        mInfoVoList.add(typeInfo);
      }
      mHouseId = mActivity.getHouseId();
      mSessionId = mActivity.getSessionId();
    }

    // Callback of the non-OCR pickers. The returned list replaces mPicList whole, and a null
    // result becomes an empty list so later size checks and getValue still work. The subtitle then
    // shows the import prompt or the count; for example, 3 pictures gives the already-imported
    // text formatted with 3.
    mOnDataBack = new PhotoMainActivity.OnDataBack() {
      @Override
      public void onDataBack(List<PictureEntity> data) {
        mPicList = data;
        if (mPicList == null) {
          mPicList = new ArrayList<>();
        }

        if (mPicList.size() == 0) {
          mTvSub.setText(mContext.getString(R.string.house_please_import));
        } else {
          mTvSub.setText(mContext.getString(R.string.house_import_already, mPicList.size()));
        }
      }
    };
    // The whole row is the tap target that opens the picker.
    mRootView.setOnClickListener(this);
  }

  /**
   * Sends each picture down one of two paths. A picture with no id is uploaded first, and
   * UploadListener then posts the returned id for recognition. A picture that already has an id is
   * posted for recognition at once. Both callbacks hold this field through weak references.
   */
  private void handleOCRPic2(List<PictureEntity> data) {
    for (PictureEntity entity : data) {
      if (TextUtils.isEmpty(entity.getId())) {
        OCRHelper.uploadPic(mContext, mUploadUrl, entity, mInfoVoList, new UploadListener(this));
      } else {
        OCRHelper.postOCRPic(mContext, mHouseId, mKeyType, mActivity.getSessionId(),
            entity.getId(), new PostOCRPicCallBack(this));
      }
    }
  }

  @Override
  protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parent) {
    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_input_click_item, parent, false);
    // Kept so fillView and the data callbacks can set the title and subtitle without looking the
    // views up again.
    mTvName = (TextView) rootView.findViewById(R.id.tv_name);
    mTvSub = (TextView) rootView.findViewById(R.id.tv_sub_title);
    return rootView;
  }

  @Override
  protected void fillView(TemplateInputItemVo vo) {
    mTvName.setText(vo.name);
    // A non-empty stored display value is shown as it is; otherwise the import prompt is shown.
    if (!TextUtils.isEmpty(mPaperItem.displayValue)) {
      mTvSub.setText(mPaperItem.displayValue);
    } else {
      mTvSub.setText(R.string.house_please_import);
    }
    // Rebuilds the picture list from the saved value, so getValue and validate see pictures chosen
    // earlier.
    fillPicList(vo.value);
  }

  /**
   * Parses the format written by getValue: a flat semicolon list read three items at a time as id,
   * thumbnail path, path. For example, a;b;c;d;e;f gives two entities, (a,b,c) and (d,e,f). A
   * trailing group shorter than three is dropped, because an entity is added only when its third
   * item is read. Results are appended to any list already present.
   */
  private void fillPicList(String value) {
    if (mPicList == null) {
      mPicList = new ArrayList<>();
    }
    if (TextUtils.isEmpty(value)) {
      return;
    }

    String[] pathArray = value.split(";");
    // Position inside the current triple, always 0, 1 or 2 because of the modulo at the end of
    // each pass.
    int aSplit = 0;
    PictureEntity entity = null;
    for (String path : pathArray) {
      switch (aSplit) {
        case 0:
          entity = new PictureEntity();
          entity.setId(path);
          break;
        case 1:
          entity.setScalePath(path);
          break;
        case 2:
          entity.setPath(path);
          mPicList.add(entity);
          break;
        default:
          break;
      }
      aSplit++;
      aSplit %= 3;
    }
  }

  @Override
  public boolean validate() {
    int fillCount = 0;
    if (mPicList != null) {
      for (PictureEntity entity : mPicList) {
        if (TextUtils.isEmpty(entity.getPath()) && TextUtils.isEmpty(entity.getScalePath())) {
          continue;
        }
        fillCount++;
      }
    }
    // No filled picture fails even when the item is not marked required.
    if (fillCount == 0) {
      ToastUtilWrapper.toast(mContext.getString(R.string.house_please_import) + "照片");
      return false;
    }
    if (mPaperItem.limit.required) {
      if (mPicList != null) {
        if (mPicList.size() == 0) {
          ToastUtilWrapper.toast(mContext.getString(R.string.house_please_import) + "照片");
          return false;
        }
      } else {
        ToastUtilWrapper.toast(mContext.getString(R.string.house_please_import) + "照片");
        return false;
      }
    }
    // A maximum of zero or less means no upper bound. The limit is compared with the full list
    // size, which includes empty slots.
    int max = (int) mPaperItem.limit.max;
    if (max > 0) {
      if (mPicList != null && mPicList.size() > max) {
        ToastUtilWrapper.toast("您选择的图片不得多于" + max + "张");
        return false;
      }
    }

    return true;
  }

  @Override
  public Pair<String, String> getValue() {
    if (mPicList != null && mPicList.size() != 0) {
      StringBuilder imageIds = new StringBuilder();
      StringBuilder imagePaths = new StringBuilder();
      for (PictureEntity entity : mPicList) {
        if (!TextUtils.isEmpty(entity.getId())) {
          imageIds.append(entity.getId());
          imageIds.append(",");

          imagePaths.append(entity.getId());
          imagePaths.append(";");
          imagePaths.append(entity.getScalePath());
          imagePaths.append(";");
          imagePaths.append(entity.getPath());
          imagePaths.append(";");
        }
      }
      // The substring drops the single trailing separator; when no picture has an id, both strings
      // end up empty rather than null.
      mPaperItem.value = imagePaths.length() > 0 ? imagePaths.substring(0, imagePaths.length() - 1) : "";

      return new Pair<>(mPaperItem.key,
          imageIds.length() > 0 ? imageIds.substring(0, imageIds.length() - 1)
              : "");
    }
    // With no pictures the item value is cleared and null is returned instead of a pair, so
    // callers must handle a null result.
    mPaperItem.value = null;
    return null;
  }

  @Override
  public void setEditable(boolean canEditable) {
    mCanEditable = canEditable;
  }

  @Override
  public void onClick(View v) {
    // Stops here when the analytics bridge returns 1 for this click.
    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
    // Picker limit taken from the item; the int cast drops any fraction.
    final int maxNum = (int) mPaperItem.limit.max;
    // OCR mode from the activity: 1 pads the list to two labelled slots, 2 opens the same picker
    // on the list as it is, and anything else uses the plain picker.
    int canControl = 0;
    if (mActivity != null) {
      canControl = mActivity.getOCRType();
      mSessionId = mActivity.getSessionId();
    }
    // Pads the list to at least two entries so that both slots exist before they are labelled,
    // keeping any existing pictures. For example, one saved picture gets one empty slot added
    // after it.
    if (canControl == 1) {
      if (mPicList.size() == 0) {
        for (int i = 0; i < 2; i++) {
          PictureEntity pictureEntity = new PictureEntity();
          mPicList.add(pictureEntity);
        }
      } else if (mPicList.size() == 1) {
        PictureEntity pictureEntity = new PictureEntity();
        mPicList.add(pictureEntity);
      }
      if (mPicList.size() >= 2) {
        PictureEntity entity0 = mPicList.get(0);
        PictureEntity entity1 = mPicList.get(1);
        entity0.setDescText(ID_CARD_POSITIVE);
        entity1.setDescText(ID_CARD_BACK);
      }
      // The picker gets the live list and a fresh OCRDataBack that holds this field weakly; the
      // watermark type is set before the screen starts.
      Intent intent = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList,
          PageName.SortPage, maxNum, 500, (Activity) mContext, true, new OCRDataBack(this));
      PhotoMainActivity.setWaterMarkType(WATERMARK_ALLIANCE);
      mContext.startActivity(intent);
    } else if (canControl == 2) {
      Intent intent = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList,
          PageName.SortPage, maxNum, 500, (Activity) mContext, true, new OCRDataBack(this));
      PhotoMainActivity.setWaterMarkType(WATERMARK_ALLIANCE);
      mContext.startActivity(intent);
    } else {
      // With no pictures yet, the user first chooses between camera and album; position 2 and any
      // other position fall to the default case and do nothing.
      if (mPicList.size() == 0) {
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.photograph));
        list.add(mContext.getString(R.string.select_from_album));
        list.add(mContext.getString(R.string.cancel));
        DialogUtils.showListDialog(mContext, list, new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
            switch (position) {
              case 0:
                // Camera and storage permissions are requested together; the camera page opens
                // only from onGranted, so this code opens nothing when the request is refused.
                PermissionHelper.requestPermission(mContext,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    UIUtils.getString(R.string.permission_hint2),
                    false,
                    new PermissionHelper.OnRequestResultListener() {
                      @Override
                      public void onGranted() {
                        Intent intent = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList,
                            PageName.CameraPage, maxNum, 0,
                            (Activity) mContext, mCanEditable, mOnDataBack);
                        setWaterMarkOfPhoto();
                        mContext.startActivity(intent);
                      }
                    });
                break;
              case 1:
                PermissionHelper.requestPermission(mContext,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    UIUtils.getString(R.string.permission_hint2),
                    false,
                    new PermissionHelper.OnRequestResultListener() {
                      @Override
                      public void onGranted() {
                        Intent intent = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList,
                            PageName.AlbumPage, maxNum, 0,
                            (Activity) mContext, mCanEditable, mOnDataBack);
                        setWaterMarkOfPhoto();
                        mContext.startActivity(intent);
                      }
                    });
                break;
              default:
                break;
            }
          }
        });
      } else {
        // With pictures already present, the sort page opens straight away on the current list,
        // after the same permission request.
        PermissionHelper.requestPermission(mContext,
            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
            UIUtils.getString(R.string.permission_hint2),
            false,
            new PermissionHelper.OnRequestResultListener() {
              @Override
              public void onGranted() {
                Intent intent = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList,
                    PageName.SortPage, maxNum, 0,
                    (Activity) mContext, mCanEditable, mOnDataBack);
                setWaterMarkOfPhoto();
                mContext.startActivity(intent);
              }
            });
      }
    }
  }

  private void setWaterMarkOfPhoto() {
  }

  /**
   * Returns the field's own list object, so changes the caller makes show up in getValue and
   * validate.
   */
  public List<PictureEntity> getPicList() {
    return mPicList;
  }

  /**
   * Wraps each picture in an UploadEntity with the same extra form parts and runs one
   * UploadFileTask behind the progress dialog. Each finished item swaps its local path for the
   * returned values through updateFile2Url, and onUploadListener fires once, after the last item.
   * An IOException offers a dialog whose confirm button restarts the same task; other failures
   * only close the dialog. Null queries give no extra parts.
   */
  public void startUpload(String uploadUrl, List<MapInfoVo<String, String>> queries, OnUploadListener onUploadListener) {
    List<UploadEntity> entities = new ArrayList<>();
    for (PictureEntity entity : mPicList) {
      UploadEntity uploadEntity = new UploadEntity(entity);
      List<MultipartBody.Part> partList = new ArrayList<>();
      if (queries != null) {
        for (MapInfoVo<String, String> vo : queries) {
          partList.add(MultipartBody.Part.createFormData(vo.key, vo.val));
        }
      }
      uploadEntity.setQueryList(partList);
      entities.add(uploadEntity);
    }

    if (mProgressDialog == null) {
      mProgressDialog = new HousePaperUpProgressDialog(mContext);
    }

    final UploadFileTask uploadTask = new UploadFileTask(mContext, uploadUrl, entities, new UploadFileTask.UpdateListener() {
      @Override
      public void onStart(final int total, int currentIndex) {
        mProgressDialog.show();
        mProgressDialog.setCurrentProgress(currentIndex);
        mProgressDialog.setTotalProgress(total);
      }

      @Override
      public void onFailed(final UploadFileTask task, UploadEntity entity, Result res, Throwable e) {
        mProgressDialog.dismiss();
        if (e instanceof IOException) {
          DialogUtils.showComfirmDialog(mContext,
              mContext.getString(R.string.paper_upload_failed_hint),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                  task.start();
                }
              });
        }
      }

      @Override
      public void onUpdate(UploadEntity entity, UploadResultVo result, int currentIndex, int total) {

        // Finds the picture by the local path the entity was uploaded from.
        updateFile2Url(entity.getPath(), result);

        // When currentIndex equals total the batch is done; otherwise the dialog moves to the next
        // item. For example, after item 2 of 5 it shows 3.
        if (currentIndex == total) {
          mProgressDialog.dismiss();
          if (onUploadListener != null) {
            onUploadListener.onSuccess();
          }
        } else {
          mProgressDialog.setCurrentProgress(currentIndex + 1);
        }
      }

      @Override
      public boolean canContinue(UploadFileTask task) {
        // Batches of up to three pictures always continue; larger ones ask PhoneStatusUtils, and a
        // refusal also closes the dialog.
        if (mPicList.size() <= UPLOAD_HINT_NUM) {
          return true;
        } else {
          boolean canContinue = PhoneStatusUtils.canContinue(mContext, task);
          if (!canContinue) {
            mProgressDialog.dismiss();
          }
          return canContinue;
        }
      }
    });

    // Cancelling from the dialog cancels the task captured above.
    mProgressDialog.setOnCancelListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        uploadTask.cancel();
      }
    });

    // All listeners are attached before start, so the first onStart can already show the dialog.
    uploadTask.start();
  }

  /**
   * 用上传结果替换本地路径对应图片的id、地址和缩略图
   *
   * @return 是否找到并更新了对应图片
   */
  private boolean updateFile2Url(String originPath, UploadResultVo result) {
    // An empty path cannot match anything and returns false at once; only the first picture with
    // an equal path is updated.
    if (TextUtils.isEmpty(originPath)) return false;
    for (PictureEntity entity : mPicList) {
      if (originPath.equals(entity.getPath())) {
        entity.setId(result.id);
        entity.setPath(result.url);
        entity.setScalePath(result.thumbnail);
        return true;
      }
    }
    return false;
  }

  /**
   * Called once, after the last file of a startUpload batch succeeds.
   */
  public interface OnUploadListener {
    void onSuccess();
  }

  @Override
  public String getDisplayValue() {
    // Returns whatever the subtitle shows at that moment: the prompt, the stored display value or
    // the count text.
    return mTvSub.getText().toString();
  }

  /**
   * Picker callback for OCR types 1 and 2. Each method first refreshes fc from a weak reference
   * and does nothing when the field is gone. The data methods edit the field's list, mirror it
   * into the activity, reset the activity's OCR counters and status, and hand pictures not yet in
   * the activity's status map to handleOCRPic2.
   */
  static class OCRDataBack implements PhotoMainActivity.OnDataBack2 {
    private WeakReference<FileUploadInputContainer> mContext;
    FileUploadInputContainer fc;

    public OCRDataBack(FileUploadInputContainer context) {
      mContext = new WeakReference(context);
    }

    @Override
    public void sendUpdateListener(PhotoMainActivity.IUpdateListener updateListener) {
      fc = mContext.get();
      if (fc != null) {
        fc.mUpdatePicListListener = updateListener;
        // Stored both on the field and on the activity, so either one can push list changes back
        // to the picker.
        fc.mActivity.mUpdatePicListListener = updateListener;
      }
    }

    @Override
    public void onDeleteImages(Set<Integer> ImageIndex) {
      fc = mContext.get();
      if (fc == null) {
        return;
      }
      // Status 2 makes interceptBackEvent block the back key until a later step sets another
      // status, such as 3 when nothing is left.
      fc.mActivity.mOCRPocessStatus = 2;
      List<PictureEntity> list = new ArrayList<PictureEntity>();
      for (int i : ImageIndex) {
        // Indexes beyond the current list size are skipped.
        if (i < fc.mPicList.size()) {
          PictureEntity entity = fc.mPicList.get(i);
          list.add(entity);
          OCRHelper.delOCRPic(fc.mContext, fc.mHouseId, fc.mKeyType, fc.mActivity.getSessionId(), entity.getId());
        }
      }
      if (fc.mActivity.getOCRType() == 1) {
        for (int i : ImageIndex) {
          if (i < fc.mPicList.size()) {
            PictureEntity entity = fc.mPicList.get(i);
            if (i == 0) {
              entity.setDescText(ID_CARD_POSITIVE);
            } else if (i == 1) {
              entity.setDescText(ID_CARD_BACK);
            }
            entity.setId(null);
            entity.setPath(null);
            entity.setScalePath(null);
          }
        }
      } else {
        // Entities are collected before any removal, so every index is read against the list as it
        // was before entries moved.
        fc.mPicList.removeAll(list);
      }
      fc.mUpdatePicListListener.onUpdate(fc.mPicList);
      fc.mActivity.mPicList = fc.mPicList;
      fc.mActivity.mPicListChanged = true;
      fc.mActivity.mOCRSuccessCount = 0;//重启加载计数
      // An empty list, or in type 1 slots with neither path nor thumbnail, shows the import
      // prompt, marks OCR as passed and sets status 3, which frees the back key.
      if (fc.mPicList.size() == 0) {
        fc.mTvSub.setText(fc.mContext.getString(R.string.house_please_import));
        fc.mActivity.mIsOCRPass = true;
        fc.mActivity.mOCRPocessStatus = 3;
      } else {
        if (fc.mActivity.getOCRType() == 1) {
          int fillCount = 0;
          for (PictureEntity entity : fc.mPicList) {
            if (TextUtils.isEmpty(entity.getPath()) && TextUtils.isEmpty(entity.getScalePath())) {
              continue;
            }
            fillCount++;
          }
          if (fillCount == 0) {
            fc.mTvSub.setText(fc.mContext.getString(R.string.house_please_import));
            fc.mActivity.mIsOCRPass = true;
            fc.mActivity.mOCRPocessStatus = 3;
          } else {
            fc.mTvSub.setText(fc.mContext.getString(R.string.house_import_already, fillCount));
          }
        } else {
          fc.mTvSub.setText(fc.mContext.getString(R.string.house_import_already, fc.mPicList.size()));
        }
      }
      // Only pictures with a path or thumbnail that are not yet in the status map are queued, each
      // given a status 1 view at once so getTabelView can find it.
      List<PictureEntity> ocrList = new ArrayList<>();
      if (fc.mPicList != null && fc.mPicList.size() > 0) {
        for (PictureEntity entity : fc.mPicList) {
          if (!fc.mActivity.mOCRPicMap.containsKey(entity)) {
            if (!TextUtils.isEmpty(entity.getPath()) || !TextUtils.isEmpty(entity.getScalePath())) {
              ocrList.add(entity);
              TabelView tabelView = new TabelView(fc.mContext);
              tabelView.setStatus(1);
              fc.mActivity.mOCRPicMap.put(entity, tabelView);
            }
          }
        }
      }
      fc.handleOCRPic2(ocrList);
    }

    @Override
    public boolean interceptBackEvent() {
      fc = mContext.get();
      // Back is blocked while the status is 2, which both data callbacks set when they start.
      return fc != null && fc.mActivity.mOCRPocessStatus == 2;
    }

    @Override
    public boolean isSingleChoice() {
      fc = mContext.get();
      // True only when the field is still reachable and OCR type is 1.
      return fc != null && fc.mActivity.getOCRType() == 1;
    }

    @Override
    public View getTabelView(PictureEntity entity) {
      fc = mContext.get();
      if (fc == null) {
        return null;
      }
      if (fc.mActivity.mOCRPicMap.containsKey(entity)) {
        return fc.mActivity.mOCRPicMap.get(entity);
      } else {
        //按图片id查找
        String id = entity.getId();
        Set<PictureEntity> mapKeys = fc.mActivity.mOCRPicMap.keySet();
        for (PictureEntity pictureEntity : mapKeys) {
          if (TextUtils.equals(pictureEntity.getId(), id)) {
            return fc.mActivity.mOCRPicMap.get(pictureEntity);
          }
        }
      }
      return null;
    }

    @Override
    public boolean needControlImageShow() {
      return true;
    }

    @Override
    public void onDataBack(List<PictureEntity> pictureList) {
      fc = mContext.get();
      if (fc == null) {
        return;
      }
      // Set first so back is blocked while the new pictures are handled; it becomes 3 only when no
      // filled picture is left.
      fc.mActivity.mOCRPocessStatus = 2;
      if (fc.mActivity.getOCRType() == 1) {
        if (pictureList.size() == 1) {
          PictureEntity entity = pictureList.get(0);
          int addPosition = entity.getAddPosition();
          if (fc.mPicList.size() > addPosition) {
            PictureEntity entity1 = fc.mPicList.get(addPosition);
            if (TextUtils.isEmpty(entity1.getPath())) {
              entity1.setPath(entity.getPath());
              TabelView tabelView = new TabelView(fc.mContext);
              tabelView.setStatus(1);
              fc.mActivity.mOCRPicMap.put(entity1, tabelView);
            }
          }
        }
      } else {
        fc.mPicList.addAll(pictureList);
        for (PictureEntity entity : fc.mPicList) {
          if (TextUtils.isEmpty(entity.getId())) {
            TabelView tabelView = new TabelView(fc.mContext);
            tabelView.setStatus(1);
            fc.mActivity.mOCRPicMap.put(entity, tabelView);
          }
        }
      }

      if (fc.mPicList == null) {
        fc.mPicList = new ArrayList<>();
      }
      if (fc.mPicList.size() == 0) {
        fc.mTvSub.setText(fc.mContext.getString(R.string.house_please_import));
        fc.mActivity.mIsOCRPass = true;
        fc.mActivity.mOCRPocessStatus = 3;
      } else {
        if (fc.mActivity.getOCRType() == 1) {
          int fillCount = 0;
          for (PictureEntity entity : fc.mPicList) {
            if (TextUtils.isEmpty(entity.getPath()) && TextUtils.isEmpty(entity.getScalePath())) {
              continue;
            }
            fillCount++;
          }
          if (fillCount == 0) {
            fc.mTvSub.setText(fc.mContext.getString(R.string.house_please_import));
            fc.mActivity.mIsOCRPass = true;
            fc.mActivity.mOCRPocessStatus = 3;
          } else {
            fc.mTvSub.setText(fc.mContext.getString(R.string.house_import_already, fillCount));
          }
        } else {
          fc.mTvSub.setText(fc.mContext.getString(R.string.house_import_already, fc.mPicList.size()));
        }
      }
      fc.mUpdatePicListListener.onUpdate(fc.mPicList);
      fc.mActivity.mPicList = fc.mPicList;
      fc.mActivity.mPicListChanged = true;
      fc.mActivity.mOCRSuccessCount = 0;
      // The returned pictures are queued as given, followed by any listed picture with a path or
      // thumbnail that is not yet in the status map.
      List<PictureEntity> ocrList = new ArrayList<>();
      ocrList.addAll(pictureList);
      for (PictureEntity entity : fc.mPicList) {
        if (!fc.mActivity.mOCRPicMap.containsKey(entity)) {
          if (!TextUtils.isEmpty(entity.getPath()) || !TextUtils.isEmpty(entity.getScalePath())) {
            ocrList.add(entity);
            TabelView tabelView = new TabelView(fc.mContext);
            tabelView.setStatus(1);
            fc.mActivity.mOCRPicMap.put(entity, tabelView);
          }
        }
      }
      fc.handleOCRPic2(ocrList);
    }
  }

  /**
   * Result of posting an id for recognition. Success does nothing here. On failure, each listed
   * picture whose id equals the reported string gets a status 2 view.
   */
  static class PostOCRPicCallBack implements OCRAsyncCallback<String> {
    private WeakReference<FileUploadInputContainer> mContext;
    FileUploadInputContainer fc;

    public PostOCRPicCallBack(FileUploadInputContainer context) {
      mContext = new WeakReference(context);
    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailed(String oCRResultVo, int code) {
      fc = mContext.get();
      if (fc != null) {
        for (PictureEntity entity : fc.mPicList) {
          if (TextUtils.equals(entity.getId(), oCRResultVo)) {
            TabelView tabelView = new TabelView(fc.mContext);
            tabelView.setStatus(2);
            fc.mActivity.mOCRPicMap.put(entity, tabelView);
          }
        }
        // Code 4004 makes the activity create a new OCR session; other codes leave the session as
        // it is.
        if (code == 4004) {
          fc.mActivity.createOCRSession();
        }
      }
    }
  }

  /**
   * Result of uploading a picture that had no id. Success writes the returned id and URLs into the
   * matching picture and posts the new id for recognition. Failure gives every picture with the
   * same path a status 2 view.
   */
  static class UploadListener implements UploadAsyncCallback<UploadEntity, UploadResultVo> {
    WeakReference<FileUploadInputContainer> mWeakFc;
    FileUploadInputContainer fc;

    public UploadListener(FileUploadInputContainer weakFc) {
      mWeakFc = new WeakReference<>(weakFc);
    }

    @Override
    public void onSuccess(UploadEntity entity, UploadResultVo result) {
      fc = mWeakFc.get();
      if (fc != null) {
        // Runs before the post, so the picture already carries the returned id when a failure
        // callback later looks it up by id.
        fc.updateFile2Url(entity.getPath(), result);
        OCRHelper.postOCRPic(fc.mContext, fc.mHouseId, fc.mKeyType, fc.mActivity.getSessionId(),
            result.id, new PostOCRPicCallBack(fc));
      }
    }

    @Override
    public void onFailed(UploadEntity entity, Throwable t) {
      fc = mWeakFc.get();
      if (fc != null) {
        for (PictureEntity pictureEntity : fc.mPicList) {
          if (TextUtils.equals(pictureEntity.getPath(), entity.getPath())) {
            TabelView tabelView = new TabelView(fc.mContext);
            tabelView.setStatus(2);
            fc.mActivity.mOCRPicMap.put(pictureEntity, tabelView);
          }
        }
      }
    }
  }
}
