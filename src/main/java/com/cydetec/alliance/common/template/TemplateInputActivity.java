/*
 * Builds a form screen from a serialized TemplateInputVo: onCreate makes one input container per
 * template item through InputContainerFactory and adds dividers, a description and help text, and
 * an optional corner button. On submit, the factory gathers the entered values. They then go to a
 * main-contract upload, a house-papers save, or back to the caller in an Intent along with the
 * updated item list. setOCRType turns OCR on by opening a session and running a PicOCRTask on a
 * shared pool. OCRResultListener then writes per-picture status views into mOCRPicMap and updates
 * progress counters on the activity. Both callbacks hold the activity weakly, and onDestroy
 * interrupts the task.
 */
package com.cydetec.alliance.common.template;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.house.HouseOCRSession;
import com.cydetec.alliance.common.model.house.OCRResultVo;
import com.cydetec.alliance.common.template.callback.OCRAsyncCallback;
import com.cydetec.alliance.common.template.helper.OCRHelper;
import com.cydetec.alliance.common.template.input.BaseInputContainer;
import com.cydetec.alliance.common.template.input.CaptionContainer;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.template.input.InputContainerFactory;
import com.cydetec.alliance.common.template.task.PicOCRTask;
import com.cydetec.alliance.common.template.task.TemplateThreadPoolManager;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

/**
 * Serves as its own click listener only for the submit button; onClick ignores any other view id.
 */
@PageId("a/app/housedel/view/cert/upload") public class TemplateInputActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "TemplateInputActivity";

	/**
	 * Intent extra keys read back in onCreate: the template extra must be a serializable
	 * TemplateInputVo, and the params extra is a HashMap whose "from" and "formId" entries steer
	 * where submit sends data.
	 */
	public static final String KEY_TEMPLATE_DATA = "template_data";
	public static final String KEY_PARAMS = "params";
	public static final String KEY_TYPE = "type";
	/**
	 * Values compared against mType: contract routes submit to uploadMainContract, while identify
	 * and registerPhoto add a caption header and block submit while mIsOCRPass is false.
	 */
	public static final String TYPE_DEFAULT = "default";
	//主合同类型
	public static final String TYPE_CONTRACT = "contract";
	//证件照类型
	public static final String TYPE_IDENTIFY = "identify";
	//注册物业-登记照证件类型
	public static final String TYPE_REGISTERPHOTO = "registerPhoto";
	/**
	 * Result extra that holds the key-to-value map on the local-return submit path.
	 */
	public static final String KEY_RESULT_PARAMS = "result_params";
	/**
	 * Result code set, with no data, when the corner button's confirm dialog is accepted.
	 */
	public static final int RESULT_RIGHT_CLICK = 2;
	public static final String KEY_HOUSE_ID = "house_id";
	/**
	 * OCR types stored in mOCRStatus; setOCRType starts OCR only for 1 and 2, and any other value
	 * resets OCR state.
	 */
	public static final int TYPE_OCR_IDENTIFY_CARD = 1;
	public static final int TYPE_OCR_CONTRACT_HOUSE = 2;
	public static final int TYPE_OCR_DEFAULT_OTHER = 3;
	/**
	 * Progress states written by OCRResultListener: idle when the server counts zero pictures,
	 * running while completeNo lags total, and complete when a round finishes or the task fails.
	 */
	public static final int STATUS_OCR_IDEL = 1;
	public static final int STATUS_OCR_RUNNING = 2;
	public static final int STATUS_OCR_COMPLETE = 3;
	LinkTitleBar mLinkTitleBar;
	TextView mSubmit;
	LinearLayout mContainer;
	/**
	 * Mutated on the local-return submit path, where each item's value and displayValue are
	 * rewritten before the list is returned.
	 */
	public TemplateInputVo mTemplateInputVo;
	private String mHouseId;
	private String mSessionId;
	private String mType;
	private InputContainerFactory mContainerFactory;
	private Map<String, String> mParams;
	private String mFrom;
	private String mFormId;
	/**
	 * Both are set from outside; OCR callbacks pass mPicList to this listener after changing
	 * statuses, and only when both are non-null.
	 */
	public PhotoMainActivity.IUpdateListener mUpdatePicListListener;
	//传入的page列表
	public List<PictureEntity> mPicList;
	/**
	 * Starts true so submit is not blocked before any OCR result; it follows the server pass flag
	 * once total > 0 and is reset to true when OCR is switched off.
	 */
	public boolean mIsOCRPass = true;
	private PicOCRTask mOCRTask;
	/**
	 * While true, a finished round does not mark the status complete, and the first matching
	 * finished round (count 1) backfills and clears the flag.
	 */
	public boolean mPicListChanged=false;
	@Retention(RetentionPolicy.SOURCE)
	public @interface Type {
	}
//默认关闭OCR调用
	private int mOCRStatus = TYPE_OCR_DEFAULT_OTHER;
	/**
	 * Null until onCreate has built every item, so changeItemUI and the reset loop in setOCRType
	 * both check for null.
	 */
	private List<BaseInputContainer> mInputViewList;
	public int mOCRPocessStatus;
	/**
	 * Maps each picture to the status view chosen by OCR: a TabelView with status 0 on pass or 2
	 * on fail. onSuccess only updates pictures already present as keys, matched by id.
	 */
	public Map<PictureEntity, View> mOCRPicMap = new HashMap<>();
	/**
	 * Total seen on the previous finished round. mOCRSuccessCount counts later finished rounds
	 * with that same total. Example: totals 3, 3, 3 give count 0 (3 differs from the initial 0 and
	 * is stored), then 1, then 2, which triggers the backfill.
	 */
	private int mOCRPicTotal;
	public int mOCRSuccessCount;

	/**
	 * On a null activity or template, it reports the error, shows a toast and starts nothing. The
	 * house id extra is added only when non-empty, so getHouseId stays null otherwise; a null
	 * params map leaves mParams null in the new screen.
	 */
	public static void startActivityForResult(Activity activity, TemplateInputVo vo, String type, String houseId, int requestCode, HashMap<String, String> params) {
		if (null == activity || null == vo) {
			CustomerErrorUtil.simpleUpload("startActivityForResult", "AlliancePlugin/m_common/TemplateInputActivity", null == vo ? "TemplateInputVo param null" : "Activity  param null", "");
			ToastUtilWrapper.toast(R.string.error_param_invalid);
			return;
		}
		Intent intent = new Intent(activity, TemplateInputActivity.class);
		intent.putExtra(KEY_TEMPLATE_DATA, vo);
		intent.putExtra(KEY_PARAMS, params);
		intent.putExtra(KEY_TYPE, type);
		if (!TextUtils.isEmpty(houseId)) {
			intent.putExtra(KEY_HOUSE_ID, houseId);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Convenience overloads pass null for the house id and/or params.
	 */
	public static void startActivityForResult(Activity activity, TemplateInputVo vo, String type, int requestCode, HashMap<String, String> params) {
		startActivityForResult(activity, vo, type, null, requestCode, params);
	}

	public static void startActivityForResult(Activity activity, TemplateInputVo vo, String type, int requestCode) {
		startActivityForResult(activity, vo, type, null, requestCode, null);
	}

	public static void startActivityForResult(Activity activity, TemplateInputVo vo, String type, String houseId, int requestCode) {
		startActivityForResult(activity, vo, type, houseId, requestCode, null);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.template_input_layout);
		initView();
		// If the template is missing, onCreate returns after the toast, before the title, submit
		// button, factory or any container is set up.
		mTemplateInputVo = (TemplateInputVo) getIntent().getSerializableExtra(KEY_TEMPLATE_DATA);
		if (null == mTemplateInputVo) {
			CustomerErrorUtil.simpleUpload("onCreate", "AlliancePlugin/m_common/TemplateInputActivity", "TemplateInputVo null", "");
			ToastUtilWrapper.toast(R.string.bad_data_info);
			return;
		}
		if (getIntent().hasExtra(KEY_HOUSE_ID)) {
			mHouseId = getIntent().getStringExtra(KEY_HOUSE_ID);
		}
		//记录当前上传文件类型
		mType = getIntent().getStringExtra(KEY_TYPE);
		// mHouseId and mType must be read before setOCRType below, because the OCR session and
		// task are created from them.
		mParams = (HashMap<String, String>) getIntent().getSerializableExtra(KEY_PARAMS);
		if (mParams != null && mParams.containsKey("from")) {
			mFrom = mParams.get("from");
		}
		if (mParams != null && mParams.containsKey("formId")) {
			mFormId = mParams.get("formId");
		}
		//如果标题是房产证，设置OCR类型为房产证OCR
		if (TextUtils.equals(mTemplateInputVo.name, "房产证")) {
			setOCRType(TYPE_OCR_CONTRACT_HOUSE);
		}

		mLinkTitleBar.setTitleText(mTemplateInputVo.name);
		// Only editable templates ask for confirmation on the left title button; otherwise no
		// listener is set here.
		if (mTemplateInputVo.canUpdate) {
			mLinkTitleBar.setOnLeftClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// When the analytics bridge returns 1, the handler stops without acting; every
					// click handler in the class uses the same guard.
					if(1==AnalyticsEventsBridge.onViewClick(v, this)) return;
					showExitComfirmDialog();
				}
			});
		}
		// Submit is shown only when the template gives non-empty button text; otherwise it is
		// hidden, even though initView already registered the listener.
		if (null != mTemplateInputVo.submitButton && !TextUtils.isEmpty(mTemplateInputVo.submitButton.text)) {
			mSubmit.setText(mTemplateInputVo.submitButton.text);
			mSubmit.setOnClickListener(this);
		} else {
			mSubmit.setVisibility(View.GONE);
		}

		// mInputViewList is later taken from the factory's getmInputContainers, so items must be
		// created through this factory instance.
		mContainerFactory = new InputContainerFactory(this, mType);
		//如果类型是证件照或者业主登记照，先手动创建一个caption
		if (TextUtils.equals(mType, TYPE_REGISTERPHOTO) || TextUtils.equals(mType, TYPE_IDENTIFY)) {
			BaseInputContainer baseInputContainer = new CaptionContainer(this, null, mType, mContainer);
			mContainer.addView(baseInputContainer.getRootView());
			ImageView divider = new ImageView(this);
			divider.setBackgroundColor(getResources().getColor(R.color.main_divider));
			// The divider is 0.5dp high and full width with a 20dp left margin; the same divider
			// is built after each item below.
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 0.5f));
			params.leftMargin = UIUtils.dip2px(this, 20);
			divider.setLayoutParams(params);
			mContainer.addView(divider);
		}
		// Items are added in template order. A "separator" input is inflated straight into
		// mContainer with no divider, and an item for which createInput returns null is skipped.
		for (TemplateInputItemVo itemVo : mTemplateInputVo.list) {
			//separator
			if (TextUtils.equals(itemVo.input, "separator")) {
				getLayoutInflater().inflate(R.layout.template_uploader_separator, mContainer);
			} else {
				BaseInputContainer container = mContainerFactory.createInput(this, itemVo, mContainer);
				//动态构建布局layout
				if (null != container) {
					container.setEditable(mTemplateInputVo.canUpdate);
					mContainer.addView(container.getRootView());
					//divider
					ImageView divider = new ImageView(this);
					divider.setBackgroundColor(getResources().getColor(R.color.main_divider));
					ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 0.5f));
					params.leftMargin = UIUtils.dip2px(this, 20);
					divider.setLayoutParams(params);
					mContainer.addView(divider);
				}
			}
		}
		mInputViewList = mContainerFactory.getmInputContainers();
		// The description comes first, then the help text. With a help uri, the help text is added
		// via getColorCharSequence, and LinkMovementMethod lets its spans respond to taps. The
		// text view is added only if something was appended.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(mTemplateInputVo.description)) {
			stringBuilder.append(mTemplateInputVo.description);
		}

		if (!TextUtils.isEmpty(mTemplateInputVo.helpText)) {
			if (TextUtils.isEmpty(mTemplateInputVo.helpUri)) {
				stringBuilder.append(mTemplateInputVo.helpText);
			} else {
				UIUtils.getColorCharSequence(stringBuilder, mTemplateInputVo.helpText, mTemplateInputVo.helpUri,null);
			}
		}
		if (stringBuilder.length() > 0) {
			TextView textView = (TextView) getLayoutInflater().inflate(R.layout.description_textview, mContainer, false);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(stringBuilder);
			mContainer.addView(textView);
		}

		//右上角额外的按钮
		if (null != mTemplateInputVo.cornerButton) {
			mLinkTitleBar.setRightView(0, mTemplateInputVo.cornerButton.text);
			mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if(1==AnalyticsEventsBridge.onViewClick(v, this)) return;
					String comfirmHint = TextUtils.equals(mTemplateInputVo.cornerButton.type, "1") ? getString(R.string.delete_comfirm) : getString(R.string.delete_owner_identify_comfirm);
					DialogUtils.showChoiceDialog(TemplateInputActivity.this, comfirmHint, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							if(1==AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
							setResult(RESULT_RIGHT_CLICK);
							finish();
						}
					});
				}
			});
		}

	}

	/**
	 * The session id arrives asynchronously in mSessionId through CreateOCRSessionCallBack; until
	 * then, or after a failure, the previous value (null at start) stays.
	 */
	public void createOCRSession() {
		OCRHelper.createOCRSession(this, mHouseId, mType, new CreateOCRSessionCallBack(this));
	}

	private void initView() {
		mLinkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
		mSubmit = (TextView) findViewById(R.id.submit);
		mContainer = (LinearLayout) findViewById(R.id.container);
		mSubmit.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		if(1==AnalyticsEventsBridge.onViewClick(v, this)) return;
		if (v.getId() == R.id.submit) {
			// For identity and register-photo types, submit stops with a toast while the last OCR
			// result did not pass.
			if (TextUtils.equals(mType, TYPE_REGISTERPHOTO) || TextUtils.equals(mType, TYPE_IDENTIFY)) {
				if (!mIsOCRPass) {
					ToastUtilWrapper.toast("证件照片未识别到相关字段信息， 请确认是否已完整上传");
					return;
				}
			}
			mContainerFactory.getUploadData(new InputContainerFactory.OnDataPreparedListener() {
				@Override public void onDataPrepared(Map<String, Pair<String, String>> result) {
					// Keeps only the first element (the value) of each pair and drops the display
					// text; a null result gives an empty map.
					final HashMap<String, String> infoMap = new HashMap<>();
					if (result != null) {
						for (String key : result.keySet()) {
							infoMap.put(key, result.get(key).first);
						}
					}
					//如果上传的类型为合同走主合同的上传接口
					switch (mType) {
						case TYPE_CONTRACT:
							final MyProgressBar loadingDialog = new MyProgressBar(TemplateInputActivity.this);
							loadingDialog.show();
							HttpCall<Result> call = ServiceGenerator.createService(TemplateApi.class).uploadMainContract(GsonUtils.getInstance().toJson(infoMap), mParams);
							lifeCycle(call).enqueue(new LinkCallbackAdapter<Result>(TemplateInputActivity.this) {
								@Override public void onResponse(Result response, retrofit2.Response<?> response1, Throwable throwable) {
									super.onResponse(response, response1, throwable);
									loadingDialog.dismiss();
									if (dataCorrect) {
										ToastUtilWrapper.toast(response.error);
										setResult(Activity.RESULT_OK);
										finish();
									}
								}
							});
							break;
						default:
							// When from is "upload_contract", papers are saved on the server with
							// house id, type, form id and template version. The screen closes
							// without setResult on success and stays open on a null response.
							if (TextUtils.equals(mFrom, "upload_contract")) {
								HttpCall<Result> callSave = ServiceGenerator.createService(TemplateApi.class)
										.saveHousePapers(new Gson().toJson(infoMap), mHouseId, mType, mFormId, mTemplateInputVo.version);
								lifeCycle(callSave).enqueue(new LinkCallbackAdapter<Result>(TemplateInputActivity.this) {
									@Override public void onResponse(Result response, retrofit2.Response<?> response1, Throwable throwable) {
										super.onResponse(response, response1, throwable);
										if (response == null) {
											return;
										}
										ToastUtilWrapper.toast(response.error);
										if (dataCorrect) {
											finish();
										}
									}
								});
							} else {

								// Otherwise values are written back into the template items, with
								// file inputs getting only displayValue. The list is returned
								// under "data" and infoMap under KEY_RESULT_PARAMS with RESULT_OK.
								if (null != result && null != mTemplateInputVo.list) {
									for (TemplateInputItemVo itemVo : mTemplateInputVo.list) {
										if (result.containsKey(itemVo.key)) {
											Pair<String, String> data = result.get(itemVo.key);
											//file类型不回填value
											if(!TextUtils.equals(itemVo.input,"file")){
												itemVo.value = data.first;
											}
											itemVo.displayValue = data.second;
										}
									}

								}
								Intent intent = new Intent();
								intent.putExtra("data", mTemplateInputVo.list);
								intent.putExtra(KEY_RESULT_PARAMS, infoMap);
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
							break;
					}

				}
			});

		}
	}

	/**
	 * Finishes without setResult, so the caller receives Android's default RESULT_CANCELED.
	 */
	private void showExitComfirmDialog() {
		DialogUtils.showChoiceDialog(this, getString(R.string.file_upload_back_confirm), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				if(1==AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
				finish();
			}
		});
	}

	@Override public void onBackPressed() {
		// Confirmation is required only when a template was loaded and is editable.
		if (null != mTemplateInputVo && mTemplateInputVo.canUpdate) {
			showExitComfirmDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Sets the task's interrupt flag; callbacks reach the activity only through weak
		// references.
		if (null != mOCRTask) {
			mOCRTask.setInterrupt(true);
		}
	}

	public String getKeyType() {
		return mType;
	}

	public void setOCRType(@Type int OCRStatus) {
		mOCRStatus = OCRStatus;
		//如果没有OCR类型，移除file类型中的ocr类型
		if (mOCRStatus != TYPE_OCR_CONTRACT_HOUSE && mOCRStatus != TYPE_OCR_IDENTIFY_CARD) {
			if (null != mInputViewList) {
				//将图片数据恢复成未OCR解析结果之前的
				for (BaseInputContainer container : mInputViewList) {
					if (container instanceof FileUploadInputContainer) {
						List<PictureEntity> list = ((FileUploadInputContainer) container).getPicList();
				        // Removals are collected first, because removing inside the for-each would
				        // throw ConcurrentModificationException.
				        List<PictureEntity> removeList = new ArrayList<>();
						for (PictureEntity pictureEntity : list) {
							//本地的不清空
							if (TextUtils.isEmpty(pictureEntity.getPath()) && TextUtils.isEmpty(pictureEntity.getScalePath())) {

								removeList.add(pictureEntity);
							}else {
								pictureEntity.setDescText(null);

							}
						}

                       list.removeAll(removeList);
					}
				}
			}
			mIsOCRPass = true;
			if (null != mOCRTask) {
				mOCRTask.setInterrupt(true);
			}
		} else {
			//根据houseId和Type创建OCR session，保存sessionId
			createOCRSession();
			//启动OCR解析任务
			if (null == mOCRTask) {
				mOCRTask = new PicOCRTask(this, mHouseId, mType, new OCRResultListener(this));
			}
			mOCRTask.setInterrupt(false);
			TemplateThreadPoolManager.getInstance().execute(mOCRTask);
		}
	}

	public int getOCRType() {
		return mOCRStatus;
	}

	/**
	 * Fills fields only when the result has the part matching the current type: ID-card data for
	 * type 1, register-photo data for type 2.
	 */
	public void backFillOCR(OCRResultVo vo) {
		//证件回填
		if (mOCRStatus == TYPE_OCR_IDENTIFY_CARD && vo.getOCRIdCard() != null) {
			changeItemUI(vo);
		} else if (mOCRStatus == TYPE_OCR_CONTRACT_HOUSE && vo.getRegisterPhoto() != null) {
			changeItemUI(vo);
		}
	}

	private void changeItemUI(OCRResultVo vo) {
		if (null != mInputViewList) {
			for (BaseInputContainer container : mInputViewList) {
				// Only the "ownerName" key is handled. Its et_input gets the ID-card owner name
				// when that name is non-empty, so a result without ID-card data changes nothing.
				switch (container.getTemplateInputItem().key) {
					case "ownerName":
						EditText textView = (EditText) container.getRootView().findViewById(R.id.et_input);
						String ocrValue = vo.getOCRIdCard() == null ? null : vo.getOCRIdCard().getOwnerName();
						if (null != textView && !TextUtils.isEmpty(ocrValue)) {
							textView.setText(ocrValue);
						}
						break;
				}
			}
		}

	}

	public String getHouseId() {
		return mHouseId;
	}

	public String getSessionId() {
		return mSessionId;
	}

	/***
	 * OCR回调
	 */
	static class OCRResultListener implements OCRAsyncCallback<OCRResultVo> {

		/**
		 * Weak reference, so pending OCR work does not keep a closed activity reachable.
		 * succeedPicList grows across callbacks and is never cleared, so onFailed spares every
		 * picture that ever passed.
		 */
		private WeakReference<TemplateInputActivity> mContext;
		private List<PictureEntity> succeedPicList = new ArrayList<>();
		TemplateInputActivity ac;

		public OCRResultListener(TemplateInputActivity activity) {
			mContext = new WeakReference<TemplateInputActivity>(activity);
		}

		@Override public void onSuccess(OCRResultVo vo) {
			//如果路由界面已经关闭,终止回调
			ac = mContext.get();
			if (ac == null || null == vo) {
				return;
			}
			int total = vo.getTotal();
			int completeNo = vo.getCompleteNo();
			if (total > 0) {
				ac.mIsOCRPass = vo.getPass();
			}

			//遍历
			if (null != vo.getOcrResult()) {
				// Only complete beans are matched to mapped pictures by id. Replacing the value
				// for an existing key is not a structural change, so putting while iterating
				// keySet does not throw.
				for (OCRResultVo.OcrResultBean bean : vo.getOcrResult()) {
					if (bean.isComplete()) {
						String imgId = bean.getImg();
						Set<PictureEntity> set = ac.mOCRPicMap.keySet();
						for (PictureEntity entity : set) {
							if (TextUtils.equals(entity.getId(), imgId)) {
								//解析成功
								if (bean.getResult().getPass()) {
									TabelView tabelView = new TabelView(ac);
									tabelView.setStatus(0);
									ac.mOCRPicMap.put(entity, tabelView);
									succeedPicList.add(entity);
								} else {
									//失败
									TabelView tabelView = new TabelView(ac);
									tabelView.setStatus(2);
									ac.mOCRPicMap.put(entity, tabelView);
								}

							}
						}
					}
				}
			}

			// Three cases: total 0 means idle unless already running; a partial count means
			// running, with the repeat counter reset in both; a full count means complete and the
			// counters below apply.
			if (total == 0) {
				if (ac.mOCRPocessStatus != STATUS_OCR_RUNNING) {
					ac.mOCRPocessStatus = STATUS_OCR_IDEL;
				}
				ac.mOCRSuccessCount = 0;
			} else if (total > 0 && total != completeNo) {
				ac.mOCRSuccessCount = 0;
				ac.mOCRPocessStatus = STATUS_OCR_RUNNING;
			} else {
				//全部解析完成
				if (!ac.mPicListChanged) {
					ac.mOCRPocessStatus = STATUS_OCR_COMPLETE;
				}

				//满足最少执行2次
				if (ac.mOCRPicTotal == total) {
					ac.mOCRSuccessCount++;
				} else {
					//如果两次图片总数不匹配 ，清0
					ac.mOCRSuccessCount = 0;
					ac.mOCRPicTotal = total;
				}

				//如果total = completeNo, 证明当前列表信息已经全部解析
				if (ac.mOCRSuccessCount == 2) {
					handleOCRResult(vo);
				}
				// After pictures change mid-run, the first matching finished round backfills
				// immediately instead of waiting for count 2.
				if (ac.mOCRSuccessCount==1&&ac.mPicListChanged){
					//OCR过程中页面添加修改图片
					ac.mPicListChanged=false;
					handleOCRResult(vo);
				}
			}

			// While running, every callback backfills and refreshes. Since a finished round with
			// mPicListChanged true leaves the status as it was, a running status keeps firing here
			// too.
			if (total != 0) {
				if (ac.mOCRPocessStatus == STATUS_OCR_RUNNING) {
					handleOCRResult(vo);
				}
			}

		}

		//回填ui
		private void handleOCRResult(OCRResultVo vo) {
			ac.backFillOCR(vo);
			if (ac.mUpdatePicListListener != null) {
				if (ac.mPicList != null) {
					ac.mUpdatePicListListener.onUpdate(ac.mPicList);
				}
			}
		}

		@Override public void onFailed(String errMsg, int code) {
			ac = mContext.get();
			if (null != ac) {
				// Every picture in mPicList that never passed is marked failed with status 2, the
				// list is refreshed, and the status is set complete; none of this happens when
				// mPicList is null.
				if (null != ac.mPicList) {

					//成功的过滤掉
					for (PictureEntity entity : ac.mPicList) {
						if (!succeedPicList.contains(entity)) {
							//修改图片样式为失败
							TabelView tabelView = new TabelView(ac);
							tabelView.setStatus(2);
							ac.mOCRPicMap.put(entity, tabelView);
						}
					}
					if (ac.mUpdatePicListListener != null) {
						ac.mUpdatePicListListener.onUpdate(ac.mPicList);
					}
					ac.mOCRPocessStatus = STATUS_OCR_COMPLETE;
				}

				// A failure with code 4004 requests a new session, whether or not mPicList was
				// set.
				if (code == 4004) {
					ac.createOCRSession();
				}
			}
		}
	}

	/***
	 * 创建ocr session
	 */
	static class CreateOCRSessionCallBack implements OCRAsyncCallback<HouseOCRSession> {

		/**
		 * Same weak-reference pattern as OCRResultListener. An empty session id keeps the previous
		 * one, and onFailed leaves state unchanged.
		 */
		private WeakReference<TemplateInputActivity> mContext;
		TemplateInputActivity ac;

		public CreateOCRSessionCallBack(TemplateInputActivity activity) {
			mContext = new WeakReference<TemplateInputActivity>(activity);
		}

		@Override public void onSuccess(HouseOCRSession session) {
			ac = mContext.get();
			if (ac == null || null == session) {
				return;
			}
			if (!TextUtils.isEmpty(session.getOcrSessionId())) {
				ac.mSessionId = session.getOcrSessionId();
			}
		}

		@Override public void onFailed(String errMsg, int code) {

		}
	}

}
