/*
 * Shows a sign-in dialog for one show visit. It has a QR code built from the visit id, the house
 * id and the chosen house type, plus a horizontal row of sign-in cards that is refreshed by
 * polling, and a commit button that signs in with the device location. The constructor wires
 * everything and queues both the QR job and the first poll, so this work begins before the dialog
 * is shown. Changing the radio choice rebuilds the QR code. Commit looks up the location and then
 * calls createSign, which may ask the user to retry with isForce 1 before it dismisses and calls
 * back. Overriding dismiss makes it the point where polling stops and the location client is
 * released.
 */
package com.cydetec.link.customer.bookshow.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.SigninCardVo;
import com.cydetec.link.customer.bookshow.model.SigninCreateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BookShowSignDialog extends SafeDialog {
    public static final String SIGN_URL = "bookshow/signin/create.json";
    /**
     * Delay between two polls of getSignInfo, passed to MainThreadHandler.postDelayed after each
     * request is sent.
     */
    private static final int GET_SIGN_INTERVAL = 5000;
    private String mDkId;
    private String mHouseId;
    private ImageView mIvQrcode;
    private RadioGroup mRgHoustType;
    private BaseRecyclerAdapter<SigninCardVo, AvatarViewHolder> mAgentAdapter;
    private Callback mCallback;
    /**
     * Holds the latest queued QR job, and the field below holds its Rx subscription. updateQrcode
     * cancels both before starting a new job, so a slower job for an older house type cannot
     * overwrite the newer image.
     */
    private Runnable mQrcodeRunnable;
    private Runnable mGetSignRunnable;
    private Subscription mQrcodeSubscription;
    /**
     * Created on the first commit and reused after that. dismiss passes both this and the listener
     * to BDLocationUtil.destroy, and they may still be null if commit was never tapped.
     */
    private LocationClient mLocationClient;
    private BDLocationListener mBDListener;

    /**
     * These fields are set after the private constructor has already queued the first poll and QR
     * job. Those jobs read mDkId and mHouseId only when they run, not at construction.
     */
    public static BookShowSignDialog newInstance(Context context, String dkId, String houseId, Callback callback){
        BookShowSignDialog dialog = new BookShowSignDialog(context);
        dialog.mDkId = dkId;
        dialog.mHouseId = houseId;
        dialog.mCallback = callback;

        return dialog;
    }

    private BookShowSignDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.cu_bookshow_dialog_sign_layout);

        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        mRgHoustType = (RadioGroup) findViewById(R.id.rg_house_type);
        RecyclerView rvAgent = (RecyclerView) findViewById(R.id.rv_agent);

        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and onCloseClick is
                // skipped. The same check guards every click handler in these dialogs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onCloseClick();
            }
        });

        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onCommitClick();
            }
        });

        // The listener is attached before the initial check below, so selecting rb_1 already
        // triggers the first updateQrcode.
        mRgHoustType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateQrcode();
            }
        });
        mRgHoustType.check(R.id.rb_1);

        // Requests the sign-in list, then re-posts itself under the same task tag. This gives one
        // request per interval until stopSignInfoSchedule cancels the pending post.
        mGetSignRunnable = new Runnable() {
            @Override
            public void run() {
                getSignInfo();
                MainThreadHandler.postDelayed(getTaskTag(), this, GET_SIGN_INTERVAL);
            }
        };
        // Polling starts at construction rather than on show, and only dismiss stops it.
        startSignInfoSchedule();

        // The adapter starts with no data. getSignInfo fills it through setData on each successful
        // poll.
        mAgentAdapter = new BaseRecyclerAdapter<SigninCardVo, AvatarViewHolder>(getContext(), null, rvAgent) {

            @Override
            public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = mInflater.inflate(R.layout.cu_bookshow_item_sign_avator, parent, false);
                return new AvatarViewHolder(view);
            }

            @Override
            public void bindData(AvatarViewHolder holder, int position, SigninCardVo data) {
                ImageUtil.loadCenterCropWithCircle(mContext, data.avatar, R.drawable.chat_place_default, R.drawable.chat_place_default, holder.mIvAvatar);
                // Status 1 shows the success badge. Any other value, including 0, shows the
                // warning badge.
                holder.mIvStatus.setImageResource(data.status == 1 ? R.drawable.cu_bookshow_success : R.drawable.cu_bookshow_warning);
                holder.mTvName.setText(data.name);
            }
        };

        rvAgent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvAgent.setAdapter(mAgentAdapter);
    }

    /**
     * Cancels any running encode and any queued QR job first. If rb_2 and then rb_3 are tapped
     * quickly, only the rb_3 image reaches mIvQrcode.
     */
    private void updateQrcode() {
        if (mQrcodeSubscription != null && !mQrcodeSubscription.isUnsubscribed()) {
            mQrcodeSubscription.unsubscribe();
        }

        if( mQrcodeRunnable!=null){
            mIvQrcode.removeCallbacks(mQrcodeRunnable);
        }

        mQrcodeRunnable = new Runnable() {
            @Override
            public void run() {
                // Encoding runs on the io scheduler and the bitmap is set on the main thread. The
                // size comes from the image view's height at the moment the job runs.
                mQrcodeSubscription = Observable.just(createQrUrl())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String url) {
                                return UIUtils.syncEncodeQRCode(createQrUrl(), mIvQrcode.getHeight());
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber<Bitmap>() {
                            @Override
                            public void onNext(Bitmap bitmap) {
                                mIvQrcode.setImageBitmap(bitmap);
                            }
                        });
            }
        };
        // Posting through the view queues the job instead of running it inline, so getHeight is
        // read later rather than during construction.
        mIvQrcode.post(mQrcodeRunnable);
    }

    /**
     * Builds the QR payload as the scheme prefix plus three query parameters. For example, mDkId
     * d1, mHouseId h9 and rb_3 checked give ?id=d1&houseId=h9&houstType=3, and a null id is
     * appended as the text null.
     */
    private String createQrUrl() {
        return "lianjiaatom://bookshow/sign?" + new StringBuffer()
                .append("id=").append(mDkId).append("&")
                .append("houseId=").append(mHouseId).append("&")
                .append("houstType=").append(getHouseType());
                    }

                    /**
                     * Maps the checked button to a type code. rb_2 gives 2, rb_3 gives 3, and rb_1
                     * or no checked button (id -1) falls back to 1.
                     */
                    private int getHouseType() {
                        int id = mRgHoustType.getCheckedRadioButtonId();
                        return id == R.id.rb_2 ? 2 : ((id == R.id.rb_3) ? 3 : 1);
                    }

                    private void startSignInfoSchedule() {
                        MainThreadHandler.post(getTaskTag(), mGetSignRunnable);
                    }

                    /**
                     * Cancels using the same tag and runnable that were used to post, so
                     * getTaskTag must return an equal value on every call.
                     */
                    private void stopSignInfoSchedule() {
                        MainThreadHandler.cancelSpecificRunnable(getTaskTag(), mGetSignRunnable);
                    }

                    /**
                     * Replaces the card list only when the base adapter marks the response
                     * dataCorrect and data is present. A failed or empty poll leaves the current
                     * cards on screen.
                     */
                    private void getSignInfo() {
                        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
                        api.getSignInfo(mDkId, mHouseId)
                                .enqueue(new LinkCallbackAdapter<Result<ListVo<SigninCardVo>>>(getContext()) {
                                    @Override
                                    public void onResponse(Result<ListVo<SigninCardVo>> result, Response<?> response, Throwable tr) {
                                        super.onResponse(result, response, tr);

                                        if (dataCorrect && result.data != null) {
                                            mAgentAdapter.setData(result.data.voList);
                                        }
                                    }
                                });
                    }

                    public void onCloseClick() {
                        dismiss();
                    }

                    /**
                     * Creates the location client and its listener only once and reuses them on
                     * later taps. The lookup result then drives createSign.
                     */
                    public void onCommitClick() {
                        if (mLocationClient == null) {
                            mLocationClient = new LocationClient(UIUtils.getContext());
                        }

                        if (mBDListener == null) {
                            mBDListener = new BDLocationListener() {
                                @Override
                                public void onReceiveLocation(BDLocation bdLocation) {
                                    // With a location, signs in with isForce 0 and the
                                    // coordinates. Without one, it offers to continue, which signs
                                    // in with isForce 1 and null coordinates.
                                    if (bdLocation != null) {
                                        createSign(mDkId, mHouseId, getHouseType(), 0, bdLocation.getLongitude(), bdLocation.getLatitude());
                                    } else {
                                        DialogUtils.showChoiceDialog(getContext(), UIUtils.getString(R.string.cu_bookshow_no_location_hint), R.string.cu_bookshow_continue_sign,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                                        createSign(mDkId, mHouseId, getHouseType(), 1, null, null);
                                                    }
                                                }, R.string.i_know);
                                    }
                                }
                            };
                        }

                        BDLocationUtil.getBDLocation(mLocationClient, mBDListener);
                    }

                    /**
                     * Sends the sign-in with the given isForce flag. A response status other than
                     * 1 prompts the user, and continuing resends the same house, type and
                     * coordinates with isForce 1. Status 1 shows sign_success when isForce is 0
                     * and sign_done otherwise.
                     */
                    private void createSign(final String dkId, final String houseId, final int houseType, final int isForce, final Double longitude, final Double latitude) {
                        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
                        api.createSign(dkId, houseId, longitude, latitude, houseType, 1, isForce)
                                .enqueue(new LinkCallbackAdapter<Result<SigninCreateVo>>(getContext()) {
                                    @Override
                                    public void onResponse(Result<SigninCreateVo> result, Response<?> response, Throwable tr) {
                                        super.onResponse(result, response, tr);
                                        if (dataCorrect && result.data != null) {
                                            if (result.data.status != 1) {
                                                DialogUtils.showChoiceDialog(getContext(), UIUtils.getString(R.string.cu_bookshow_far_location_hint), R.string.cu_bookshow_continue_sign,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                                                createSign(dkId, houseId, houseType, 1, longitude, latitude);
                                                            }
                                                        }, R.string.i_know);
                                            }else{
                                            ToastUtilWrapper.toast(isForce == 0 ? R.string.cu_bookshow_sign_success : R.string.cu_bookshow_sign_done);
                                            // Dismissing first stops polling and releases location
                                            // before the caller's onSignSuccess runs.
                                            dismiss();
                                            mCallback.onSignSuccess();
                                        }
                                    }
                                }
                            });
                }

                /**
                 * super.dismiss runs first, then the poll is cancelled and the location client
                 * freed. This happens on every close that goes through dismiss, including the
                 * success path.
                 */
                @Override
                public void dismiss() {
                    super.dismiss();
                    stopSignInfoSchedule();
                    BDLocationUtil.destroy(mLocationClient, mBDListener);
                }

                private Object getTaskTag() {
                    return getClass().getName() + "@" + Integer.toHexString(hashCode());
                }

                /**
                 * Holds the avatar, status badge and name views of one card, filled in by the
                 * adapter's bindData.
                 */
                static class AvatarViewHolder extends RecyclerView.ViewHolder {
                    private ImageView mIvAvatar;
                    private ImageView mIvStatus;
                    private TextView mTvName;

                    AvatarViewHolder(View itemView) {
                        super(itemView);

                        mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                        mIvStatus = (ImageView) itemView.findViewById(R.id.iv_status);
                        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                    }
                }

                /**
                 * Implemented by the caller. onSignSuccess fires only after a status-1 sign-in
                 * response, once the dialog has been dismissed.
                 */
                public interface Callback {
                    void onSignSuccess();
                }
            }
