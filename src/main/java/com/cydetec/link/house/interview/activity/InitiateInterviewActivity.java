/*
 * Screen that builds and submits an interview request for the customer id passed in the intent. It
 * collects a date and time, one selected house and, when the server asks for it, a proof picture.
 * onCreate first asks the server for the apply type, which decides whether the proof section is
 * shown, and then reads intent data and binds the views. A picked time fills mInterviewDate and
 * mSelectTime, and the house selection result fills mHouseId. A picked picture is uploaded: its
 * URL goes into mProofPicUrl, and a pool thread decodes the file and hands the bitmap to
 * BitmapHandler. Submit checks these fields in a fixed order before calling applyInterview.
 */
package com.cydetec.link.house.interview.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DatePickerDialogBuilder;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.template.HousePaperUpProgressDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.link.house.interview.api.InitiateInterviewApi;
import com.cydetec.link.house.interview.bean.InterviewApplyResultVo;
import com.cydetec.link.house.interview.bean.InterviewApplyTypeVo;
import com.cydetec.link.house.interview.bean.InterviewPicResultVo;
import com.cydetec.link.house.interview.helper.InitiateInterviewHelper;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class InitiateInterviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InitiateInterviewActivi";
    private static final String TEXT_INTERVIEW_NOTE = "提示：发起约签后，你将获取约签序号，同时房源维护人将收到你的约签信息，如有问题，可联系房源维护人。";
    private static final String TEXT_CUSTOMER_CODE = "客源编号：";
    private static final String TEXT_SUBMIT = "发起约签";
    private static final String TOAST_NO_INTERVIEW_TIME = "请填写约签时间";
    private static final String TOAST_NO_SELECT_HOUSE = "请添加约签房源";
    /**
     * Shown on submit when a picture was chosen (mIsUploadProofPic is true) but the upload has not
     * yet returned a URL.
     */
    private static final String TOAST_NO_PROOF_PIC = "图片还在上传中，请稍后再试";
    private static final int MSG_READ_PIC = 1;
    public static final String CUSTOMER_UCID = "customerUcid";

    private CommonHouseCardView mCardView;
    private ImageView mIvHouseDelete;
    private TextView mTvDate;
    private TextView mTvAddHouse;
    private LinearLayout mLayoutHouse;
    private ImageView mIvAddProof;
    private FrameLayout mFlInterviewProof;
    private ImageView mIvDeleteProof;
    private TextView mTvProofTitle;
    private TextView mTvProofContent;


    private HousePaperUpProgressDialog mProgressDialog;

    /**
     * Set as soon as a picture's upload is enqueued and cleared by the delete-proof button.
     * Together with an empty mProofPicUrl it marks an upload still in flight, which blocks submit.
     */
    private boolean mIsUploadProofPic;
    /**
     * URL returned by uploadPic and sent as the proof in applyInterview. It is null when no
     * picture was chosen or the upload has not finished.
     */
    private String mProofPicUrl;
    protected ImageView mIvProof;


    LinkTitleBar mLinkTitleBar;
    TextView mSubmit;
    TextView mCustomerCode;
    TextView mInterviewTime;
    TextView mInterviewNote;

    private ConstraintLayout mInterviewProofLayout;
    private TextView mInterviewProofTitle;

    private String mCustomerUcid;
    /**
     * Applicant id read from HouseUtil.getUserId in initData and sent with the apply request.
     */
    private String mApplyInterviewUcid;
    /**
     * Display text of the confirmed picker time, which is also what gets sent to the server. It is
     * empty until the picker is confirmed, and submit checks it first.
     */
    private String mInterviewDate;
    /**
     * Id of the house returned by the selection screen in onActivityResult. It is also used to
     * open the house detail when the card is tapped.
     */
    private String mHouseId;
    /**
     * Picked time in epoch millis. On submit it is compared with the current clock, so a time that
     * has passed by then is rejected.
     */
    private long mSelectTime;
    /**
     * Local path of the proof picture, set only after a successful upload and decode.
     * gotoProofImageActivity opens the viewer only when this is non-empty.
     */
    private String mProofPath;

    /**
     * The handler is created while the activity is being constructed, so it binds to that thread's
     * looper. Decoded bitmaps are applied to the view there rather than on the pool thread.
     */
    private BitmapHandler mBitHandler = new BitmapHandler(this);
    /**
     * Written by ReadBitmapRunnable on a pool thread and read by BitmapHandler when its message
     * arrives.
     */
    private Bitmap mPicBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_initiate_interview_layout);

        // The type request is enqueued before initView binds the views. Its callback therefore
        // null-checks the proof views before touching them.
        initRequest();
        initData();
        initView();
    }

    private void initRequest() {
        ServiceGenerator.createService(InitiateInterviewApi.class).getInterviewType()
                .enqueue(new LinkCallbackAdapter<Result<InterviewApplyTypeVo>>(this) {
                    @Override
                    public void onResponse(Result<InterviewApplyTypeVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (dataCorrect) {
                            InterviewApplyTypeVo data = result.data;
                            int applyType = data.getApplyType();
                            if (mInterviewProofLayout == null) return;
                            // An applyType of 1 hides the proof section, and 2 shows it with the
                            // server's title and content text. Any other value leaves the section
                            // as the layout defines it.
                            if (applyType == 1) {
                                mInterviewProofLayout.setVisibility(View.GONE);
                            } else if (applyType == 2) {
                                mInterviewProofLayout.setVisibility(View.VISIBLE);
                                if (mTvProofTitle != null)
                                    mTvProofTitle.setText(data.getCertificateTitle());
                                if (mTvProofContent != null)
                                    mTvProofContent.setText(data.getCertificateContent());
                            }
                        }
                    }
                });

    }

    private void initData() {
        mCustomerUcid = getIntent().getStringExtra(CUSTOMER_UCID);
        mApplyInterviewUcid = HouseUtil.getUserId();
    }

    private void initView() {
        mCardView = (CommonHouseCardView) findViewById(R.id.interview_list);
        // The delete icon and time label belong to the reused house card. On this screen the time
        // is hidden and the delete icon is shown.
        mIvHouseDelete = (ImageView) mCardView.findViewById(R.id.iv_delete_item);
        mTvDate = (TextView) mCardView.findViewById(R.id.house_item_time_tv);

        mTvDate.setVisibility(View.GONE);
        mIvHouseDelete.setVisibility(View.VISIBLE);
        mIvHouseDelete.setOnClickListener(this);
        mCardView.setOnClickListener(this);

        mLinkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mLinkTitleBar.setTitleText(TEXT_SUBMIT);
        mLinkTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and nothing else
                // happens. Every click handler in this class uses the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                finish();
            }
        });

        mSubmit = (TextView) findViewById(R.id.tv_interview_submit);
        mSubmit.setText(TEXT_SUBMIT);
        mSubmit.setOnClickListener(this);

        mCustomerCode = (TextView) findViewById(R.id.tv_customer_code);
        mCustomerCode.setText(TEXT_CUSTOMER_CODE + mCustomerUcid);

        mInterviewTime = (TextView) findViewById(R.id.tv_interview_time);
        mInterviewTime.setOnClickListener(this);
        mTvAddHouse = (TextView) findViewById(R.id.tv_interview_add);
        mTvAddHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                // Request code 8 is matched in onActivityResult to read the chosen house.
                HouseSelectActivity.startForResult(InitiateInterviewActivity.this,
                        8, null, 1);
            }
        });

        //凭证上传
        mInterviewProofLayout = (ConstraintLayout) findViewById(R.id.lt_interview_proof);
        mInterviewProofTitle = mInterviewProofLayout.findViewById(R.id.tv_add_title);
        mInterviewProofTitle.setText(R.string.interview_proof);
        mIvAddProof = mInterviewProofLayout.findViewById(R.id.iv_add_picture);
        mIvAddProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                chooseProofPic();
            }
        });

        mTvProofTitle = mInterviewProofLayout.findViewById(R.id.tv_add_item_title);
        mTvProofContent = mInterviewProofLayout.findViewById(R.id.tv_add_item_content);
        mIvDeleteProof = mInterviewProofLayout.findViewById(R.id.iv_delete_proof);
        mIvProof = (ImageView) mInterviewProofLayout.findViewById(R.id.iv_interview_proof);
        mIvProof.setOnClickListener(this);
        mIvDeleteProof.setOnClickListener(this);
        mFlInterviewProof = (FrameLayout) mInterviewProofLayout.findViewById(R.id.fl_interview_proof);
        // The thumbnail frame stays hidden until PhotoDataBack receives a picture.
        mFlInterviewProof.setVisibility(View.GONE);


        mLayoutHouse = (LinearLayout) findViewById(R.id.ll_house_container);
        // The house card container starts hidden. Submit decides whether a house was chosen from
        // the visibility of this container together with mTvAddHouse.
        mLayoutHouse.setVisibility(View.GONE);

        mInterviewNote = findViewById(R.id.tv_interview_note);
        SpannableString ss = new SpannableString(TEXT_INTERVIEW_NOTE);
        // Only the first three characters of the note get the grey color span.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9297a6)), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mInterviewNote.setText(ss);

        mProgressDialog = new HousePaperUpProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        int id = v.getId();
        if (id == R.id.tv_interview_time) {
            showTimePickerDialog(this);
        } else if (id == R.id.tv_interview_submit) {
            // The checks run in this order: time picked, time not already past, house chosen, no
            // upload pending. The first failing check returns with a toast or dialog.
            if (android.text.TextUtils.isEmpty(mInterviewDate)) {
                ToastUtilWrapper.toast(TOAST_NO_INTERVIEW_TIME);
                return;
            }
            long currTime = System.currentTimeMillis();
            // The comparison uses the time of tapping submit. A time picked a few minutes ahead
            // can therefore have passed by the time submit is tapped.
            if (mSelectTime < currTime) {
                InitiateInterviewHelper.interviewLateDateDialog(InitiateInterviewActivity.this);
                return;
            }
            // A house counts as chosen only when the card is shown and the add button is hidden.
            // The card's delete button reverses both.
            if (mLayoutHouse.getVisibility() == View.GONE && mTvAddHouse.getVisibility() == View.VISIBLE) {
                ToastUtilWrapper.toast(TOAST_NO_SELECT_HOUSE);
                return;
            }
            if (mIsUploadProofPic == true && TextUtils.isEmpty(mProofPicUrl)) {
                ToastUtilWrapper.toast(TOAST_NO_PROOF_PIC);
                return;
            }
            // When no picture was chosen, mProofPicUrl is null at this point and is passed to the
            // request unchanged.
            ServiceGenerator.createService(InitiateInterviewApi.class)
                    .applyInterview(mHouseId, mApplyInterviewUcid, mInterviewDate, mCustomerUcid, mProofPicUrl)
                    .enqueue(new LinkCallbackAdapter<Result<InterviewApplyResultVo>>(this) {
                        @Override
                        public void onResponse(Result<InterviewApplyResultVo> result, Response<?> response
                                , Throwable t) {
                            super.onResponse(result, response, t);
                            if (dataCorrect) {
                                InterviewApplyResultVo data = result.data;
                                // A true isResult shows the success dialog with the returned order
                                // number. Otherwise the server's tips are shown in a failure
                                // dialog.
                                if (data.isResult()) {
                                    InitiateInterviewHelper.showInterviewDialog(InitiateInterviewActivity.this,
                                            data.getOrder(), mCustomerUcid);
                                } else {
                                    InitiateInterviewHelper.createInterviewFailedDialog(
                                            InitiateInterviewActivity.this, data.getTips());
                                }
                            }
                        }
                    });
        } else if (id == R.id.iv_interview_proof) {
            //跳转到下一页，查看大图
            gotoProofImageActivity();
        } else if (id == R.id.interview_list) {
            HouseBusUtil.goToHouseDetailActivityWithoutDelType(this, mHouseId);
        } else if (id == R.id.iv_delete_item) {
            // Deleting the card only swaps the two visibilities, and those are what the submit
            // check reads.
            mTvAddHouse.setVisibility(View.VISIBLE);
            mLayoutHouse.setVisibility(View.GONE);
        } else if (id == R.id.iv_delete_proof) {
            // Clearing all three proof fields stops submit from waiting on an upload and keeps the
            // viewer from opening.
            mIsUploadProofPic = false;
            mProofPicUrl = null;
            mProofPath = null;
            mFlInterviewProof.setVisibility(View.GONE);
            mIvAddProof.setVisibility(View.VISIBLE);
        }
    }

    private void gotoProofImageActivity() {
        if (!TextUtils.isEmpty(mProofPath)) {
            Intent intent = new Intent();
            intent.setClass(this, ProofImageActivity.class);
            intent.putExtra("pic_path", mProofPath);
            startActivity(intent);
        }
    }

    /**
     * 选择凭证图片
     */
    private void chooseProofPic() {
        // The picker opens only after read-storage access is granted. It returns through the
        // PhotoDataBack callback rather than through onActivityResult.
        PermissionHelper.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                UIUtils.getString(com.cydetec.alliance.common.R.string.permission_hint2), false, new PermissionHelper.OnRequestResultListener() {
                    @Override
                    public void onGranted() {
                        ArrayList<PictureEntity> list = new ArrayList<>();
                        Intent intent = PhotoMainActivity.getStartActivityIntent(list, PageName.AlbumPage, 1,
                                10 * 1000, InitiateInterviewActivity.this, false, PhotoDataBack, null, true);
                        startActivity(intent);
                    }
                });
    }

    public void showTimePickerDialog(BaseActivity activity) {
        // The picker is bounded from now to 30 days ahead and starts 10 minutes ahead. For
        // example, opened at 14:00 it starts at 14:10.
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        new DatePickerDialogBuilder(activity)
                .setTitle(activity.getString(R.string.choice_interview_time))
                .setMinDate(currentTimeMillis)
                .setMaxDate(currentTimeMillis + 30L * DateUtils.DAY_IN_MILLIS)
                .setCurrentTime(currentTimeMillis + 10 * DateUtils.MINUTE_IN_MILLIS)
                .showHour()
                .showMinute()
                .setClickListener(new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                        // The helper writes the picked time into the mInterviewTime label.
                        InitiateInterviewHelper.setTime(InitiateInterviewActivity.this, mInterviewTime, year
                                , monthOfYear, dayOfMonth, hourOfDay, minute);
                        Calendar currentDate = Calendar.getInstance();
                        // Calendar.set leaves the seconds and milliseconds of the current moment
                        // in place. mSelectTime can therefore sit up to a minute past the picked
                        // minute.
                        currentDate.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                        Date currentTime = currentDate.getTime();
                        mSelectTime = currentTime.getTime();
                        StringBuilder builder = new StringBuilder();
                        // monthOfYear is zero-based, so 1 is added for display. Hours and minutes
                        // below 10 are padded, so 9:05 is formatted as "09:05". For example, March 7 at 14:00
                        // becomes "2024/3/7  14:00".
                        builder.append(year).append("/").append(monthOfYear + 1).append("/").append(dayOfMonth).
                                append("  ").append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay).append(":")
                                .append(minute < 10 ? "0" + minute : minute);
                        mInterviewDate = builder.toString();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 8) {
            // The selection screen returns the house under the key interview_select_item. A null
            // value leaves the form unchanged.
            HouseSelectListVo houseVo = (HouseSelectListVo) data.getSerializableExtra("interview_select_item");
            if (houseVo != null) {
                mHouseId = houseVo.houseID;
                mTvAddHouse.setVisibility(View.GONE);
                mLayoutHouse.setVisibility(View.VISIBLE);
                mCardView.setData(houseVo);
            }
        } else if (requestCode == 9) {
            // An OK result for request code 9 passes RESULT_OK back to this screen's caller and
            // closes it.
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * 上传凭证
     */
    final PhotoMainActivity.OnDataBack PhotoDataBack = new PhotoMainActivity.OnDataBack() {

        @Override
        public void onDataBack(List<PictureEntity> list) {
            // Only the first returned picture is used. An empty list leaves the form unchanged.
            if (list.size() < 1) return;
            String pic_path = list.get(0).getPath();
            mIvAddProof.setVisibility(View.GONE);
            // A default image fills the thumbnail until the decoded bitmap arrives through
            // BitmapHandler.
            mIvProof.setImageResource(R.drawable.img_default);

            mFlInterviewProof.setVisibility(View.VISIBLE);
            progressDialogShow();
            File file = new File(pic_path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), file);
            // The file is sent as a multipart part named multipartFile, with its own file name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("multipartFile", file.getName(), requestFile);
            InitiateInterviewApi service = ServiceGenerator.createService(InitiateInterviewApi.class);
            service.uploadPic(body).enqueue(new LinkCallbackAdapter<Result<InterviewPicResultVo>>(
                    InitiateInterviewActivity.this) {
                @Override
                public void onResponse(Result<InterviewPicResultVo> result, Response<?> response, Throwable t) {
                    // The dialog is dismissed before any result check, so it closes on failure as
                    // well as on success.
                    progressDialogDismiss();
                    super.onResponse(result, response, t);
                    if (dataCorrect) {
                        InterviewPicResultVo data = result.data;
                        if (data != null) {
                            mProofPicUrl = data.getUrl();
                            // Decoding runs on the pool thread, and that runnable is also what
                            // sets mProofPath. The viewer therefore only opens after a successful
                            // upload.
                            LJThreadPool.post(new ReadBitmapRunnable(pic_path));
                        }
                    }
                }
            });
            // This flag is set right after the upload is enqueued. Until the callback stores a
            // URL, submit shows the still-uploading toast.
            mIsUploadProofPic = true;
        }
    };

    /**
     * 弹出上传框
     */
    private void progressDialogShow() {
        mProgressDialog.show();
        // Current and total progress are both set to 1, for a single file.
        mProgressDialog.setCurrentProgress(1);
        mProgressDialog.setTotalProgress(1);
    }

    private void progressDialogDismiss() {
        mProgressDialog.dismiss();
    }

    private class ReadBitmapRunnable implements Runnable {
        private String picPath;

        public ReadBitmapRunnable(String picPath) {
            this.picPath = picPath;
        }

        @Override
        public void run() {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that null
            // is what the handler then sets on the view.
            mPicBitmap = BitmapFactory.decodeFile(picPath);
            mProofPath = picPath;
            // Only an empty message is sent; the handler reads the bitmap from the activity field.
            mBitHandler.sendEmptyMessage(MSG_READ_PIC);
        }
    }

    private static class  BitmapHandler extends Handler {
        private WeakReference<InitiateInterviewActivity> mContext;

        public BitmapHandler(InitiateInterviewActivity activity) {
            this.mContext = new WeakReference<InitiateInterviewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InitiateInterviewActivity context = mContext.get();
            // If the activity has already been garbage-collected, the message is dropped.
            if (context == null) return;
            switch (msg.what) {
                case MSG_READ_PIC:
                    context.mIvProof.setImageBitmap(context.mPicBitmap);
                    break;
            }
        }
    }
}
