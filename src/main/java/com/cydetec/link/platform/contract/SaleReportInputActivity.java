/*
 * Shows and submits a sale report for one contract. getLinkCall builds the detail request from the
 * contract id carried in the launching intent, and fillView writes the returned SaleReportDetail
 * into the bound views and seeds the delegate-source fields. The buy and sale checkbox groups fill
 * mBuyReasonList and mSaleReasonList as boxes change. The two-level delegate source is picked from
 * a server list that is fetched on first use and then cached. onConfirmClick reads the reason
 * lists, the chosen source and the share text, checks them, and posts them through postSaleInfo
 * once the user confirms a dialog; a successful post closes the screen.
 */
package com.cydetec.link.platform.contract;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.DelegateInfoVo;
import com.cydetec.link.platform.contract.model.DelegateVo;
import com.cydetec.link.platform.contract.model.SaleReportDetail;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleReportInputActivity extends BaseHttpCallActivity<SaleReportDetail> {
    /**
     * Duration in milliseconds, shared by the height animator and the arrow rotation in
     * shrinkViewClick.
     */
    private static final int ANIMATION_DURATION = 200;
    private static final String KEY_CONTRACT_ID = "contract_id";
    /**
     * Used only to build the "n/10" counter labels for the two reason edits; nothing in this class
     * rejects longer text.
     */
    private static final int LIMIT_REASON = 10;
    /**
     * Denominator of the share counter; for example 42 typed characters show as "42/300".
     */
    private static final int LIMIT_SHARE = 300;

    /**
     * Filled by bindView with four plain boxes followed by cb_buy_other. The handlers and
     * onConfirmClick take the last index to be the "other" box, so that box must stay last.
     */
    private List<CheckBox> mBuyCheckBoxs;
    private EditText mEditBuyReason;
    private View mBuyReasonLayout;
    private TextView mBuyReasonLimit;
    private List<CheckBox> mSaleCheckBoxs;
    private EditText mEditSaleReason;
    private View mSaleReasonLayout;
    private TextView mSaleReasonLimit;

    private View mShrinkLayout; //客户、房源、楼盘信息折叠
    private View mShrinkPosition;
    private View mViewArrow;
    private LinearLayout mLayoutSlogan;
    private TextView mTvSlogan;
    private TextView mTvSignContractTime;
    private TextView mTvLocation;
    private TextView mTvDealCycle;
    private TextView mTvLookCount;
    private TextView mTvCommission;
    private TextView mTvHouseArea;
    private TextView mTvManagerName; //店长
    private ViewGroup mLayoutManagerName;
    private TextView mTvMouthContractNum; //本月合同
    private ViewGroup mLayoutContractNum; //本月合同
    private TextView mTvHouseRoleName; //房东角色
    private TextView mTvCustomerRoleName; //客户角色
    private ViewGroup mLayoutHouseRole;
    private ViewGroup mLayoutCustomerRole;
    private ViewGroup mLayoutHouseArea;
    private ViewGroup mLayoutReason;

    private EditText mShareEdit; //分享事项编辑
    private TextView mShareLimit;
    private TextView mSelectSource; //选择渠道来源
    private TextView mTextShrink; //折叠提示
    private ViewGroup mLayoutShrink;
    private LinearLayout mRoot;

    /**
     * Holds {first-level index, second-level index}. It stays null until it is resolved by name
     * from the fetched list or set by a picker confirm, and it is only used to preselect the
     * picker.
     */
    private int[] mSelectedDelegateSourceIndex; //已选择的渠道来源对应数组索引
    /**
     * Once set, onSelectSourceClick reuses it and skips the network. It is only set when the list
     * is non-empty.
     */
    private Result<ListVo<DelegateVo>> mDelegateResult;
    /**
     * Seeded from the detail in fillView, replaced by the picker's choice, and required non-empty
     * by onConfirmClick.
     */
    private String mDelegateSourceFirst; //渠道来源-一级
    private String mDelegateSourceSecond; //渠道来源-二级

    private SaleReportDetail mSaleReportDetail;

    /**
     * True while the section is collapsed. shrinkViewClick reads it to pick the animation
     * direction and then flips it.
     */
    private boolean mIsShrink = true; //折叠view是否开启
    /**
     * Stays 0 until the one-shot layout listener in fillView measures the section.
     */
    private int mShrinkLayoutHeight = 0;   //折叠view展开后的高度

    /**
     * Holds the label text of each checked plain box, in the order they were checked.
     * onConfirmClick joins it with "|". It is emptied while the "other" box is selected.
     */
    List<String> mBuyReasonList;
    List<String> mSaleReasonList;
    /**
     * Re-entrancy guard. setChecked calls made inside a handler fire the listeners again; while
     * this is true those nested calls return at once, so the lists are changed only by the box the
     * user touched.
     */
    private boolean mIsCheckChanging = false;
    /**
     * Accumulated vertical scroll applied to mRoot by autoScrollView. It is reset to 0 when the
     * visible frame reaches the bottom again.
     */
    private int scrollToPosition = 0; //当前滚动值

    /**
     * The id stored here is read back under the same key by getLinkCall.
     */
    public static void startActivity(Context context, String contractId) {
        Intent intent = new Intent(context, SaleReportInputActivity.class);
        intent.putExtra(KEY_CONTRACT_ID, contractId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_report_input;
    }

    @Override
    protected HttpCall<Result<SaleReportDetail>> getLinkCall() {
        // If the extra is absent this is null, and it is passed on to the request as it is.
        final String contractId = getIntent().getStringExtra(KEY_CONTRACT_ID);
        return ServiceGenerator.createService(ContractApi.class).getSaleDetail(contractId);
    }

    @Override
    protected void initView(View contentView) {
        bindView(contentView);
        // Sets the counters before any text is typed, since the watchers only update them after an
        // edit.
        mBuyReasonLimit.setText("0/" + LIMIT_REASON);
        mSaleReasonLimit.setText("0/" + LIMIT_REASON);
        // Keeps the share edit visible when the window's visible frame shrinks; see
        // autoScrollView.
        autoScrollView(mRoot, mShareEdit);

        mEditBuyReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over the limit; for example 3 characters show "3/10".
                mBuyReasonLimit.setText(s.length() + "/" + LIMIT_REASON);
            }
        });
        mEditSaleReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSaleReasonLimit.setText(s.length() + "/" + LIMIT_REASON);
            }
        });

        mBuyReasonList = new ArrayList<>();
        mSaleReasonList = new ArrayList<>();
        // Makes the buy group mutually exclusive between "other" and the plain boxes. Example:
        // checking cb_buy_1 gives [text1] and unchecks "other". Checking "other" then unchecks the
        // four plain boxes, shows the free-text layout and clears the list. Checking cb_buy_0
        // after that gives [text0], hides the layout and unchecks "other".
        for (CheckBox cb : mBuyCheckBoxs) {
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When the analytics bridge returns 1, the handler does nothing further.
                    if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                        return;
                    }

                    if (mIsCheckChanging) {
                        return;
                    }

                    // Set before any setChecked below, so the nested listener calls are ignored.
                    mIsCheckChanging = true;
                    if (isChecked) {
                        mBuyReasonList.add(buttonView.getText().toString());
                        if (buttonView.getId() == R.id.cb_buy_other) {
                            mBuyReasonLayout.setVisibility(View.VISIBLE);
                            // Stops at size - 1 so the "other" box itself, which is last, is not
                            // unchecked.
                            for (int i = 0; i < mBuyCheckBoxs.size() - 1; i++) {
                                mBuyCheckBoxs.get(i).setChecked(false);
                            }
                            // Clears the "other" label that was just added along with any stale
                            // entries. With "other" selected the list stays empty, which tells
                            // onConfirmClick to read mEditBuyReason instead.
                            mBuyReasonList.clear();
                        } else {
                            mBuyReasonLayout.setVisibility(View.GONE);
                            // Because of the guard, the unchecked branch for "other" does not run
                            // here, so the layout is hidden explicitly on the line above.
                            mBuyCheckBoxs.get(mBuyCheckBoxs.size() - 1).setChecked(false);
                        }
                    } else {
                        if (buttonView.getId() == R.id.cb_buy_other) {
                            mBuyReasonLayout.setVisibility(View.GONE);
                        } else {
                            // Removes the first entry equal to this box's label.
                            mBuyReasonList.remove(buttonView.getText().toString());
                        }
                    }
                    // Cleared only after all programmatic changes so that later user taps are
                    // handled again.
                    mIsCheckChanging = false;
                }
            });
        }

        // Same rules as the buy group, applied to the sale boxes, mSaleReasonList and
        // mSaleReasonLayout; cb_sale_other must stay last in mSaleCheckBoxs.
        for (CheckBox cb : mSaleCheckBoxs) {
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                        return;
                    }

                    if (mIsCheckChanging) {
                        return;
                    }

                    mIsCheckChanging = true;
                    if (isChecked) {
                        mSaleReasonList.add(buttonView.getText().toString());
                        if (buttonView.getId() == R.id.cb_sale_other) {
                            mSaleReasonLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mSaleCheckBoxs.size() - 1; i++) {
                                mSaleCheckBoxs.get(i).setChecked(false);
                            }
                            mSaleReasonList.clear();
                        } else {
                            mSaleReasonLayout.setVisibility(View.GONE);
                            mSaleCheckBoxs.get(mSaleCheckBoxs.size() - 1).setChecked(false);
                        }
                    } else {
                        if (buttonView.getId() == R.id.cb_sale_other) {
                            mSaleReasonLayout.setVisibility(View.GONE);
                        } else {
                            mSaleReasonList.remove(buttonView.getText().toString());
                        }
                    }
                    mIsCheckChanging = false;
                }
            });
        }

        // Initial share counter; the watcher below keeps it in step with the text length.
        mShareLimit.setText("0/" + LIMIT_SHARE);
        mShareEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mShareLimit.setText(s.length() + "/" + LIMIT_SHARE);
            }
        });
    }

    /**
     * Looks up every view once. The order of the checkbox lists matters to the handlers in
     * initView and to onConfirmClick.
     */
    private void bindView(View contentView) {
        mBuyCheckBoxs = new ArrayList<>();
        mBuyCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_buy_0));
        mBuyCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_buy_1));
        mBuyCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_buy_2));
        mBuyCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_buy_3));
        // Added last on purpose: the last index is treated as "other" everywhere.
        mBuyCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_buy_other));
        mSaleCheckBoxs = new ArrayList<>();
        mSaleCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_sale_0));
        mSaleCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_sale_1));
        mSaleCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_sale_2));
        mSaleCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_sale_3));
        mSaleCheckBoxs.add(contentView.<CheckBox>findViewById(R.id.cb_sale_other));

        mEditBuyReason = contentView.findViewById(R.id.et_buy_reason);
        mEditSaleReason = contentView.findViewById(R.id.et_sale_reason);
        mShrinkLayout = contentView.findViewById(R.id.ll_shrink_layout);
        mShrinkPosition = contentView.findViewById(R.id.ll_shrink_position);
        mViewArrow = contentView.findViewById(R.id.iv_arrow);
        mTvSlogan = contentView.findViewById(R.id.tv_slogan);
        mLayoutSlogan = contentView.findViewById(R.id.ll_slogan);
        mTvSignContractTime = contentView.findViewById(R.id.sign_contract_time);
        mTvLocation = contentView.findViewById(R.id.tv_location);
        mTvDealCycle = contentView.findViewById(R.id.deal_cycle);
        mTvCommission = contentView.findViewById(R.id.commission);
        mTvManagerName = contentView.findViewById(R.id.manager_name);
        mLayoutManagerName = contentView.findViewById(R.id.LL_manager_name);
        mTvMouthContractNum = contentView.findViewById(R.id.mouth_contract_num);
        mLayoutContractNum = contentView.findViewById(R.id.ll_contract_num);
        mTvHouseRoleName = contentView.findViewById(R.id.house_role_name);
        mTvCustomerRoleName = contentView.findViewById(R.id.customer_role_name);
        mLayoutHouseRole = contentView.findViewById(R.id.ll_house_role);
        mLayoutCustomerRole = contentView.findViewById(R.id.ll_customer_role);
        mLayoutHouseArea = contentView.findViewById(R.id.ll_house_area);
        mLayoutReason = contentView.findViewById(R.id.ll_reason);
        mTvHouseArea = contentView.findViewById(R.id.tv_house_area);
        mTvLookCount = contentView.findViewById(R.id.look_count);
        mBuyReasonLayout = contentView.findViewById(R.id.buy_reason_layout);
        mBuyReasonLimit = contentView.findViewById(R.id.buy_reason_limit);
        mSaleReasonLayout = contentView.findViewById(R.id.sale_reason_layout);
        mSaleReasonLimit = contentView.findViewById(R.id.sale_reason_limit);
        mShareEdit = contentView.findViewById(R.id.share_info);
        mShareLimit = contentView.findViewById(R.id.share_limit);
        mSelectSource = contentView.findViewById(R.id.tv_select_source);
        mTextShrink = contentView.findViewById(R.id.tv_shrink);
        mLayoutShrink = contentView.findViewById(R.id.rl_shrink);
        mRoot = contentView.findViewById(R.id.ll_root);

        // Each click first goes through the analytics bridge and is dropped when it returns 1.
        mLayoutShrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                shrinkViewClick();
            }
        });
        mSelectSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onSelectSourceClick();
            }
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onConfirmClick();
            }
        });
    }

    /**
     * Animates mShrinkLayout's height between the collapsed height, which is the bottom edge of
     * mShrinkPosition within its parent, and mShrinkLayoutHeight. Example: a marker at y = 120
     * with height 40 gives a collapsed height of 160. With an expanded height of 480, expanding
     * animates 160→480 over 200 ms and the arrow turns to 180°.
     */
    public void shrinkViewClick() {
        final ViewGroup.LayoutParams params = mShrinkLayout.getLayoutParams();
        ValueAnimator valueAnimator = null;
        Animator animator = null;
        if (mIsShrink) {
            // Collapsed now, so this expands. The endpoints are taken from the marker's current
            // position at the moment of the tap.
            valueAnimator = ValueAnimator.ofInt((int) mShrinkPosition.getY() + mShrinkPosition.getHeight(), mShrinkLayoutHeight);
            animator = AnimatorInflater.loadAnimator(this, R.animator.rotation_180);
            mTextShrink.setText(UIUtils.getString(R.string.sale_report_shrink_all));
        } else {
            valueAnimator = ValueAnimator.ofInt(mShrinkLayoutHeight, (int) mShrinkPosition.getY() + mShrinkPosition.getHeight());
            animator = AnimatorInflater.loadAnimator(this, R.animator.rotation_0);
            mTextShrink.setText(UIUtils.getString(R.string.sale_report_shrink_none));
        }
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes into the same LayoutParams instance on every frame; requestLayout makes
                // the new height take effect.
                params.height = (int) animation.getAnimatedValue();
                mShrinkLayout.requestLayout();
            }
        });

        // The inflated animator has no target until this is set, so it must come before start.
        animator.setTarget(mViewArrow);
        valueAnimator.start();
        animator.start();

        // Flipped right away rather than when the animation ends, so a second tap during the
        // animation starts the opposite animation from the fixed endpoints.
        mIsShrink = !mIsShrink;
    }

    @Override
    protected void fillView(final SaleReportDetail data) {
        // Kept for onConfirmClick, which does nothing while this is null.
        mSaleReportDetail = data;

        if (TextUtils.isEmpty(data.slogan)) {
            mLayoutSlogan.setVisibility(View.GONE);
        } else {
            mLayoutSlogan.setVisibility(View.VISIBLE);
            mTvSlogan.setText(data.slogan);
        }

        // A time of 0 is treated as absent, and the field is left blank.
        if (data.contractCreateTime != 0) {
            mTvSignContractTime.setText(DateUtil.getDateString(data.contractCreateTime,
                    DateUtil.getSafeSimpleDateFormat("yyyy.MM.dd HH:mm")));
        } else {
            mTvSignContractTime.setText(null);
        }
        mTvLocation.setText(data.houseAddr);
        // The raw numbers get a unit suffix; for example transactionCycle 15 shows "15天".
        mTvDealCycle.setText(data.transactionCycle + "天");
        mTvLookCount.setText(data.daikanCount + "次");
        mTvCommission.setText(data.commission + "元");

        // Only negative values hide the row; 0 still shows it.
        if (data.houseArea < 0) { //没有房源面积，不显示view
            mLayoutHouseArea.setVisibility(View.GONE);
        } else {
            mLayoutHouseArea.setVisibility(View.VISIBLE);
            // Rounded to two decimal places before the unit is appended.
            mTvHouseArea.setText(DecimalUtil.round(data.houseArea, 2) + "m²");
        }

        if (TextUtils.isEmpty(data.managerName)) {
            mLayoutManagerName.setVisibility(View.GONE);
        } else {
            mLayoutManagerName.setVisibility(View.VISIBLE);
            mTvManagerName.setText(data.managerName);
        }

        if (data.orgContractNum < 0) { //没有门店本月合同数量，不显示view
            mLayoutContractNum.setVisibility(View.GONE);
        } else {
            mLayoutContractNum.setVisibility(View.VISIBLE);
            // contractType 1 takes the buy_sell prefix and any other value takes the rent prefix.
            // The count is inserted into an HTML format string.
            if (data.contractType == 1) { //买卖
                mTvMouthContractNum.setText(UIUtils.getString(R.string.buy_sell) + StringUtil.getFromHtmlString(
                        UIUtils.getString(R.string.sale_report_sale_count_format), data.orgContractNum));
            } else { //租赁
                mTvMouthContractNum.setText(UIUtils.getString(R.string.rent) + StringUtil.getFromHtmlString(
                        UIUtils.getString(R.string.sale_report_sale_count_format), data.orgContractNum));
            }
        }

        if (TextUtils.isEmpty(data.houseRoleName)) {
            mLayoutHouseRole.setVisibility(View.GONE);
        } else {
            mLayoutHouseRole.setVisibility(View.VISIBLE);
            mTvHouseRoleName.setText(data.houseRoleName);
        }

        if (TextUtils.isEmpty(data.custRoleName)) {
            mLayoutCustomerRole.setVisibility(View.GONE);
        } else {
            mLayoutCustomerRole.setVisibility(View.VISIBLE);
            mTvCustomerRoleName.setText(data.custRoleName);
        }

        // The reason section is shown only for contractType 1. onConfirmClick checks this
        // visibility to decide whether reasons are required and sent.
        mLayoutReason.setVisibility(data.contractType == 1 ? View.VISIBLE : View.GONE);
        mDelegateSourceFirst = data.delSourceFirstValue;
        mDelegateSourceSecond = data.delSourceSecondValue;
        // The prompt is shown only when both levels are empty. Otherwise the two values are joined
        // with a dash.
        if (TextUtils.isEmpty(mDelegateSourceFirst) && TextUtils.isEmpty(mDelegateSourceSecond)) {
            mSelectSource.setText(R.string.sale_report_choose_source);
        } else {
            mSelectSource.setText(mDelegateSourceFirst + "-" + mDelegateSourceSecond);
        }

        //店长、门店本月合同数量、房东角色、客户角色均无，不显示折叠layout
        if (mLayoutManagerName.getVisibility() == View.GONE && mLayoutManagerName.getVisibility() == View.GONE &&
                mLayoutContractNum.getVisibility() == View.GONE && mLayoutHouseRole.getVisibility() == View.GONE &&
                mLayoutCustomerRole.getVisibility() == View.GONE) {
            // With no optional row visible, the expand/collapse toggle is hidden and no height is
            // measured.
            mLayoutShrink.setVisibility(View.GONE);
        } else { //折叠view高度
            // UNSPECIFIED lets the section report its full natural height no matter what height
            // its params currently hold.
            mShrinkLayout.measure(View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.UNSPECIFIED));
            // Waits for a layout pass so that mShrinkPosition.getY() has a real value. It then
            // records the expanded height, shrinks the section to the collapsed height, and
            // unregisters itself so this runs once.
            mTvCustomerRoleName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The expanded target is the measured height plus the customer-role row's
                    // measured height.
                    mShrinkLayoutHeight = mShrinkLayout.getMeasuredHeight() + mLayoutCustomerRole.getMeasuredHeight();
                    ViewGroup.LayoutParams params = mShrinkLayout.getLayoutParams();
                    // Starts collapsed, which matches the initial mIsShrink = true.
                    params.height = (int) (mShrinkPosition.getY() + mShrinkPosition.getHeight());
                    mShrinkLayout.requestLayout();

                    // removeOnGlobalLayoutListener exists from API 16; older devices use the older
                    // method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mShrinkPosition.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mShrinkPosition.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Opens the picker straight away when a list is cached; otherwise it fetches the list behind a
     * progress dialog.
     */
    private void onSelectSourceClick() {
        if (null != mDelegateResult) {
            showDelegateSourceDialog(mDelegateResult);
            return;
        }

        final MyProgressBar myProgressBar = new MyProgressBar(this);
        myProgressBar.show();

        lifeCycle(ServiceGenerator.createService(ContractApi.class).getDelegateAll()).enqueue(
                new LinkCallbackAdapter<Result<ListVo<DelegateVo>>>(this) {
                    @Override
                    public void onSuccess(Result<ListVo<DelegateVo>> result, HttpCall<?> httpCall) {
                        super.onSuccess(result, httpCall);
                        // Once the activity is finishing, the callbacks skip all UI work,
                        // including dismissing the progress bar.
                        if (isFinishing()) {
                            return;
                        }
                        myProgressBar.dismiss();
                        // errno 0 means success. An empty list shows a failure toast and is not
                        // cached, so the next tap fetches again.
                        if (result.errno == 0) {
                            if (result.data == null || result.data.voList.size() <= 0) {
                                ToastUtilWrapper.toast(R.string.sale_report_get_customer_source_info_failed);
                                return;
                            }
                            mDelegateResult = result;

                            // Runs only on the first fetch and only when a first-level value came
                            // with the detail. The indices are resolved by name and default to {0,
                            // 0} when a name is not found. Example: names [A, B, C] with "B", and
                            // B's children [x, y] with "y", give {1, 1}.
                            if (null == mSelectedDelegateSourceIndex && !TextUtils.isEmpty(mDelegateSourceFirst)) {
                                mSelectedDelegateSourceIndex = new int[]{0, 0};
                                for (int i = 0; i < mDelegateResult.data.voList.size(); i++) {
                                    if (TextUtils.equals(mDelegateResult.data.voList.get(i).name, mDelegateSourceFirst)) {
                                        mSelectedDelegateSourceIndex[0] = i;
                                        List<DelegateInfoVo> childList = mDelegateResult.data.voList.get(i).children;
                                        if (CollectionUtil.isNotEmpty(childList)) {
                                            for (int j = 0; j < childList.size(); j++) {
                                                if (TextUtils.equals(childList.get(j).name, mDelegateSourceSecond)) {
                                                    mSelectedDelegateSourceIndex[1] = j;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            showDelegateSourceDialog(mDelegateResult);
                        } else if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(result.error);
                        } else {
                            ToastUtilWrapper.toast(R.string.sale_report_get_customer_source_info_failed);
                        }
                    }

                    @Override
                    public void onCanceled(HttpCall<?> httpCall) {
                        super.onCanceled(httpCall);
                        if (isFinishing()) {
                            return;
                        }
                        myProgressBar.dismiss();
                        // Cancellation and errors both end with the same failure toast.
                        ToastUtilWrapper.toast(R.string.sale_report_get_customer_source_info_failed);
                    }

                    @Override
                    public void onError(Throwable t, HttpCall<?> httpCall) {
                        super.onError(t, httpCall);
                        if (isFinishing()) {
                            return;
                        }
                        myProgressBar.dismiss();
                        ToastUtilWrapper.toast(R.string.sale_report_get_customer_source_info_failed);
                    }
                }
        );
    }

    /**
     * Turns the nested list into parallel parent and child name lists for the two-column picker.
     * It returns quietly if any level is null.
     */
    private void showDelegateSourceDialog(Result<ListVo<DelegateVo>> result) {
        if (null == result || null == result.data || null == result.data.voList) {
            return;
        }

        List<DelegateVo> listVo = result.data.voList;
        List<String> parentNames = new ArrayList<>();
        // childNamesByParent[i] holds the second-level names for parentNames[i]. A parent with no
        // children still gets an empty list, so the indexes of the two arrays stay aligned.
        List[] childNamesByParent = new List[listVo.size()];
        for (int i = 0; i < listVo.size(); i++) {
            DelegateVo parent = listVo.get(i);
            parentNames.add(parent.name);
            List<String> childNames = new ArrayList<>();
            if (parent.children != null) {
                for (DelegateInfoVo info : parent.children) {
                    childNames.add(info.name);
                }
            }
            childNamesByParent[i] = childNames;
        }

        DoubleListPickerDialogBuilder builder = new DoubleListPickerDialogBuilder(this)
                .setData(parentNames, childNamesByParent)
                .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComfirm(int selectPosition1, int selectPosition2, String selectValue1, String selectValue2) {
                        // Stores both indices and names so the next opening preselects them and
                        // onConfirmClick can send them.
                        mSelectedDelegateSourceIndex = new int[]{selectPosition1, selectPosition2};
                        mDelegateSourceFirst = selectValue1;
                        mDelegateSourceSecond = selectValue2;
                        mSelectSource.setText(mDelegateSourceFirst + "-" + mDelegateSourceSecond);
                    }
                });

        // With no known selection, the picker opens on its own default.
        if (null != mSelectedDelegateSourceIndex) {
            builder.setInitSelected(mSelectedDelegateSourceIndex[0], mSelectedDelegateSourceIndex[1]);
        }
        builder.show();
    }

    /**
     * Checks the fields in this order: buy reason, sale reason, delegate source, share text. The
     * first missing field shows its warning and stops; nothing is sent until all of them pass.
     */
    private void onConfirmClick() {
        if (mSaleReportDetail == null) {
            return;
        }

        StringBuilder buyReason = new StringBuilder();
        // When the reason section is hidden, both reasons are sent as empty strings.
        if (mLayoutReason.getVisibility() != View.GONE) {
            // Checked labels are joined with "|"; for example ["A", "C"] becomes "A|C".
            if (mBuyReasonList.size() != 0) {
                for (int i = 0; i < mBuyReasonList.size(); i++) {
                    if (i > 0) {
                        buyReason.append("|");
                    }
                    buyReason.append(mBuyReasonList.get(i));
                }
            } else {
                // An empty list is accepted only when "other" is checked and its edit has text,
                // and that text is then sent as the whole reason.
                if (mBuyCheckBoxs.get(mBuyCheckBoxs.size() - 1).isChecked()) {
                    String buyOther = mEditBuyReason.getText().toString();
                    if (TextUtils.isEmpty(buyOther)) {
                        ToastUtilWrapper.toast(R.string.sale_report_buy_reason_empty_waring);
                        return;
                    } else {
                        buyReason.append(buyOther);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.sale_report_buy_reason_empty_waring);
                    return;
                }
            }
        }

        StringBuilder saleReason = new StringBuilder();
        if (mLayoutReason.getVisibility() != View.GONE) {
            if (mSaleReasonList.size() != 0) {
                for (int i = 0; i < mSaleReasonList.size(); i++) {
                    if (i > 0) {
                        saleReason.append("|");
                    }
                    saleReason.append(mSaleReasonList.get(i));
                }
            } else {
                if (mSaleCheckBoxs.get(mSaleCheckBoxs.size() - 1).isChecked()) {
                    String saleOther = mEditSaleReason.getText().toString();
                    if (TextUtils.isEmpty(saleOther)) {
                        ToastUtilWrapper.toast(R.string.sale_report_sale_reason_empty_waring);
                        return;
                    } else {
                        saleReason.append(saleOther);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.sale_report_sale_reason_empty_waring);
                    return;
                }
            }
        }

        // Both levels are required even though fillView may display a single seeded level.
        if (TextUtils.isEmpty(mDelegateSourceFirst) || TextUtils.isEmpty(mDelegateSourceSecond)) {
            ToastUtilWrapper.toast(R.string.sale_report_delegate_source_empty_waring);
            return;
        }

        final String shareInfo = mShareEdit.getText().toString();
        if (TextUtils.isEmpty(shareInfo)) {
            ToastUtilWrapper.toast(R.string.sale_report_share_empty_waring);
            return;
        }

        // The ids come from the fetched detail and the rest from the current inputs.
        final Map paramsMap = new HashMap<String, String>();
        paramsMap.put("id", mSaleReportDetail.id);
        paramsMap.put("contractId", mSaleReportDetail.contractId);
        paramsMap.put("saleReason", saleReason.toString());
        paramsMap.put("buyReason", buyReason.toString());
        paramsMap.put("delSourceFirstValue", mDelegateSourceFirst);
        paramsMap.put("delSourceSecondValue", mDelegateSourceSecond);
        paramsMap.put("shareNote", shareInfo);

        // Posting happens only from the positive button; the negative button just closes the
        // dialog.
        new MyAlertDialog(this).setMessage(UIUtils.getString(R.string.sale_report_confirm_hint))
                .setPositiveButton(UIUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        postSaleInfo(paramsMap);
                    }
                })
                .setNegativeButton(UIUtils.getString(R.string.cancel), null).show();
    }

    /**
     * Shows progress while posting. On errno 0 it toasts success and finishes the activity;
     * otherwise it shows the server message if present, or the generic failure.
     */
    private void postSaleInfo(Map<String, String> map) {
        final MyProgressBar myProgressBar = new MyProgressBar(this);
        myProgressBar.show();

        lifeCycle(ServiceGenerator.createService(ContractApi.class).postSaleInfo(map)).enqueue(
                new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onSuccess(Result result, HttpCall<?> httpCall) {
                        super.onSuccess(result, httpCall);
                        if (isFinishing()) {
                            return;
                        }
                        myProgressBar.dismiss();
                        if (result.errno == 0) {
                            ToastUtilWrapper.toast(R.string.sale_report_submit_success);
                            finish();
                        } else if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(result.error);
                        } else {
                            ToastUtilWrapper.toast(R.string.sale_report_submit_failed);
                        }
                    }

                    @Override
                    public void onCanceled(HttpCall<?> httpCall) {
                        super.onCanceled(httpCall);
                        // As with the source fetch, no UI is touched once the activity is
                        // finishing.
                        if (isFinishing()) {
                            return;
                        }
                        myProgressBar.dismiss();
                        ToastUtilWrapper.toast(R.string.sale_report_submit_cancel);
                    }

                    @Override
                    public void onError(Throwable t, HttpCall<?> httpCall) {
                        super.onError(t, httpCall);
                        if (isFinishing()) {
                            return;
                        }
                        myProgressBar.dismiss();
                        ToastUtilWrapper.toast(R.string.sale_report_submit_failed);
                    }
                });
    }

    /**
     * On every layout pass it compares the root view's height with the bottom of the visible
     * window frame. When the gap exceeds 150 pixels, it scrolls root so that the bottom of
     * needScrollView lines up with the visible bottom.
     */
    private void autoScrollView(final View root, final View needScrollView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        root.getWindowVisibleDisplayFrame(r);
                        int screenHeight = root.getRootView().getHeight();
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference > 150) {
                            int[] location = {0, 0};
                            needScrollView.getLocationInWindow(location);
                            // Example: an edit bottom at 1400 with a visible bottom at 1100 adds
                            // 300. After that scroll the edit sits at the visible edge, so the
                            // next pass adds about 0 and the offset stays steady.
                            int difference = (location[1] + needScrollView.getHeight()) - r.bottom;
                            scrollToPosition += difference;
                        } else {
                            // Once the gap is 150 pixels or less, the scroll returns to the top.
                            scrollToPosition = 0;
                        }
                        root.scrollTo(0, scrollToPosition);
                    }
                });
    }
}
